/*
 * Lists the saved contacts and returns the address of the one the user taps to the screen that
 * opened it. getData loads the list stored under "contactslist" through SaveArrayListUtil and
 * binds it to the RecyclerView. A row tap stores that contact's address in adds. Confirm puts adds
 * into the result Intent under the key "adds" with result code -1 (Activity.RESULT_OK) and
 * finishes the screen.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.adapter.Contacts2ListAdapter;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.MenuListBean;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.SaveArrayListUtil;

import java.util.ArrayList;
import java.util.List;

public class Contact2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgContactBack;  //返回
    private RecyclerView mRvContact;        //列表
    private Contacts2ListAdapter adapter;
    private List<MenuListBean> listBeans = new ArrayList<>();   //集合
    private SaveArrayListUtil saveArrayListUtil;
    /**
     * Stays null until a row is tapped, so confirming without a tap returns a null "adds" extra.
     */
    private String adds;
    private TextView mTvContactQueren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact2);
        initView();
        getData();
    }

    private void initView() {
        mImgContactBack = findViewById(R.id.img_contact_back);
        mImgContactBack.setOnClickListener(this);
        mRvContact = findViewById(R.id.rv_contact);
        mTvContactQueren = findViewById(R.id.tv_contact_queren);
        mTvContactQueren.setOnClickListener(this);
    }

    private void getData() {
        saveArrayListUtil = new SaveArrayListUtil(mContext,"contactslist");
        listBeans = saveArrayListUtil.getDataList("contactslist");
        // When the stored list is null or empty, no adapter or layout manager is set and the list
        // stays blank.
        if (listBeans != null) {
            if (listBeans.size() > 0) {
                adapter = new Contacts2ListAdapter(mContext, listBeans);
                mRvContact.setLayoutManager(new LinearLayoutManager(mContext));
                mRvContact.setAdapter(adapter);
                adapter.setOnItemClickListener(new Contacts2ListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(LinearLayout layout, int position) {
                        adds = listBeans.get(position).getAddress();
                        Log.i("adds",position+"   adds    "+adds);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_contact_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_contact_queren:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("adds",adds);
                intent.putExtras(bundle);
                // -1 equals Activity.RESULT_OK, so the caller treats the result as success even
                // when adds is null.
                mContext.setResult(-1,intent);
                finish();
                break;
        }
    }
}

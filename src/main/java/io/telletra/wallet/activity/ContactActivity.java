/*
 * Layout and click handlers are set once in onCreate, while the data path runs in onResume:
 * SaveArrayListUtil reads the stored list under the key "contactslist", and a fresh
 * ContactsListAdapter is set on the RecyclerView. Clicks go through one onClick, which either
 * closes the screen through ActivityTool or opens the add screen.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.adapter.ContactsListAdapter;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.SaveArrayListUtil;

/**
 * The saved contacts ("contactslist"), each with edit and delete; the add button opens
 * AddContactActivity with type 0. The list is read again whenever the screen comes back.
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRvContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        findViewById(R.id.img_contact_back).setOnClickListener(this);
        findViewById(R.id.tv_contact_tianjia).setOnClickListener(this);
        mRvContact = findViewById(R.id.rv_contact);
        mRvContact.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on each resume replaces the old one outright, so changes saved while this
        // screen was covered appear without any notify call on the old adapter.
        SaveArrayListUtil saveArrayListUtil = new SaveArrayListUtil(mContext, "contactslist");
        mRvContact.setAdapter(new ContactsListAdapter(mContext, saveArrayListUtil.getDataList("contactslist")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_contact_back:
                ActivityTool.finishActivity(mContext);
                break;
            case R.id.tv_contact_tianjia:
                Bundle bundle = new Bundle();
                // type 0 is the only extra this screen passes to AddContactActivity.
                bundle.putInt("type", 0);
                ActivityTool.skipActivity(mContext, AddContactActivity.class, bundle);
                break;
        }
    }
}

/*
 * Adds a new address-book entry or edits an existing one, and stores the whole list through
 * SaveArrayListUtil under the "contactslist" key. The caller picks the mode with the "type" extra
 * and may prefill the two fields with the "adds" and "name" extras. Two text watchers keep isbz
 * and isdz in step with the fields and light the confirm button only when both hold. onClick saves
 * on confirm, opens ActivityScanerCode for a scanned address, or may ask before leaving on back,
 * and a scan result comes back through onActivityResult into the address field.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.MenuListBean;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.SaveArrayListUtil;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;
import io.telletra.wallet.widget.supertextview.SuperTextView;

import java.util.List;

public class AddContactActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgAcBack;
    private EditText mEtAddcontactBeizhu;
    private EditText mEtAddcontactDizhi;
    private ImageView mImgAddcontactSaomiao;
    private SuperTextView mTvAddcontactQueren;
    /**
     * 0 means add mode; any other value is the 1-based position of the entry being edited, so type
     * 3 edits listBeans index 2.
     */
    private int Type = 0;
    private String adds = "";
    private TextView tv_addc_title;
    private SaveArrayListUtil saveArrayListUtil;
    private List<MenuListBean> listBeans;
    /**
     * When true, the back button shows a confirmation dialog before leaving. It becomes false
     * after a confirm tap while isclick is true, for example when a duplicate address is rejected,
     * so a later back tap leaves at once.
     */
    private Boolean isbaocun = true;
    /**
     * Set to false during an add when the typed address matches a saved one; true means no
     * duplicate was found.
     */
    private Boolean ischfu = true;
    private Boolean isclick = false;//判断是否可以点击按钮
    /**
     * isbz tracks a non-empty remark field and isdz an address of at least 32 characters; isclick
     * becomes true only once both are true, either through the watchers or because edit mode set
     * them.
     */
    private Boolean isbz = false;
    private Boolean isdz = false;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        Type = getIntent().getIntExtra("type", 0);
        adds = getIntent().getStringExtra("adds");
        name = getIntent().getStringExtra("name");
        initView();

    }

    private void initView() {
        mImgAcBack = (ImageView) findViewById(R.id.img_ac_back);
        mImgAcBack.setOnClickListener(this);
        mEtAddcontactBeizhu = (EditText) findViewById(R.id.et_addcontact_beizhu);
        mEtAddcontactDizhi = (EditText) findViewById(R.id.et_addcontact_dizhi);
        mImgAddcontactSaomiao = (ImageView) findViewById(R.id.img_addcontact_saomiao);
        mImgAddcontactSaomiao.setOnClickListener(this);
        mTvAddcontactQueren = (SuperTextView) findViewById(R.id.tv_addcontact_queren);
        tv_addc_title = (TextView) findViewById(R.id.tv_addc_title);
        mTvAddcontactQueren.setOnClickListener(this);
        saveArrayListUtil = new SaveArrayListUtil(mContext,"contactslist");
        // Loads the saved list once; the add and edit paths both change this in-memory copy and
        // write it back whole with setDataList.
        listBeans = saveArrayListUtil.getDataList("contactslist");
        // The fields are filled before the watchers are attached, so the watchers do not run for
        // this prefilled text.
        mEtAddcontactDizhi.setText(adds);
        mEtAddcontactBeizhu.setText(name);
        if (Type == 0) {
            tv_addc_title.setText(""+ getResources().getString(R.string.add_contacts));
        } else {
            tv_addc_title.setText(""+ getResources().getString(R.string.edit_contact));
            // Edit mode treats the prefilled remark and address as valid and allows confirming
            // straight away, since no watcher has checked them.
            isbz = true;
            isdz = true;
            isclick = true;
        }
        mEtAddcontactDizhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // An address counts only at 32 characters or more: 31 characters clears isdz
                    // and greys the button, while 32 sets isdz and lights the button if a remark
                    // is already present.
                    if (s.length() >= 32) {
                        isdz = true;
                        if (isbz) {
                            isclick = true;
                            // Only the background changes here; whether a tap saves is decided by
                            // isclick in onClick, as the view itself is never disabled in this
                            // class.
                            mTvAddcontactQueren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                        }
                    } else {
                        isdz = false;
                        isclick = false;
                        mTvAddcontactQueren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }

                } else {
                    isdz = false;
                    isclick = false;
                    mTvAddcontactQueren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        mEtAddcontactBeizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty remark sets isbz, but the button lights only if the address has
                // already passed its length check.
                if (s.length() > 0) {
                    isbz = true;
                    if (isdz) {
                        isclick = true;
                        mTvAddcontactQueren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                    }
                } else {
                    isbz = false;
                    isclick = false;
                    mTvAddcontactQueren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ac_back:
                if (isbaocun) {
                    final BaseDialog mBaseDialog = new BaseDialog(mContext, 0.0f, Gravity.CENTER);
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_querentoupiao, null);
                    TextView tv_title = view1.findViewById(R.id.tv_dialog_title);
                    TextView tv_queren = view1.findViewById(R.id.tv_dialog_queren);
                    TextView tv_quxiao = view1.findViewById(R.id.tv_dialog_quxiao);
                    tv_title.setText(getResources().getString(R.string.dqxgnrwbc));
                    tv_queren.setText(getResources().getString(R.string.zaixiangxiang));
                    tv_quxiao.setText(getResources().getString(R.string.queren));

                    // The tv_dialog_queren view only dismisses the dialog and keeps the user here,
                    // while tv_dialog_quxiao dismisses it and closes the screen.
                    tv_queren.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaseDialog.cancel();
                        }
                    });
                    tv_quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBaseDialog.cancel();
                            ActivityTool.finishActivity(mContext);
                        }
                    });
                    mBaseDialog.setContentView(view1);
                    mBaseDialog.show();

                } else {
                    ActivityTool.finishActivity(mContext);
                }
                break;
            case R.id.img_addcontact_saomiao:
                Intent intent = new Intent(mContext, ActivityScanerCode.class);
                // Request code 11002 is the one onActivityResult checks before taking the scanned
                // text.
                startActivityForResult(intent, 11002);
                break;
            case R.id.tv_addcontact_queren:
                // A tap while isclick is false saves nothing and only re-arms the leave
                // confirmation.
                if (isclick) {
                    isbaocun = false;
                    if (Type == 0) {
                        ischfu = true;
                        // Scans every saved entry; any exact string match on the address blocks
                        // the add. The edit branch does not run this check.
                        for (int i = 0; i < listBeans.size(); i++) {
                            if (listBeans.get(i).getAddress().equals("" + mEtAddcontactDizhi.getText().toString())) {
                                ischfu = false;
                            }
                        }
                        //判断是否有重复,重复则不执行保存
                        if (ischfu) {
                            MenuListBean menuListBean = new MenuListBean();
                            menuListBean.setName(mEtAddcontactBeizhu.getText().toString());
                            menuListBean.setAddress(mEtAddcontactDizhi.getText().toString());
                            // The new entry goes to the end of the list, and the whole list is
                            // persisted before the screen closes.
                            listBeans.add(menuListBean);
                            saveArrayListUtil.setDataList("contactslist", listBeans);
                            BaseToast.showToast(getResources().getString(R.string.xinzengchenggong));
                            this.finish();
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.yjczbkcftj), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        MenuListBean menuListBean = new MenuListBean();
                        menuListBean.setName(mEtAddcontactBeizhu.getText().toString());
                        menuListBean.setAddress(mEtAddcontactDizhi.getText().toString());
                        // Removing and then inserting at the same index replaces the entry in
                        // place, so list order is kept; type 1 touches index 0. An index outside
                        // the list throws at the remove.
                        listBeans.remove(Type - 1);
                        listBeans.add(Type - 1, menuListBean);
                        BaseToast.showToast(getResources().getString(R.string.bianjichenggong));
                        saveArrayListUtil.setDataList("contactslist", listBeans);
                        this.finish();
                    }
                } else {
                    isbaocun = true;
                }
                break;
        }
    }


    //接收回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11002:
                // A cancelled scan leaves the field as it is; a result sets the address text,
                // which runs the address watcher and so updates the button state.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("qr_scan_result");
                    mEtAddcontactDizhi.setText(scanResult);
                }
                break;
        }
    }
}

/*
 * Registration screen where the user types a six-character code twice and ticks an agreement box.
 * Tapping the register image requires the two entries to match, to be six characters long and the
 * box to be checked. The code is then passed through EncryptTool.encryptCode, saved with SPTool
 * under "userid", and the screen is replaced by LoginActivity. The checkbox listener keeps iscb in
 * step with the box, and onClick reads it. On creation the activity also closes other activities
 * through ActivityTool and requests six permissions.
 */
package io.telletra.wallet.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.BarTool;
import io.telletra.wallet.tool.PermissionsTool;
import io.telletra.wallet.tool.EncryptTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    private EditText mEtRegisterSr;
    private EditText mEtRegisterQr;
    private ImageView mBtnRegisterZc;
    private TextView mTvRegisterAgreement;
    private CheckBox mCbRegister;
    /**
     * Mirrors the checkbox state and starts false, so registration is refused until the box has
     * been checked.
     */
    private boolean iscb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarTool.FLAG_FULLSCREEN(mContext);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register);
        ActivityTool.killOthersActivity(mContext);
        initView();
         // All six permissions are added to one builder and requested together by initPermission,
         // after the views are wired up.
         PermissionsTool.with(mContext)
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .addPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.CALL_PHONE)
                .addPermission(Manifest.permission.READ_PHONE_STATE)
                .initPermission();
    }

    private void initView() {
        mEtRegisterSr = (EditText) findViewById(R.id.et_register_sr);
        mEtRegisterQr = (EditText) findViewById(R.id.et_register_qr);
        mCbRegister = (CheckBox) findViewById(R.id.cb_register_);
        mTvRegisterAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        mTvRegisterAgreement.setOnClickListener(this);
        mBtnRegisterZc = (ImageView) findViewById(R.id.btn_register_zc);
        mBtnRegisterZc.setOnClickListener(this);
        mCbRegister.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    iscb = true;
                } else {
                    iscb = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_agreement:
                ActivityTool.skipActivity(mContext, ProtocolActivity.class);
                break;
            case R.id.btn_register_zc:
                // Equality is tested before length, so entries "123456" and "12345" show the
                // mismatch message, while "12345" in both shows the length error. Length counts
                // characters of any kind, not only digits.
                if (!mEtRegisterQr.getText().toString().equals(mEtRegisterSr.getText().toString())) {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.inconsistent_password), Toast.LENGTH_SHORT).show();
                    return;
                } else if (mEtRegisterSr.getText().toString().length() != 6) {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.unlock_code_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when both entries are equal and six long, so the agreement message
                // appears only once the code itself passes.
                if (iscb) {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.registration_success), Toast.LENGTH_SHORT).show();
                    // The stored value is what encryptCode returns for the first entry. The second
                    // entry is known to be equal at this point.
                    SPTool.putString(mContext, "userid", EncryptTool.encryptCode(mEtRegisterSr.getText().toString()));
                    ActivityTool.skipActivityAndFinish(mContext, LoginActivity.class);
                } else {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.please_agree_to_the_user_greement), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press finishes the screen, and returning true
        // consumes it. Repeats from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivityTool.finishActivity(mContext);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

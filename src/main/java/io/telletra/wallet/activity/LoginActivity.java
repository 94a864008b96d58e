/*
 * Android login screen that gates entry to the wallet behind an agreement checkbox and an entered
 * code. The checkbox listener keeps the iscb flag in step with the box, and onClick reads that
 * flag before anything else. Tapping the login image compares the typed text with the string
 * stored under "userid" using EncryptTool.matchesCode, and opens HomeActivity on a match. Tapping
 * the agreement text opens ProtocolActivity.
 */
package io.telletra.wallet.activity;

import android.os.Bundle;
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
import io.telletra.wallet.tool.EncryptTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtLoginSr;
    private CheckBox mCbLogin;
    private TextView mTvLoginAgreement;
    private ImageView mBtnLoginDl;
    /**
     * Starts false, so every login tap is refused until the user checks the box.
     */
    private boolean iscb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarTool.FLAG_FULLSCREEN(mContext);
        // Pan mode shifts the window when the soft keyboard appears instead of resizing the
        // layout, which keeps the input field visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        initView();

    }

    private void initView() {
        mEtLoginSr = findViewById(R.id.et_login_sr);
        mCbLogin = findViewById(R.id.cb_login_);
        mTvLoginAgreement = findViewById(R.id.tv_login_agreement);
        mTvLoginAgreement.setOnClickListener(this);
        mBtnLoginDl = findViewById(R.id.btn_login_dl);
        mBtnLoginDl.setOnClickListener(this);

        mCbLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    iscb = true;
                } else {
                    iscb = false;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login_dl:
                // The agreement is checked first, so with the box unchecked the typed code is
                // never compared and only the agreement toast shows.
                if (iscb) {
                    if (EncryptTool.matchesCode(mEtLoginSr.getText().toString(), SPTool.getString(mContext, "userid"))) {
                        ActivityTool.skipActivityAndFinish(mContext, HomeActivity.class);
                    } else {
                        Toast.makeText(mContext, "" + ResUtils.getString(R.string.inconsistent_password), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "" + ResUtils.getString(R.string.please_agree_to_the_user_greement), Toast.LENGTH_SHORT).show();
                }


                break;
            // Opening the agreement does not depend on the checkbox, so the user can read it
            // before agreeing.
            case R.id.tv_login_agreement:
                ActivityTool.skipActivity(mContext, ProtocolActivity.class);
                break;
        }
    }
}

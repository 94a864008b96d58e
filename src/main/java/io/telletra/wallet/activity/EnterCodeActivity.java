/*
 * Asks for a six-character code through a hidden text field and mirrors each typed character as an
 * asterisk in six separate boxes. onCreate inflates the layout. initView then binds the views,
 * focuses the field, opens the keyboard and attaches a watcher that redraws the boxes on every
 * edit. When the sixth character arrives, the watcher passes the input and the value SPTool holds
 * under "userid" to EncryptTool.matchesCode. A match finishes the activity with RESULT_OK;
 * otherwise a toast reports a wrong password. Neither the back icon nor the system back key sets a
 * result in this class.
 */
package io.telletra.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.EncryptTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;

public class EnterCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgEcBack;
    /**
     * mTvEc1 to mTvEc6 are the six mask boxes, filled left to right. mTvEcQd is bound but gets no
     * listener or text here.
     */
    private TextView mTvEc1;
    private TextView mTvEc2;
    private TextView mTvEc3;
    private TextView mTvEc4;
    private TextView mTvEc5;
    private TextView mTvEc6;
    private TextView mTvEcQd;
    /**
     * Holds the real typed characters; the boxes only show how many there are.
     */
    private EditText mLoginEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
        // initView must run after setContentView, because every findViewById lookup needs the
        // inflated layout.
        initView();
    }

    private void initView() {
        mImgEcBack = (ImageView) findViewById(R.id.img_ec_back);
        mImgEcBack.setOnClickListener(this);
        mTvEc1 = (TextView) findViewById(R.id.tv_ec_1);
        mTvEc2 = (TextView) findViewById(R.id.tv_ec_2);
        mTvEc3 = (TextView) findViewById(R.id.tv_ec_3);
        mTvEc4 = (TextView) findViewById(R.id.tv_ec_4);
        mTvEc5 = (TextView) findViewById(R.id.tv_ec_5);
        mTvEc6 = (TextView) findViewById(R.id.tv_ec_6);
        mTvEcQd = (TextView) findViewById(R.id.tv_ec_qd);
        mLoginEdit = (EditText) findViewById(R.id.login_edit);
        //弹起键盘
        showSoftInputFromWindow(mLoginEdit);
        // The watcher is added after focus is requested; focusing does not change the text, so no
        // edit is missed.
        mLoginEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length alone drives the masks. A length of n puts "*" in the first n boxes
                // and clears the rest, so deleting from four characters to three clears box four.
                // Lengths above six match no case and leave the boxes and the check untouched.
                switch (mLoginEdit.getText().length()) {
                    case 0:
                        mTvEc1.setText("");
                        mTvEc2.setText("");
                        mTvEc3.setText("");
                        mTvEc4.setText("");
                        mTvEc5.setText("");
                        mTvEc6.setText("");
                        break;

                    case 1:
                        mTvEc1.setText("*");
                        mTvEc2.setText("");
                        mTvEc3.setText("");
                        mTvEc4.setText("");
                        mTvEc5.setText("");
                        mTvEc6.setText("");
                        break;

                    case 2:
                        mTvEc1.setText("*");
                        mTvEc2.setText("*");
                        mTvEc3.setText("");
                        mTvEc4.setText("");
                        mTvEc5.setText("");
                        mTvEc6.setText("");
                        break;

                    case 3:
                        mTvEc1.setText("*");
                        mTvEc2.setText("*");
                        mTvEc3.setText("*");
                        mTvEc4.setText("");
                        mTvEc5.setText("");
                        mTvEc6.setText("");
                        break;

                    case 4:
                        mTvEc1.setText("*");
                        mTvEc2.setText("*");
                        mTvEc3.setText("*");
                        mTvEc4.setText("*");
                        mTvEc5.setText("");
                        mTvEc6.setText("");
                        break;

                    case 5:
                        mTvEc1.setText("*");
                        mTvEc2.setText("*");
                        mTvEc3.setText("*");
                        mTvEc4.setText("*");
                        mTvEc5.setText("*");
                        mTvEc6.setText("");
                        break;

                    case 6:
                        mTvEc1.setText("*");
                        mTvEc2.setText("*");
                        mTvEc3.setText("*");
                        mTvEc4.setText("*");
                        mTvEc5.setText("*");
                        mTvEc6.setText("*");
                        //6个字符输入完成以后与本地保存的值比对
                        String Pwd = mLoginEdit.getText().toString();

                        // The stored value is read again on every attempt, so a value saved
                        // elsewhere in the meantime applies to the next check.
                        String MPwd = SPTool.getString(mContext, "userid");

                        // The check runs on every edit that leaves exactly six characters. On a
                        // match, the empty Intent carries only RESULT_OK, and finish() returns it
                        // to the caller. On a mismatch, the six characters stay in the field, so
                        // the user must delete at least one before a new attempt is checked.
                        if (EncryptTool.matchesCode(Pwd, MPwd)) {
                            Intent intent = new Intent();
                            mContext.setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // Concatenating with "" turns the resource text into a String for the
                            // toast.
                            Toast.makeText(mContext, "" + ResUtils.getString(R.string.the_password_is_incorrect), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }
    /**
     * EditText获取焦点并显示软键盘
     */
    public void showSoftInputFromWindow(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested at once, but the keyboard request is posted 100 ms later through a
        // Handler on this thread so the focus change can settle first. SHOW_FORCED keeps the
        // keyboard open until it is hidden explicitly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) EnterCodeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }
    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so any other id falls through with no
        // action.
        switch (v.getId()) {
            case R.id.img_ec_back:
                ActivityTool.finishActivity(this);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The forced keyboard is hidden explicitly through mLoginEdit's window token as the screen
        // closes.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mLoginEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }

}

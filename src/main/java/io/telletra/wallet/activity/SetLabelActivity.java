/*
 * Names a wallet from user input, saves it, and then moves on according to the type extra.
 * initView sets the title for types 2, 3 and 4, while type 1 keeps the title from the layout. On
 * confirm, the entered name is written to wallet.username, and ArkService.addWallet stores the
 * wallet under the saved d_uid. Only when that returns true does the screen move on: to the
 * mnemonic screen for 1, a success screen for 2, a plain close for 3, or a result carrying the
 * wallet for 4.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;

public class SetLabelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgSlBack;
    private TextView mTvSlQd, mTvSlTitle,mTvSlContent;
    private EditText mEtSl;
    private String type;
    private Wallet wallet;
    private RelativeLayout mRlSl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_label);
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        // type must be present, because initView and onClick call equals on it, which throws on
        // null.
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        mImgSlBack = (ImageView) findViewById(R.id.img_sl_back);
        mImgSlBack.setOnClickListener(this);

        mTvSlQd = (TextView) findViewById(R.id.tv_sl_qd);
        mEtSl = (EditText) findViewById(R.id.et_sl);

        mTvSlQd.setOnClickListener(this);
        mTvSlTitle = (TextView) findViewById(R.id.tv_sl_title);
        mRlSl = (RelativeLayout) findViewById(R.id.rl_sl);
        mTvSlContent=(TextView)findViewById(R.id.tv_sl_content);

        // All three titled types share the same prompt text; only the title changes.
        if (type.equals("2")) {
            mTvSlTitle.setText(getResources().getString(R.string.daoruqianbao));
            mTvSlContent.setText(getResources().getString(R.string.please_enter_the_name_of_your_wallet));
        } else if (type.equals("3")) {
            mTvSlTitle.setText(getResources().getString(R.string.bianjiqianbao));
            mTvSlContent.setText(getResources().getString(R.string.please_enter_the_name_of_your_wallet));
        }else if(type.equals("4")){
            mTvSlTitle.setText(getResources().getString(R.string.xiugaimingcheng));
            mTvSlContent.setText(getResources().getString(R.string.please_enter_the_name_of_your_wallet));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_sl_back:
                ActivityTool.finishActivity(SetLabelActivity.this);
                break;
            case R.id.tv_sl_qd:
                // The emptiness check trims the text, so a name made only of spaces is refused.
                // The name stored below is the untrimmed text, so " Home " is saved with its
                // spaces.
                if (DataTool.isNullString(mEtSl.getText().toString().trim())) {
                    Toast.makeText(mContext, "" + getResources().getString(R.string.please_enter_the_name_of_your_wallet), Toast.LENGTH_SHORT).show();
                } else {
                    wallet.username = mEtSl.getText().toString();
                    boolean exist = false;
                    // getInstance runs before the static addWallet call; its return value is not
                    // used.
                    ArkService.getInstance(mContext);
                    // The user id is stored as an int and turned into a string by concatenating
                    // with "".
                    exist = ArkService.addWallet(wallet, "" + SPTool.getInt(mContext, "d_uid"));
                    // A false result is reported as a create failure, and the screen stays open
                    // for another try.
                    if (!exist) {
                        Toast toast = Toast.makeText(mContext,
                                getResources().getString(R.string.create) + " " + getResources().getString(R.string.failure),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.create)+getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                        // A type outside 1 to 4 still saves the wallet and shows success, but
                        // leaves this screen open.
                        if (type.equals("1")) {
                            Intent intent = new Intent(SetLabelActivity.this, Mnemonic2Activity.class);
                            intent.putExtra("wallet", wallet);
                            startActivity(intent);
                            finish();
                        } else if (type.equals("2")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("skiptype", "2");
                            ActivityTool.skipActivityAndFinish(mContext,
                                    SuccessActivity.class, bundle);
                        }else if (type.equals("3")){
                            finish();
                        }else if(type.equals("4")){
                            // Type 4 returns the renamed wallet to the caller through the result
                            // Intent.
                            setResult(RESULT_OK,new Intent().putExtra("wallet", wallet));
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}

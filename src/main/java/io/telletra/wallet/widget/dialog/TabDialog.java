/*
 * Collects a name for a wallet and saves the wallet through ArkService under the user id kept in
 * preferences. It reuses the register layout, hiding the second text line and relabelling the
 * title and hint for naming. The confirm handler checks the input, writes the name into the Wallet
 * object, calls addWallet and reports the result both by toast and through the listener.
 */
package io.telletra.wallet.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.listener.CancleListener;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.ResUtils;

public class TabDialog extends AlertDialog {
    private Context mContext;
    private EditText qb_edit;
    private Wallet wallet;
    private CancleListener CancleListener;

    public TabDialog(Context context, Wallet wallet,CancleListener CancleListener) {
        super(context,R.style.dialogNoBg);
        this.wallet = wallet;
        this.mContext = context;
        this.CancleListener = CancleListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_dialog);
        initView();
        setCancelable(true);
    }

    private void initView() {
        TextView cancle = (TextView) findViewById(R.id.cancle_btn);
        TextView sure = (TextView) findViewById(R.id.sure_btn);
        qb_edit = (EditText) findViewById(R.id.qb_edit);
        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView)findViewById(R.id.text2);
        // The shared layout has a second text line that this naming dialog does not show.
        text2.setVisibility(View.GONE);
        text1.setText(""+ ResUtils.getString(R.string.setting_labels));
        qb_edit.setHint(""+ResUtils.getString(R.string.please_enter_the_name_of_your_wallet));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabDialog.this.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // An empty field stops here with a prompt; nothing is saved and the listener
                    // is not called.
                    if (qb_edit.getText().toString() == null || qb_edit.getText().length() == 0) {
                        Toast.makeText(mContext,""+ResUtils.getString(R.string.please_enter_the_name_of_your_wallet), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The name is written into the caller's Wallet before addWallet, so that
                    // object keeps the new name even if the save fails.
                    wallet.username = qb_edit.getText().toString();
                    ArkService arkService = ArkService.getInstance(mContext);
                    boolean success = arkService.addWallet(wallet, SPTool.getInt(mContext,"d_uid")+"");
                    // On failure the listener gets false and the dialog stays open, so the user
                    // can change the name and press confirm again.
                    if (success == false) {
                        Toast toast = Toast.makeText(mContext, ""+ResUtils.getString(R.string.failure), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0); //中间显示
                        toast.show();
                        CancleListener.iscancle(false);
                        return;
                    }
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.success), Toast.LENGTH_SHORT).show();
                    // Only a successful save passes true to the listener and closes the dialog.
                    CancleListener.iscancle(true);
                    TabDialog.this.dismiss();
                }
        });
    }
}

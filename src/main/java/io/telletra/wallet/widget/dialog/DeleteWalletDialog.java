/*
 * Asks the user to confirm removal of a wallet and, on confirmation, removes it through ArkService
 * under the user id kept in preferences. The constructor stores the wallet and listener, onCreate
 * inflates the layout and wires the two buttons, and the confirm handler reports the result with a
 * toast and notifies the listener only when removal succeeds.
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

public class DeleteWalletDialog extends AlertDialog {

    private Context mContext;
    private EditText qb_edit;
    private Wallet wallet;
    private CancleListener CancleListener;

    public DeleteWalletDialog(Context context, Wallet wallet,
                            CancleListener CancleListener) {
        super(context, R.style.dialogNoBg);
        this.wallet = wallet;
        this.mContext = context;
        this.CancleListener = CancleListener;
    }

    public DeleteWalletDialog(Context context,
                            CancleListener CancleListener) {
        super(context, R.style.dialogNoBg);
        this.mContext = context;
        this.CancleListener = CancleListener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shanchu);
        // initView has to run after setContentView, because findViewById only searches the layout
        // set there.
        initView();
        setCancelable(true);
    }

    private void initView() {
        TextView zxx = (TextView) findViewById(R.id.tv_dlg_zxx);
        TextView qd = (TextView) findViewById(R.id.tv_dlg_qd);
        zxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteWalletDialog.this.dismiss();
            }
        });
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored integer id becomes a string by concatenation, e.g. 42 becomes "42",
                // since removeWallet takes the id as text.
                String uid = SPTool.getInt(mContext,"d_uid")+"";
                ArkService arkService = ArkService.getInstance(mContext);
                boolean b = arkService.removeWallet(wallet,uid);
                // Only a successful removal notifies the listener, with true; a failure shows a
                // centred long toast and leaves the listener uncalled.
                if (b) {
                    Toast.makeText(mContext, ""+ResUtils.getString(R.string.success), Toast.LENGTH_SHORT).show();
                    CancleListener.iscancle(true);
                }else{
                    Toast toast = Toast.makeText(mContext, ""+ResUtils.getString(R.string.failure), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0); //中间显示
                    toast.show();
                }
                // The dialog closes on both outcomes, so a failed removal cannot be retried from
                // the same dialog instance.
                DeleteWalletDialog.this.dismiss();
            }
        });

    }
}

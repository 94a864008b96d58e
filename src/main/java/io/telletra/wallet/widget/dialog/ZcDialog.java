/*
 * Registers the wallet as a delegate under a user-entered name by building, signing and submitting
 * a delegate registration transaction, then records the name on the wallet. The confirm handler
 * validates the name and balance, signs a Transaction and copies its signature, id and time into a
 * Transaction3, which is what saveTranaction2 submits. The asynchronous callback posts message 1
 * or 2 to a Handler, and the Handler, not the callback, notifies the listener, dismisses the
 * dialog and shows the toast.
 */
package io.telletra.wallet.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Joiner;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction3;
import io.telletra.wallet.ark.crypto.utils.Slot;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.listener.CancleListener;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.ResUtils;

public class ZcDialog extends AlertDialog {

    private Context mContext;
    private EditText qb_edit;
    private Wallet wallet;

    /**
     * Carries the outcome of the submission from its callback back to the thread that created the
     * dialog.
     */
    private Handler mHandler;

    public ZcDialog(Context context, Wallet wallet,CancleListener CancleListener) {
        super(context,R.style.dialogNoBg);
        this.wallet = wallet;
        this.mContext = context;
        this.CancleListener = CancleListener;
        // The no-argument Handler binds to the Looper of the constructing thread, so the dialog
        // must be built on a thread with a Looper, normally the main thread, where the toasts and
        // dismiss below can run.
        mHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                Bundle bundle = null;
                switch (msg.what)
                {
                    // The listener is told true only here; on failure it is not called at all.
                    case 1: // 注册成功
                        ZcDialog.this.CancleListener.iscancle(true);
                        ZcDialog.this.dismiss();
                        Toast.makeText(ZcDialog.this.mContext, ""+ResUtils.getString(R.string.success), Toast.LENGTH_SHORT).show();

                        break;
                    // Failure closes the dialog too, and logs the error text that failure() put
                    // under the "error" key.
                    case 2:
                        ZcDialog.this.dismiss();
                        bundle = msg.getData();
                        Log.i("aaaaaaa",bundle.getString("error"));
                        Toast toast = Toast.makeText(mContext, ""+ResUtils.getString(R.string.failure), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0); //中间显示
                        toast.show();
                        break;
                }
            }
        };
    }

    private CancleListener CancleListener;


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
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qb_edit.getText() == null || qb_edit.getText().length() == 0) {
                    Toast.makeText(mContext, "" + ResUtils.getString(R.string.please_enter_the_name_of_your_wallet), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A balance below this fixed minimum stops here, before any transaction is built
                // or signed.
                if (wallet.balance < 2500000000l){
                    Toast.makeText(mContext, "" + ResUtils.getString(R.string.lack_of_balance), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Transaction3 is the object submitted, while the Transaction below is used only
                // to produce the signature and id; both get the same type, fee, keys and name.
                Transaction3 transaction = new Transaction3();
                transaction.type = Types.DELEGATE_REGISTRATION;
                String username = qb_edit.getText().toString();
                transaction.asset.delegate.username = username;
                transaction.asset.delegate.publicKey = wallet.getPublicKey();
                transaction.fee = Fees.DELEGATE_REGISTRATION.getValue();
                transaction.senderPublicKey = wallet.getPublicKey();
                // The mnemonic words are joined with single spaces into the passphrase used for
                // signing.
                String passphrases = Joiner.on(" ").join(wallet.getMnemonic());

                Transaction transaction2 = new Transaction();
                transaction2.type = Types.DELEGATE_REGISTRATION;
                transaction2.asset.delegate.username = qb_edit.getText().toString();
                transaction2.asset.delegate.publicKey = wallet.getPublicKey();
                transaction2.fee = Fees.DELEGATE_REGISTRATION.getValue();
                transaction2.senderPublicKey = wallet.getPublicKey();  //密二
                Transaction.TimestampBean timestamp = new Transaction.TimestampBean();
                // One Slot.time() value goes into both objects, so the time in the submitted
                // Transaction3 matches the time that was signed in transaction2.
                transaction.timestamp = Slot.time();
                timestamp.setUnix(transaction.timestamp);
                transaction2.timestamp = timestamp;
                // Signing must come before the copy and computeId below, as transaction2 only
                // holds a signature after sign.
                transaction2.sign(passphrases);

                transaction.signature = transaction2.signature;
                String txId = transaction2.computeId();
                transaction.id = txId;
                transaction.amount = 0L;
                Logger.i(""+ JsonUtils.toJson(transaction));
                ArkService arkService = ArkService.getInstance(mContext);

                arkService.saveTranaction2(transaction, new ArkService.SaveTransactionCallback() {
                    @Override
                    public void success(String data) {
                        // 注册用户
                        wallet.username = qb_edit.getText().toString();
                        // Only after saveTranaction2 reports success is the name stored on the
                        // wallet and the wallet saved, so a rejected registration leaves the
                        // wallet's name unchanged.
                        ArkService arkService = ArkService.getInstance(mContext);
                        arkService.addWallet(wallet, SPTool.getInt(mContext, "d_uid") + "");
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", data);
                        message.setData(bundle);
                        // UI work is handed to mHandler because this callback may not run on the
                        // thread that owns the dialog.
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void failure(String data) {
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("error", data);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ZcDialog.this.dismiss();
            }
        });
    }
}

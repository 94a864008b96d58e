/*
 * Collects a recipient address and an amount, checks them, asks for a six-digit password that a
 * server call verifies, then signs and submits a transfer. Two text watchers keep flags for
 * "address valid" and "amount positive" and recolor the pay button from them. The address can also
 * be typed in from the saved contacts dialog or from a scanner result. Tapping pay compares the
 * amount with the balance text from the intent and opens the password dialog. Only a status 200
 * reply from the verify call leads to pay(), which checks the amount against the balance fetched
 * at startup, builds and signs the transfer, and sends it; replies reach the UI through mHandler
 * or posted runnables.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.base.Joiner;
import com.orhanobut.logger.Logger;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.enums.Fees;
import io.telletra.wallet.ark.crypto.enums.Types;
import io.telletra.wallet.ark.crypto.identities.Address;
import io.telletra.wallet.ark.crypto.transactions.Transaction;
import io.telletra.wallet.ark.crypto.transactions.Transaction2;
import io.telletra.wallet.ark.crypto.utils.Slot;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.MenuListBean;
import io.telletra.wallet.bean.SgltBean;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.interfaces.OnRepeatClickListener;
import io.telletra.wallet.okhttp.BaseCallBack;
import io.telletra.wallet.okhttp.MovieUtils;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.KeyboardTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.CashierInputFilter;
import io.telletra.wallet.utils.EditTextUtil;
import io.telletra.wallet.utils.JsonUtils;
import io.telletra.wallet.utils.ResUtils;
import io.telletra.wallet.utils.SaveArrayListUtil;
import io.telletra.wallet.widget.BaseToast;
import io.telletra.wallet.widget.dialog.BaseDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class PaymentActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static, so the last wallet passed in stays visible to the whole class; onCreate sets it
     * before initView, getWallet and pay() read it.
     */
    public static Wallet wallet;
    /**
     * Balance text from the intent; onClick parses it with Double.parseDouble to decide whether
     * the password dialog may open.
     */
    private String yue;
    private EditText mEtPaymentDizhi,mEtPaymentJine;
    private TextView mTvPaymentFukuan,tv_payment_yue,tv_payment_fuhao;
    private ImageView mImgPaymentBack, mImgPaymentSys,img_payment_contact;
    /**
     * Set true only by the address watcher after Address.validate succeeds; pay() refuses to build
     * anything while it is false.
     */
    private Boolean Is_hf = false;
    /**
     * Balance in base units (1e8 per displayed unit), filled asynchronously by the getWallet
     * callback and 0 until that callback runs.
     */
    private  long Balance=0;
    private List<MenuListBean> listBeans = new ArrayList<>();
    /**
     * Checked state for each row of the contacts dialog, indexed by the same position as
     * listBeans; DialogAdapter2.convert reads it by layout position, so it must hold at least as
     * many entries as listBeans.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private DialogAdapter2 mAdapter2;
    /**
     * is_addr and is_jine record whether each field is currently acceptable; each watcher enables
     * the pay button only when its own flag and the other one are both true.
     */
    private Boolean isclick_mm = false,is_addr = false,is_jine = false,isclick = false;
    private SaveArrayListUtil saveArrayListUtil;
    private String adds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        // An absent "yue" extra becomes "0.0000D"; Java's parseDouble accepts the trailing D, so
        // onClick reads it as 0.0 and every positive amount is refused as over the balance.
        wallet = (Wallet) intent.getSerializableExtra("wallet");
        yue = intent.getStringExtra("yue");
           if(DataTool.isNullString(yue)){
               yue = "0.0000"+ "D";
           }
        initView();
    }

    private void initView() {
        tv_payment_yue = findViewById(R.id.tv_payment_yue);
        tv_payment_fuhao = findViewById(R.id.tv_payment_fuhao);
        mImgPaymentBack = findViewById(R.id.img_payment_back);
        img_payment_contact = findViewById(R.id.img_payment_contact);
        mImgPaymentBack.setOnClickListener(this);
        img_payment_contact.setOnClickListener(this);
        mImgPaymentSys = findViewById(R.id.img_payment_sys);
        mImgPaymentSys.setOnClickListener(this);
        mEtPaymentDizhi = findViewById(R.id.et_payment_dizhi);
        mEtPaymentJine = findViewById(R.id.et_payment_jine);
        mTvPaymentFukuan = findViewById(R.id.tv_payment_fukuan);
        mTvPaymentFukuan.setOnClickListener(this);
        // Contacts are stored under the key "contactslist", and the same key is passed to
        // getDataList below.
        saveArrayListUtil = new SaveArrayListUtil(mContext,"contactslist");

        // Shows the intent's balance text as given, while the comparisons in pay() use Balance
        // fetched from the network.
        tv_payment_yue.setText(getResources().getString(R.string.balance)+yue);
        tv_payment_fuhao.setText("D");
        // Replaces the empty list from the field initializer with the saved contacts, which feed
        // DialogAdapter2 when the contact dialog opens.
        listBeans = saveArrayListUtil.getDataList("contactslist");
        InputFilter[] filters = {new CashierInputFilter()};
         mEtPaymentJine.setFilters(filters);
        // Keeps is_jine in step with the amount field; CashierInputFilter and keepTwoDecimals
        // shape the text first, so afterTextChanged sees the formatted value.
        mEtPaymentJine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                EditTextUtil.keepTwoDecimals(mEtPaymentJine,10,4);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty amount is parsed as a double; only a value above zero marks the
                // amount valid and lets the button light up when the address is also valid.
                if(s.length() > 0){
                    double qb = Double.parseDouble(s.toString());
                    if(qb > 0){
                        is_jine = true;
                        if(is_addr){
                            isclick = true;
                            mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                        }else {
                            isclick = false;
                            mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    }

                }else {
                    // Clearing the field always disables the pay button, whatever the address
                    // state.
                    is_jine = false;
                    isclick = false;
                    mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                }
            }
        });
        try {
            // Fetches the wallet asynchronously; pay() compares against Balance, so a pay attempt
            // before this callback runs sees a balance of zero and shows the lack-of-balance
            // toast.
            ArkService.getWallet(wallet,new ArkService.GetWalletCallback() {
                @Override
                public void success(Long balance, String name, String summary) {
                    Balance = balance;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        mEtPaymentDizhi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text shorter than 32 characters is never passed to validation and counts as
                // invalid.
                if (mEtPaymentDizhi.getText().toString() != null && mEtPaymentDizhi.getText().toString().length() >= 32) {
                    try {
                        // Network byte 30 here matches the network set on both transactions in
                        // pay(), so an address accepted here belongs to the same network the
                        // transfer is signed for.
                        boolean access = Address.validate(mEtPaymentDizhi.getText().toString(), 30);
                        if (access == true) {
                            Is_hf = true;
                            is_addr = true;
                            if(is_jine){
                                isclick = true;
                                mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                            }else {
                                isclick = false;
                                mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                            }
                        } else {
                            // The reset branches only act when the address was valid before, so
                            // repeated invalid edits don't reapply the gray background each time.
                            if (Is_hf == true) {
                                Is_hf = false;
                                is_addr = false;
                                isclick = false;
                                mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                            }
                        }
                    } catch (Exception e) {
                        if (Is_hf == true) {
                            Is_hf = false;
                            is_addr = false;
                            isclick = false;
                            mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                        }
                    }
                } else {
                    if (Is_hf == true) {
                        Is_hf = false;
                        is_addr = false;
                        isclick = false;
                        mTvPaymentFukuan.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                    }
                }
            }
        });
    }
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread and lets the network callbacks touch views safely.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Converts base units to a four-decimal display; for example Balance 250,000,000
                // gives "2.5000", which is placed in the amount field and so also passes through
                // the amount watcher.
                String qinshu  = String.format(Locale.US, "%.4f", (double)Balance/100000000);
                mEtPaymentJine.setText(qinshu);
            }else if(msg.what == 2){
                // Sent by the save-transaction success callback; the "id" placed in the message
                // bundle is not read here, only skiptype "3" is passed on before this screen
                // finishes.
                Bundle bundle = new Bundle();
                bundle.putString("skiptype","3");
                ActivityTool.skipActivityAndFinish(mContext, SuccessActivity.class, bundle);
            }else if(msg.what == 3){
                Toast toast = Toast.makeText(mContext, getResources().getString(R.string.payment)+getResources().getString(R.string.failure), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_payment_back:
             ActivityTool.finishActivity(mContext);
             break;
            case R.id.img_payment_contact:
                // The contact picker is rebuilt each time it opens and reads listBeans as loaded
                // in initView.
                final BaseDialog mBaseDialog = new BaseDialog(mContext, 0, Gravity.BOTTOM);
                mBaseDialog.setFullScreenWidth();
                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_xuanze, null);
                TextView tv_nodata = view.findViewById(R.id.tv_nodata);
                TextView tv_dialog_check_title = view.findViewById(R.id.tv_bl_xuanze_title);
                ImageView iv_back = view.findViewById(R.id.iv_back);
                tv_dialog_check_title.setText(getResources().getString(R.string.xuanzelianxiren));
                TextView tv_dialog_check_queren = view.findViewById(R.id.tv_dialog_check_queren);
                RecyclerView rv_dialog_check = view.findViewById(R.id.rv_dialog_check);
                iv_back.setOnClickListener(new OnRepeatClickListener() {
                    @Override
                    public void onRepeatClick(View v) {
                        mBaseDialog.dismiss();
                    }
                });
                tv_dialog_check_queren.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Building the adapter appends one false per contact to booleanlist, so convert
                // has an entry for every row.
                mAdapter2 = new DialogAdapter2(R.layout.item_dialog_bl_rv,listBeans);
                rv_dialog_check.setLayoutManager(new LinearLayoutManager(mContext));
                rv_dialog_check.setAdapter(mAdapter2);
                if(listBeans !=null&& listBeans.size()>0){
                    tv_nodata.setVisibility(View.GONE);
                }else {
                    tv_nodata.setVisibility(View.VISIBLE);
                }
                mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Clearing and refilling booleanlist leaves exactly one entry per contact,
                        // all false, before the tapped row is marked true.
                        booleanlist.clear();
                        getcbf2(listBeans);
                        booleanlist.set(position,true);
                        mAdapter2.notifyDataSetChanged();
                        adds = listBeans.get(position).getAddress();
                        // Setting the text runs the address watcher, so a picked contact goes
                        // through the same validation as a typed address.
                        mEtPaymentDizhi.setText(adds);
                        mBaseDialog.dismiss();
                    }
                });
                mBaseDialog.setContentView(view);
                mBaseDialog.show();
                break;
            case R.id.img_payment_sys:
                // Request code 11002 is matched in onActivityResult to read "qr_scan_result".
                startActivityForResult(new Intent(mContext, ActivityScanerCode.class), 11002);
                break;
            case R.id.tv_payment_fukuan:
                // An empty amount goes straight to pay(), which stops at its first failing check:
                // wrong address when Is_hf is false, otherwise the empty-amount message.
                if(mEtPaymentJine.getText().length() == 0){
                    // pay() refuses an empty amount with its own message before sending anything
                    pay();
                }else if(Double.parseDouble(mEtPaymentJine.getText().toString())<Double.parseDouble(yue)){
                    getDailogmima();
                }else {
                    BaseToast.showToastCENTER(getResources().getString(R.string.qbyebz));
                }
                break;
        }
    }
    /**
     * Builds the bottom password dialog; the confirm button becomes active only when exactly six
     * characters are typed, and confirming dismisses the dialog before the server check.
     */
    private void getDailogmima() {
       final BaseDialog mBaseDialog_mm = new BaseDialog(mContext, 0, Gravity.BOTTOM);
        mBaseDialog_mm.setFullScreenWidth();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sglt_mima, null);
        ImageView iv_dlg_back = view.findViewById(R.id.iv_dlg_back);
        TextView tv_ec_1 = view.findViewById(R.id.tv_ec_1);
        TextView tv_ec_2 = view.findViewById(R.id.tv_ec_2);
        TextView tv_ec_3 = view.findViewById(R.id.tv_ec_3);
        TextView tv_ec_4 = view.findViewById(R.id.tv_ec_4);
        TextView tv_ec_5 = view.findViewById(R.id.tv_ec_5);
        TextView tv_ec_6 = view.findViewById(R.id.tv_ec_6);
        TextView iv_dlg_flop_queren = view.findViewById(R.id.tv_dlg_pubg_qd);
        TextView tv_dlg_pubg_title = view.findViewById(R.id.tv_dlg_pubg_title);
        EditText et_mm = view.findViewById(R.id.et_mm);
        // Opens the keyboard straight onto the hidden password field, whose text drives the six
        // masked slots.
        KeyboardTool.showSoftInput(mContext, et_mm);
        iv_dlg_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseDialog_mm.dismiss();
            }
        });
        et_mm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit first disables confirm; only the length-6 case turns it back on, so
                // deleting a character after reaching six blocks confirm again.
                isclick_mm = false;
                iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_70_3));
                // Each case fills the first n slots with "*" and blanks the rest, where n is the
                // current length.
                switch (s.length()){

                    case 0:
                        tv_ec_1.setText("");
                        tv_ec_2.setText("");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 1:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 2:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 3:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 4:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("");
                        tv_ec_6.setText("");
                        break;
                    case 5:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("*");
                        tv_ec_6.setText("");
                        break;
                    case 6:
                        tv_ec_1.setText("*");
                        tv_ec_2.setText("*");
                        tv_ec_3.setText("*");
                        tv_ec_4.setText("*");
                        tv_ec_5.setText("*");
                        tv_ec_6.setText("*");
                        isclick_mm = true;
                        iv_dlg_flop_queren.setBackground(ResUtils.getDrawable(R.drawable.bg_style_eddtoe8b_3));
                        break;

                }
            }
        });
        iv_dlg_flop_queren.setOnClickListener(new OnRepeatClickListener() {
            @Override
            public void onRepeatClick(View v) {
                // isclick_mm gates the click because the button stays clickable while gray.
                if(isclick_mm){
                    mBaseDialog_mm.dismiss();
                    Postuseraseetpasswordverify(et_mm.getText().toString());

                }

            }
        });

        mBaseDialog_mm.setContentView(view);
        mBaseDialog_mm.show();
    }

    /**
     * Verifies the entered password with the server using the stored access token and language;
     * only status 200 leads on to pay(), any other status shows the server's message.
     */
    private void Postuseraseetpasswordverify(String password) {
        MovieUtils.Postuserassetpasswordverify(SPTool.getString(mContext, "access_token"), SPTool.getString(mContext, "language"), password, new BaseCallBack<SgltBean>(SgltBean.class, mContext) {
            @Override
            public void myError(Call call, Exception e, int errorCode) {

            }

            @Override
            public void onResponse(final SgltBean response, int errorCode) {
                // The response may arrive off the main thread, so the toast and pay() are posted
                // through mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getStatus_code() == 200) {
                            pay();
                        }else {
                            BaseToast.showToastCENTER(response.getMessage());
                        }
                    }
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results arrive under request 11002 and contact results under request 3; both set
        // the address field, which triggers validation through the watcher.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            mEtPaymentDizhi.setText(scanResult);
        }else if(requestCode == 2&&resultCode == RESULT_OK){

        }else if(requestCode == 3&&resultCode == RESULT_OK){
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("adds");
            mEtPaymentDizhi.setText(scanResult);

        }
    }
    /**
     * Checks run in order: validated address, non-empty amount, rounded amount at least 0.0001,
     * rounded amount at most Balance/1e8. Only then are the transactions built, signed and sent.
     */
    private void pay() {
        if (Is_hf == true) {
            if (mEtPaymentJine.getText().toString() != null && mEtPaymentJine.getText().toString().length() != 0) {
                double qs = Double.valueOf(mEtPaymentJine.getText().toString());
                // Rounds to four decimals with US symbols so the decimal point always parses; for
                // example 0.00004 formats as ".0000", which parses to 0.0 and fails the minimum
                // check.
                double qishu = Double.valueOf(new DecimalFormat("#.0000", new DecimalFormatSymbols(Locale.US)).format(qs));
                if (qishu >= 0.0001) {
                    // For example Balance 150,000,000 allows anything up to 1.5.
                    if (qishu <= (double)Balance/100000000) {
                        // transaction is the one that signs and computes the id; transaction2 is
                        // what gets serialized and sent, so every field that goes into the
                        // signature must be set identically on both.
                        Transaction2 transaction2 = new Transaction2();
                        Transaction transaction = new Transaction();
                        transaction2.type = Types.TRANSFER;
                        // The amount sent is taken from the raw field text, not from the rounded
                        // qishu used for the checks.
                        Double st = Double.parseDouble(mEtPaymentJine.getText().toString());
                        // The typed amount is moved eight places into base units. For example,
                        // 1.259 gives 125,900,000 base units.
                        Long amount = BigDecimal.valueOf(st).movePointRight(8).longValue();
                        transaction2.amount = amount;
                        transaction2.fee = Fees.TRANSFER.getValue();
                        transaction2.timestamp = Slot.time();
                        transaction2.network = 30;
                        transaction2.version = 2;
                        transaction2.typeGroup = 1;
                        // The next nonce is the wallet's current one plus one; for example "7"
                        // gives 8, and a non-numeric nonce makes parseLong throw.
                        transaction2.nonce = Long.parseLong(wallet.getNonce())+1L;
                        // The passphrase is the mnemonic words joined by single spaces, and it is
                        // the input transaction.sign uses to derive the key.
                        String passphrase = Joiner.on(" ").join(wallet.getMnemonic());
                        transaction2.recipientId = mEtPaymentDizhi.getText().toString();
                        transaction2.vendorField = "";
                        transaction2.expiration = 0;
                        transaction.amount = amount;
                        transaction.expiration = 0;
                        transaction.fee = Fees.TRANSFER.getValue();
                        transaction.network = 30;
                        transaction.version = 2;
                        transaction.typeGroup = 1;
                        transaction.nonce = Long.parseLong(wallet.getNonce())+1L;
                        transaction.recipient = mEtPaymentDizhi.getText().toString();
                        transaction.vendorField = "";
                        transaction.type = Types.TRANSFER;
                        // transaction keeps its timestamp in a bean, while transaction2 holds the
                        // raw Slot.time() value.
                        Transaction.TimestampBean timestampBean = new Transaction.TimestampBean();
                        timestampBean.setUnix(Slot.time());
                        transaction.timestamp = timestampBean;
                        // sign with the signing transaction, then copy id and signature into the one that is sent
                        transaction.sign(passphrase);
                        transaction2.id = transaction.computeId();
                        transaction2.senderPublicKey = transaction.senderPublicKey;
                        transaction2.signature = transaction.signature;
                        Logger.i(JsonUtils.toJson(transaction2));
                        // Success sends message 2 to open the success screen; failure posts the
                        // same failure toast that message 3 would show.
                        ArkService.getInstance(mContext).saveTranaction(transaction2,new ArkService.SaveTransactionCallback() {
                            @Override
                            public void success(String id) {
                                Message message = new Message();
                                message.what = 2;
                                Bundle bundle = new Bundle();
                                bundle.putString("id",id);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                            @Override
                            public void failure(String error) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast toast = Toast.makeText(mContext, getResources().getString(R.string.payment)+getResources().getString(R.string.failure), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                });

                            }
                        });
                    } else {
                        Toast.makeText(mContext, "" + getResources().getString(R.string.lack_of_balance), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.quantity_must_not_be_less_than)+"0.1", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "" + getResources().getString(R.string.the_amount_cannot_be_empty), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "" + getResources().getString(R.string.incorrect_wallet_address), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Inner rather than static, so convert can read the activity's booleanlist for each row's
     * checkbox.
     */
    public class DialogAdapter2 extends BaseQuickAdapter<MenuListBean, BaseViewHolder> {
        public DialogAdapter2(int layoutResId,@Nullable List<MenuListBean> data) {
            super(layoutResId, data);
            getcbf2(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, final MenuListBean item) {
            // Layout position indexes booleanlist, which works because rows map one-to-one onto
            // listBeans.
            int position = helper.getLayoutPosition();
            helper.setText(R.id.tv_item_dialog_name,""+item.getName());
            helper.setText(R.id.tv_item_dialog_adds,""+item.getAddress());
            helper.setChecked(R.id.cb_item_dialog, booleanlist.get(position));
        }
    }
    /**
     * Appends one false for each bean without clearing first; callers that need an exact count
     * clear booleanlist beforehand.
     */
    private void getcbf2(List<MenuListBean> cardListBeans) {
        for (int i = 0; i < cardListBeans.size(); i++) {
            booleanlist.add(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}

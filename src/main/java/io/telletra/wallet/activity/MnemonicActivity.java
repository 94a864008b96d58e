/*
 * Imports a wallet from a twelve-word recovery phrase, typed into twelve separate fields or pasted
 * as one space-separated string. onCreate loads the current user's wallets into the static wallets
 * list, keyed by the integer "d_uid" from SPTool turned into a string. On import, every field must
 * be non-empty. The words are then stripped of spaces, compared with each stored wallet's phrase
 * to refuse duplicates, and checked by a BIP-39 validator against the English word list. A phrase
 * that passes becomes a key pair and address, is added for the same user, is announced on the
 * EventBus with code 200, and is handed to SetLabelActivity before this screen finishes.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.quincysx.crypto.bip39.MnemonicValidator;
import com.quincysx.crypto.bip39.validation.InvalidChecksumException;
import com.quincysx.crypto.bip39.validation.InvalidWordCountException;
import com.quincysx.crypto.bip39.validation.UnexpectedWhiteSpaceException;
import com.quincysx.crypto.bip39.validation.WordNotFoundException;
import com.quincysx.crypto.bip39.wordlists.English;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.identities.Address;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ArkService;
import io.telletra.wallet.utils.EventInfo;
import io.telletra.wallet.utils.Utils;
import io.telletra.wallet.widget.BaseToast;

import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.greenrobot.eventbus.EventBus;

/**
 * One onClick switch on the view id handles the back arrow, the import button and the paste
 * button.
 */
public class MnemonicActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgMnemonicBack;
    /**
     * tv_daoru and mTvDaoru are both bound to the tv_daoru view.
     */
    private TextView tv_daoru;
    private TextView mTvMnemonicWyjx;
    private TextView mTvMnemonicZhantie;
    /**
     * The twelve word fields are in phrase order, and that order fixes the word order in both the
     * joined string and the stored list.
     */
    private EditText mEtMnemonic1;
    private EditText mEtMnemonic2;
    private EditText mEtMnemonic3;
    private EditText mEtMnemonic4;
    private EditText mEtMnemonic5;
    private EditText mEtMnemonic6;
    private EditText mEtMnemonic7;
    private EditText mEtMnemonic8;
    private EditText mEtMnemonic9;
    private EditText mEtMnemonic10;
    private EditText mEtMnemonic11;
    private EditText mEtMnemonic12;
    private TextView mTvDaoru;
    /**
     * Holds the tokens of the last paste and is rebuilt on every press of the paste button.
     */
    ArrayList<String> mStrings;
    /**
     * Becomes true when the entered phrase equals a stored wallet's phrase.
     */
    private Boolean isok = false;
    /**
     * Being public and static, this list is shared by every instance and reachable from other
     * classes; onCreate replaces it with the current user's wallets.
     */
    public static List<Wallet> wallets = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mnemonic);
        // The return value is ignored; the call is made before the static ArkService methods that
        // follow.
        ArkService.getInstance(mContext);
        // The user id is stored as an int and concatenated with an empty string, so id 7 gives the
        // lookup key "7". The import step saves with the same conversion, so loading and saving
        // use one key.
        wallets = ArkService.getWallets(SPTool.getInt(mContext, "d_uid") + "");
        // initView must run after setContentView, because every findViewById in it reads the
        // inflated layout.
        initView();
    }

    /**
     * Binds the views, hooks the three click targets to onClick, and gives each word field a
     * watcher that moves focus forward once a space is typed.
     */
    private void initView() {
        mImgMnemonicBack = (ImageView) findViewById(R.id.img_mnemonic_back);
        mImgMnemonicBack.setOnClickListener(this);
        tv_daoru  = (TextView) findViewById( R.id.tv_daoru );
        mTvMnemonicWyjx = (TextView) findViewById(R.id.tv_mnemonic_wyjx);
        mTvMnemonicWyjx.setOnClickListener(this);
        mEtMnemonic1 = (EditText) findViewById(R.id.et_mnemonic_1);
        mEtMnemonic2 = (EditText) findViewById(R.id.et_mnemonic_2);
        mEtMnemonic3 = (EditText) findViewById(R.id.et_mnemonic_3);
        mEtMnemonic4 = (EditText) findViewById(R.id.et_mnemonic_4);
        mEtMnemonic5 = (EditText) findViewById(R.id.et_mnemonic_5);
        mEtMnemonic6 = (EditText) findViewById(R.id.et_mnemonic_6);
        mEtMnemonic7 = (EditText) findViewById(R.id.et_mnemonic_7);
        mEtMnemonic8 = (EditText) findViewById(R.id.et_mnemonic_8);
        mEtMnemonic9 = (EditText) findViewById(R.id.et_mnemonic_9);
        mEtMnemonic10 = (EditText) findViewById(R.id.et_mnemonic_10);
        mEtMnemonic11 = (EditText) findViewById(R.id.et_mnemonic_11);
        mEtMnemonic12 = (EditText) findViewById(R.id.et_mnemonic_12);
        mTvDaoru = (TextView) findViewById(R.id.tv_daoru);
        mTvMnemonicZhantie = (TextView) findViewById(R.id.tv_mnemonic_zhantie);
        mTvMnemonicZhantie.setOnClickListener(this);

        // 输入空格后跳到下一个输入框
        mEtMnemonic1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // indexOf must be greater than zero, so only a space after at least one character
                // moves focus. For example, "abandon " gives 7 and jumps, while a leading space
                // gives 0 and does not. The space stays in this field until replaceAll strips it
                // when the phrase is read.
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic2.requestFocus();
                    // Putting the cursor at the end of the next field's current text lets typing
                    // continue after any word already there.
                    mEtMnemonic2.setSelection(mEtMnemonic2.getText().length());
                }

            }
        });

        // Fields two to eleven follow the same rule, each passing focus to the field after it.
        mEtMnemonic2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic3.requestFocus();
                    mEtMnemonic3.setSelection(mEtMnemonic3.getText().length());
                }
            }
        });

        mEtMnemonic3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic4.requestFocus();
                    mEtMnemonic4.setSelection(mEtMnemonic4.getText().length());
                }
            }
        });

        mEtMnemonic4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic5.requestFocus();
                    mEtMnemonic5.setSelection(mEtMnemonic5.getText().length());
                }
            }
        });

        mEtMnemonic5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic6.requestFocus();
                    mEtMnemonic6.setSelection(mEtMnemonic6.getText().length());
                }
            }
        });

        mEtMnemonic6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic7.requestFocus();
                    mEtMnemonic7.setSelection(mEtMnemonic7.getText().length());
                }
            }
        });

        mEtMnemonic7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic8.requestFocus();
                    mEtMnemonic8.setSelection(mEtMnemonic8.getText().length());
                }
            }
        });

        mEtMnemonic8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic9.requestFocus();
                    mEtMnemonic9.setSelection(mEtMnemonic9.getText().length());
                }
            }
        });

        mEtMnemonic9.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic10.requestFocus();
                    mEtMnemonic10.setSelection(mEtMnemonic10.getText().length());
                }
            }
        });

        mEtMnemonic10.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic11.requestFocus();
                    mEtMnemonic11.setSelection(mEtMnemonic11.getText().length());
                }
            }
        });

        mEtMnemonic11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic12.requestFocus();
                    mEtMnemonic12.setSelection(mEtMnemonic12.getText().length());
                }
            }
        });



        // The last field has no successor, so its watcher returns focus to itself and only moves
        // the cursor to the end of its own text.
        mEtMnemonic12.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().indexOf(" ") > 0) {
                    mEtMnemonic12.requestFocus();
                    mEtMnemonic12.setSelection(mEtMnemonic12.getText().length());
                }
            }
        });



    }

    @Override
    public void onClick(View v) {
        // Each case reads the current field contents at click time, so no state from an earlier
        // click is reused except the wallets list.
        switch (v.getId()) {
            case R.id.img_mnemonic_back:
                ActivityTool.finishActivity(this);
                break;
            case R.id.tv_mnemonic_wyjx:
                // Every field must hold at least one character. A field holding only spaces passes
                // this check, then becomes an empty word once spaces are stripped, and that empty
                // word reaches the validator.
                if (mEtMnemonic1.getText().length() > 0 && mEtMnemonic2.getText().length() > 0 && mEtMnemonic3.getText().length() > 0 && mEtMnemonic4.getText().length() > 0
                        && mEtMnemonic5.getText().length() > 0 && mEtMnemonic6.getText().length() > 0 && mEtMnemonic7.getText().length() > 0
                        && mEtMnemonic8.getText().length() > 0 && mEtMnemonic9.getText().length() > 0 && mEtMnemonic10.getText().length() > 0
                        && mEtMnemonic11.getText().length() > 0 && mEtMnemonic12.getText().length() > 0) {

                    List<String> mnemonic = new ArrayList<>();
                    // Builds the phrase string used for validation and key derivation. Each field
                    // loses every run of spaces, including spaces inside a word, so "aban don "
                    // becomes "abandon", and the twelve results are joined by single spaces. Only
                    // the space character is removed; tabs and line breaks remain.
                    String mnemonicstr = "" + mEtMnemonic1.getText().toString().replaceAll(" +","") + " " + mEtMnemonic2.getText().toString().replaceAll(" +","") + " " + mEtMnemonic3.getText().toString().replaceAll(" +","") + " "
                            + mEtMnemonic4.getText().toString().replaceAll(" +","") + " " + mEtMnemonic5.getText().toString().replaceAll(" +","") + " " + mEtMnemonic6.getText().toString().replaceAll(" +","") + " "
                            + mEtMnemonic7.getText().toString().replaceAll(" +","") + " " + mEtMnemonic8.getText().toString().replaceAll(" +","") + " " + mEtMnemonic9.getText().toString().replaceAll(" +","") + " "
                            + mEtMnemonic10.getText().toString().replaceAll(" +","") + " " + mEtMnemonic11.getText().toString().replaceAll(" +","") + " " + mEtMnemonic12.getText().toString().replaceAll(" +","");
                    // The same cleaned words, as a list, are compared with stored wallets and
                    // saved on the new wallet.
                    mnemonic.add(mEtMnemonic1.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic2.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic3.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic4.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic5.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic6.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic7.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic8.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic9.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic10.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic11.getText().toString().replaceAll(" +",""));
                    mnemonic.add(mEtMnemonic12.getText().toString().replaceAll(" +",""));

                    // Resetting here means a duplicate found on an earlier press does not block
                    // this one.
                    isok = false;
                    if(wallets != null){
                        for(int i = 0;i<wallets.size();i++){
                            // DataTool.compareList decides whether two phrases match. The loop
                            // keeps running after a match, but isok only ever changes to true, so
                            // one match is enough to refuse the import.
                            if(DataTool.compareList(wallets.get(i).getMnemonic(),mnemonic)){
                                isok = true;
                                Logger.d("mnemonic matches an existing wallet");
                            }
                        }
                    }
                    if(isok){
                        // A duplicate phrase stops here with a message, and nothing is validated
                        // or saved.
                        BaseToast.showToast(getResources().getString(R.string.yczdqbbndr));
                    }else{
                        try {
                            // The validator reads the space-joined string. Each of the four caught
                            // exceptions shows the same verification_failed message and returns
                            // before any key is made.
                            MnemonicValidator
                                    .ofWordList(English.INSTANCE)
                                    .validate(mnemonicstr);
                        } catch (UnexpectedWhiteSpaceException e) {
                            Toast.makeText(mContext, getResources().getString(R.string.verification_failed), Toast.LENGTH_SHORT).show();
                            return;
                        } catch (InvalidWordCountException e) {
                            Toast.makeText(mContext, getResources().getString(R.string.verification_failed), Toast.LENGTH_SHORT).show();
                            return;
                        } catch (InvalidChecksumException e) {
                            Toast.makeText(mContext, getResources().getString(R.string.verification_failed), Toast.LENGTH_SHORT).show();
                            return;
                        } catch (WordNotFoundException e) {
                            Toast.makeText(mContext, getResources().getString(R.string.verification_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The private key is the SHA-256 hash of the phrase string's bytes in the
                        // platform default charset, used directly as a compressed key. Entering
                        // the same cleaned words again therefore yields the same key and address.
                        ECKey key = ECKey.fromPrivate(Sha256Hash.hash(mnemonicstr.getBytes()), true);
                        String publickey = key.getPublicKeyAsHex();
                        // The address is derived from the hex public key, with 30 passed as the
                        // second argument.
                        String address = Address.fromPublicKey(publickey,30);
                        Wallet wallet = new Wallet();
                        wallet.setAddress(address);
                        wallet.setPublicKey(publickey);
                        // The saved word list is the value that later duplicate checks compare
                        // through getMnemonic.
                        wallet.setMnemonic(mnemonic);
                        ArkService.getInstance(mContext);
                        // This uses the same "d_uid" string that onCreate used to load the wallets
                        // list.
                        ArkService.addWallet(wallet, SPTool.getInt(mContext, "d_uid") + "");
                        EventInfo info = new EventInfo();
                        // The event is posted only after addWallet has been called.
                        info.setCode(200);
                        EventBus.getDefault().post(info);
                        Intent intent = new Intent(mContext, SetLabelActivity.class);
                        intent.putExtra("type", "2");
                        // Passing the wallet object through putExtra requires Wallet to be
                        // Serializable or Parcelable.
                        intent.putExtra("wallet", wallet);
                        startActivity(intent);
                        // finish removes this form from the back stack, so leaving the label
                        // screen does not return to the entered words.
                        finish();
                        Toast.makeText(mContext, getResources().getString(R.string.import_) + " " + getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shown when any of the twelve fields is empty; no check or save takes place.
                    Toast.makeText(mContext, "" + getResources().getString(R.string.please_enter_a_complete_mnemonics), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_mnemonic_zhantie:
                // Utils.paste supplies the text to split.
                String zhantie = Utils.paste(mContext);
                mStrings = new ArrayList<>();

                // Splits on single spaces only, so "a  b" yields three parts with an empty middle.
                // String.split drops trailing empty parts, so a trailing space does not change the
                // count.
                String[] split = zhantie.split(" ");
                // Any count other than twelve leaves every field untouched and shows no message.
                if (split.length == 12) {
                    for (int i = 0; i < split.length; i++) {
                        mStrings.add(split[i]);
                    }
                    // setText fires each field's watcher, but a token from this split holds no
                    // space, so focus does not move.
                    mEtMnemonic1.setText("" + mStrings.get(0));
                    mEtMnemonic2.setText("" + mStrings.get(1));
                    mEtMnemonic3.setText("" + mStrings.get(2));
                    mEtMnemonic4.setText("" + mStrings.get(3));
                    mEtMnemonic5.setText("" + mStrings.get(4));
                    mEtMnemonic6.setText("" + mStrings.get(5));
                    mEtMnemonic7.setText("" + mStrings.get(6));
                    mEtMnemonic8.setText("" + mStrings.get(7));
                    mEtMnemonic9.setText("" + mStrings.get(8));
                    mEtMnemonic10.setText("" + mStrings.get(9));
                    mEtMnemonic11.setText("" + mStrings.get(10));
                    mEtMnemonic12.setText("" + mStrings.get(11));

                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

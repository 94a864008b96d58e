/*
 * Lets the user name and create a new wallet. A click on the generate button checks that the name
 * is not blank, then getWallet fills a Wallet in one pass from fresh twelve-word BIP39 entropy:
 * mnemonic, hex seed, public key, WIF string and address. The Wallet is handed to
 * Mnemonic2Activity as the "wallet" extra. The key pair is derived from SHA-256 of the
 * space-joined mnemonic words, and the BIP39 seed is only stored as hex. bytesToHex is the
 * lowercase hex encoder used for both entropy and seed.
 */
package io.telletra.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Joiner;
import com.orhanobut.logger.Logger;
import com.quincysx.crypto.bip39.MnemonicGenerator;
import com.quincysx.crypto.bip39.RandomSeed;
import com.quincysx.crypto.bip39.SeedCalculator;
import com.quincysx.crypto.bip39.WordCount;
import com.quincysx.crypto.bip39.wordlists.English;

import io.telletra.wallet.R;
import io.telletra.wallet.ark.crypto.encoding.Base58;
import io.telletra.wallet.ark.crypto.identities.Address;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.Wallet;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.ResUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;

public class GenerateWalletActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgGwBack;
    private EditText mEtGwName;
    private TextView mTvGwShengcheng;
    private RelativeLayout mRlGwBg;
    private boolean isclick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_wallet);

        initView();
    }

    private void initView() {
        mImgGwBack = (ImageView) findViewById(R.id.img_gw_back);
        mImgGwBack.setOnClickListener(this);
        mEtGwName = (EditText) findViewById(R.id.et_gw_name);
        mTvGwShengcheng = (TextView) findViewById(R.id.tv_gw_shengcheng);
        mTvGwShengcheng.setOnClickListener(this);
        mRlGwBg = (RelativeLayout) findViewById(R.id.rl_gw_bg);
        // Only the exact stored value "en" picks the English background drawable; every other
        // value, including "zh", gets the default one.
        if (SPTool.getString(mContext, "language").equals("en")) {
            mRlGwBg.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_cjqb_bg_en));
        } else {
            mRlGwBg.setBackground(ResUtils.getDrawable(R.drawable.img_sglt_cjqb_bg));
        }
    }

    private void getWallet() {
        Wallet wallet = new Wallet();
        // Entropy is sized for a twelve-word mnemonic, which in BIP39 is 128 bits, and is kept in
        // the wallet as hex.
        byte[] entropy = RandomSeed.random(WordCount.TWELVE);
        wallet.setEntropy(bytesToHex(entropy));
        MnemonicGenerator generator = new MnemonicGenerator(English.INSTANCE);
        List<String> mnemonic = generator.createMnemonic(entropy);
        wallet.setMnemonic(mnemonic);
        SeedCalculator seedCalculator = new SeedCalculator();
        // The seed is stored as hex only; the key below is derived separately and does not use it.
        byte[] seed = seedCalculator.calculateSeed(mnemonic, "");
        wallet.setSeed(bytesToHex(seed));
        // The private key is the 32-byte SHA-256 of the words joined by single spaces, for example
        // "word1 word2 … word12" encoded with the platform default charset. fromPrivate with
        // compressed=true gives a compressed public key.
        byte[] first = Sha256Hash.hash(Joiner.on(" ").join(mnemonic).getBytes());
        ECKey node = ECKey.fromPrivate(first, true);
        String publicKey = node.getPublicKeyAsHex();
        wallet.setPublicKey(publicKey);
        ByteArrayOutputStream wifStream = new ByteArrayOutputStream();
        try {
            // The WIF payload is one prefix byte, the 32 key bytes and a 0x01 compression flag, 34
            // bytes in all; encodeChecked appends the Base58Check checksum.
            wifStream.write(0xbb);
            wifStream.write(first);
            wifStream.write(0x01);
            String wif = Base58.encodeChecked(wifStream.toByteArray());
            wallet.setWif(wif);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The address is built from the public key hex with network value 30 and then checked with
        // the same value. Only a valid address leads to the next screen; otherwise there is just a
        // log line and the user sees no change.
        String address = Address.fromPublicKey(publicKey, 30);
        boolean validate = Address.validate(address, 30);

        if (validate) {
            wallet.setAddress(address);
            wallet.setUsername(mEtGwName.getText().toString());
            wallet.setPublicKey(publicKey);
            Intent intent = new Intent(GenerateWalletActivity.this, Mnemonic2Activity.class);
            intent.putExtra("wallet", wallet);
            startActivity(intent);
            Logger.i("验证通过");
        } else {
            Logger.i("验证不通过");
        }
    }

    /**
     * Each byte becomes two lowercase hex characters, high nibble first. Masking with 0xFF turns
     * the signed byte into 0–255, so -1 gives "ff" and 10 gives "0a". An empty array gives an
     * empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_gw_back:
                ActivityTool.finishActivity(this);
                break;
            case R.id.tv_gw_shengcheng:
                // The blank check uses the trimmed text, while getWallet stores the untrimmed
                // field text as the username.
                String langs = mEtGwName.getText().toString().trim();
                if (DataTool.isNullString(langs)) {
                    Toast.makeText(mContext, "" + getResources().getString(R.string.please_enter_the_name_of_your_wallet), Toast.LENGTH_SHORT).show();
                } else {
                    getWallet();
                }

                break;
        }
    }
}

/*
 * Shows a seeded chain wallet on the receipt screen without logging in, then checks the address
 * text, that the QR bitmap decodes back to the address with ZXing, that copying puts the address
 * on the clipboard, and that saving shows a toast. Helpers and the application come from
 * WalletSteps.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.app;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Wallet;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet's address and its QR code, copied and saved. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void addressAndItsQrCodeCopiedAndSaved() throws Exception {
        Wallet wallet = new Wallet();
        // Only the address is set on the Wallet passed in the intent. That is all the screen needs
        // for the text and the code.
        wallet.setAddress(server.wallet(1).get("address").getAsString());
        ReceiptActivity receipt = WalletSteps.open(ReceiptActivity.class,
                new Intent(app(), ReceiptActivity.class).putExtra("wallet", wallet));
        assertEquals(wallet.getAddress(), WalletSteps.text(receipt.getWindow().getDecorView(), R.id.tv_wd_adds));

        Bitmap code = ((BitmapDrawable) ((ImageView) receipt.findViewById(R.id.img_ewm)).getDrawable()).getBitmap();
        // getPixels with a stride equal to the width fills the array row by row, which is the
        // layout RGBLuminanceSource expects. HybridBinarizer then makes the black and white matrix
        // that QRCodeReader decodes.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(wallet.getAddress(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        // The copy and save clicks act at once, with no looper idle, before the clipboard and
        // toast are read.
        receipt.findViewById(R.id.tv_wd_fuzhi).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(wallet.getAddress(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        receipt.findViewById(R.id.tv_wd_fenxiang).performClick();
        assertEquals(app().getString(R.string.ybcdtk), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the contact screens from start to finish. Three contacts are added through
 * AddContactActivity; the last repeats an earlier address and is refused. One contact is edited
 * and one is deleted, and the changes are read from the list after each pause and resume.
 * PaymentActivity's contact picker then offers the one contact left and fills the address field
 * from it. Its result path for request 3 also fills that field.
 */
package io.telletra.wallet.activity;

import static io.telletra.wallet.activity.WalletSteps.app;
import static io.telletra.wallet.activity.WalletSteps.open;
import static io.telletra.wallet.activity.WalletSteps.row;
import static io.telletra.wallet.activity.WalletSteps.started;
import static io.telletra.wallet.activity.WalletSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.Wallet;
import localserver.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts listed, added, edited and deleted, and offered by the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public WalletSteps.FreshStatics statics = new WalletSteps.FreshStatics();

    /**
     * The same index always gives the same seeded address, so address(1) used twice makes a
     * duplicate contact.
     */
    private String address(int seeded) throws Exception {
        return server.wallet(seeded).get("address").getAsString();
    }

    /** Fills the add or edit screen just started and saves; returns whether it closed. */
    private static boolean save(String name, String address) {
        // Opens whichever AddContactActivity the last click started, so the same helper serves
        // both the add button and a row's edit button.
        AddContactActivity add = open(AddContactActivity.class, started(AddContactActivity.class));
        WalletSteps.type(add, R.id.et_addcontact_beizhu, name);
        WalletSteps.type(add, R.id.et_addcontact_dizhi, address);
        add.findViewById(R.id.tv_addcontact_queren).performClick();
        // A refused save leaves the screen open, so this is false for a duplicate.
        return add.isFinishing();
    }

    @Test
    public void contactsAddedEditedDeletedAndPicked() throws Exception {
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity contacts = controller.get();
        // "Ann again" reuses address(1), so the third save is refused, and the toast checked next
        // is that refusal. The list ends with two contacts, not three.
        for (String[] contact : new String[][]{{"Ann", address(1)}, {"Bob", address(2)}, {"Ann again", address(1)}}) {
            contacts.findViewById(R.id.tv_contact_tianjia).performClick();
            save(contact[0], contact[1]);
        }
        assertEquals(app().getString(R.string.yjczbkcftj), ShadowToast.getTextOfLatestToast());
        // The test relies on the list being reloaded on resume, so each change is followed by a
        // pause and resume before rows are read.
        controller.pause().resume();
        WalletSteps.pass(10);
        RecyclerView list = contacts.findViewById(R.id.rv_contact);
        assertEquals(2, list.getAdapter().getItemCount());
        // row finds the row showing the given text, so equal results mean the name and the address
        // sit in the same row.
        assertEquals(row(list, "Bob"), row(list, address(2)));

        row(list, "Bob").findViewById(R.id.update_btn).performClick();
        save("Bobby", address(3));
        controller.pause().resume();
        WalletSteps.pass(10);
        // Editing replaces the contact rather than adding one: the old name is gone and the new
        // name pairs with the new address.
        assertNull(row(list, "Bob"));
        assertEquals(row(list, "Bobby"), row(list, address(3)));

        row(list, "Ann").findViewById(R.id.delete_btn).performClick();
        // Delete asks for confirmation, and nothing is removed until the dialog's confirm view is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_qd).performClick();
        controller.pause().resume();
        WalletSteps.pass(10);
        assertEquals(1, list.getAdapter().getItemCount());

        Wallet wallet = new Wallet();
        wallet.setAddress(address(0));
        // The payment screen needs a wallet extra; seeded wallet 0 is used here only as the payer.
        PaymentActivity payment = open(PaymentActivity.class, new Intent(app(), PaymentActivity.class).putExtra("wallet", wallet));
        WalletSteps.awaitBalance(payment);
        payment.findViewById(R.id.img_payment_contact).performClick();
        WalletSteps.pass(10);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView offered = picker.findViewById(R.id.rv_dialog_check);
        // Only "Bobby" remains after Ann's deletion, so the picker offers exactly one row.
        assertEquals(1, offered.getAdapter().getItemCount());
        row(offered, "Bobby").performClick();
        assertEquals(address(3), ((EditText) payment.findViewById(R.id.et_payment_dizhi)).getText().toString());
        // Picking a row both fills the address field and dismisses the picker.
        assertFalse(picker.isShowing());

        // the contact picker screen answers request 3 with the address under "adds"
        payment.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("adds", address(1)));
        assertEquals(address(1), text(payment.getWindow().getDecorView(), R.id.et_payment_dizhi));
    }
}

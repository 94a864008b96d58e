/*
 * Stores three contacts in the saved contact list and opens the contact picker, which reads that
 * list when it starts. The test ticks one row and then another, and checks that only the last one
 * stays ticked. It then confirms and checks that the screen closes with RESULT_OK and the ticked
 * contact's address under "adds".
 */
package io.telletra.wallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import io.telletra.wallet.R;
import io.telletra.wallet.bean.MenuListBean;
import io.telletra.wallet.utils.SaveArrayListUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a saved contact: the confirmed contact's address comes back as "adds". */
@RunWith(RobolectricTestRunner.class)
public class Contact2ActivityTest {

    /**
     * Assigned in the test before any call to row, which reads it.
     */
    private RecyclerView list;

    /** The row at position, laid out again after the list changed. */
    private View row(int position) {
        // Measuring and laying out at a fixed 480 by 800 binds the view holders again after a
        // click changed the rows. Without this, findViewHolderForAdapterPosition can return a
        // holder that is not current, or null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedContactAddressIsReturned() {
        List<MenuListBean> contacts = new ArrayList<>();
        for (String name : new String[]{"Ann", "Bo", "Cy"}) {
            MenuListBean contact = new MenuListBean();
            contact.setName(name);
            contact.setAddress("D-address-of-" + name);
            contacts.add(contact);
        }
        // The same "contactslist" key is passed to the constructor and to setDataList. This must
        // run before buildActivity because the activity reads the list during setup.
        new SaveArrayListUtil(RuntimeEnvironment.getApplication(), "contactslist").setDataList("contactslist", contacts);

        Contact2Activity activity = Robolectric.buildActivity(Contact2Activity.class).setup().get();
        list = activity.findViewById(R.id.rv_contact);
        // newest first: the rows show Cy, Bo, Ann
        row(0).findViewById(R.id.tab_layout).performClick();
        // Tapping a second row unticks the first, so the picker keeps a single choice; the two
        // assertions below check exactly that.
        row(1).findViewById(R.id.tab_layout).performClick();
        assertFalse(((CheckBox) row(0).findViewById(R.id.cb_item_contact)).isChecked());
        assertTrue(((CheckBox) row(1).findViewById(R.id.cb_item_contact)).isChecked());

        activity.findViewById(R.id.tv_contact_queren).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Position 1 in the newest-first order is the second contact stored, so the expected
        // address is Bo's.
        assertEquals("D-address-of-Bo", shadowOf(activity).getResultIntent().getStringExtra("adds"));
    }
}

/*
 * Tests SubscriptionAdapter's rows inside a ListView. It covers the price text for each store
 * type, how a row's holder marks selection and a shown price, and whether a recycled view's holder
 * is reset for the next subscription. Rows are reached through the holder the adapter stores as
 * the view's tag.
 */
package com.garrotor.amreader.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotor.android.core.config.AppConfig;
import com.garrotor.android.core.model.Subscription;
import com.ziffdavis.pcmag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionAdapterTest {

    /**
     * AppConfig.storeType is static. It is set only while the row is built and put back in
     * finally, so the row keeps whatever text getView gave it under that type, and later tests see
     * the old value.
     */
    private static SubscriptionAdapter.SubscriptionViewHolder row(int storeType) {
        int oldStoreType = AppConfig.storeType;
        AppConfig.storeType = storeType;
        try {
            ListView list = new ListView(RuntimeEnvironment.getApplication());
            list.setAdapter(new SubscriptionAdapter(RuntimeEnvironment.getApplication(),
                    new ArrayList<>(Arrays.asList(new Subscription("Yearly", "USD", "9.99")))));
            return (SubscriptionAdapter.SubscriptionViewHolder) list.getAdapter().getView(0, null, list).getTag();
        } finally {
            AppConfig.storeType = oldStoreType;
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void rowsShowNameAndPrice() {
        SubscriptionAdapter.SubscriptionViewHolder row = row(1);
        assertEquals("Yearly", text(row.title));
        assertEquals("9.99", text(row.subtitle));
        // Store type 1 is expected to show the bare price, 9.99, and type 3 the currency before
        // it, USD 9.99.
        assertEquals("USD 9.99", text(row(3).subtitle));
    }

    @Test
    public void selectedAndPricedRowsAreMarked() {
        SubscriptionAdapter.SubscriptionViewHolder row = row(1);
        int blue = RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_blue_default);
        row.updateSelection(true);
        assertEquals(blue, row.title.getCurrentTextColor());
        assertTrue(row.checkBox.isChecked());
        // showPrice is expected to append the given price after the subscription's own, giving
        // 9.99 $ 9.99. It is also expected to show the delete icon (0 is View.VISIBLE) and to set
        // priced.
        row.showPrice("$ 9.99", "issue-1");
        assertEquals("9.99 $ 9.99", text(row.subtitle));
        assertEquals(0, row.deleteIcon.getVisibility());
        assertTrue(row.priced);
    }

    @Test
    public void recycledRowsStartPlain() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        SubscriptionAdapter adapter = new SubscriptionAdapter();
        adapter.setSubscriptions(new ArrayList<>(Arrays.asList(
                new Subscription("Yearly", "USD", "9.99"), new Subscription("Monthly", "USD", "0.99"))));
        list.setAdapter(adapter);
        // In selection mode the check box is expected to be GONE.
        adapter.setSelectionMode(true);
        View view = adapter.getView(0, null, list);
        SubscriptionAdapter.SubscriptionViewHolder row = (SubscriptionAdapter.SubscriptionViewHolder) view.getTag();
        assertEquals(View.GONE, row.checkBox.getVisibility());
        row.updateSelection(true);
        row.showPrice("$ 9.99", "issue-1");

        adapter.setSelectionMode(false);
        // Passing the first row's view back as convertView reuses its holder, so every mark set
        // above must be cleared. The expected result is title Monthly, check box visible and
        // unchecked, delete icon gone, priced false and a black title.
        adapter.getView(1, view, list);
        assertEquals("Monthly", text(row.title));
        assertEquals(View.VISIBLE, row.checkBox.getVisibility());
        assertEquals(View.GONE, row.deleteIcon.getVisibility());
        assertFalse(row.checkBox.isChecked());
        assertFalse(row.priced);
        assertEquals(list.getResources().getColor(R.color.black), row.title.getCurrentTextColor());
    }
}

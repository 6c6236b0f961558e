/*
 * Checks that AbstractWheelAdapter, given two items through an anonymous subclass, counts them and
 * renders each as grey text. It also accepts a previous item view, and it returns null for an
 * index past the end and for the empty view.
 */
package com.drabetro.cloud.utils.wheelview.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AbstractWheelAdapterTest {

    @Test
    public void itemsBecomeStyledTextViewsAndOutOfRangeGivesNone() {
        Context context = RuntimeEnvironment.getApplication();
        WheelAdapter adapter = new AbstractWheelAdapter(context) {
            {
                // The instance initializer assigns the adapter's items field, which is the list
                // the count and the item views are taken from.
                items = Arrays.asList("2023", "2024");
            }
        };
        FrameLayout parent = new FrameLayout(context);
        assertEquals(2, adapter.getItemsCount());
        TextView item = (TextView) adapter.getItemView(1, null, parent);
        assertEquals("2024", item.getText().toString());
        // The item text must be opaque grey.
        assertEquals(0xFF9C9C9C, item.getCurrentTextColor());
        assertEquals("2023", ((TextView) adapter.getItemView(0, item, parent)).getText().toString());
        // Index 2 is one past the last of the two items, so no view comes back.
        assertNull(adapter.getItemView(2, null, parent));
        assertNull(adapter.getEmptyView(null, parent));
    }
}

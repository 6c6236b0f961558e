/*
 * Supplies the item views for a wheel widget from a list of strings. getItemView reuses or creates
 * a view, locates its TextView and fills it from items, applying the default style only to views
 * built in code. itemResource decides how views are made: -1 builds a plain TextView, 0 yields no
 * view, and any other value inflates that layout. A textViewResource of 0 means the item view
 * itself must be the TextView. Subclasses fill items; while items is null the adapter reports zero
 * items and empty text.
 */
package com.drabetro.cloud.utils.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.player.R;

import java.util.List;

public abstract class AbstractWheelAdapter extends WheelAdapter {
    protected Context context;
    protected List<String> items;

    protected int itemResource;
    protected int textViewResource;
    protected int emptyItemResource;

    protected LayoutInflater inflater;

    /**
     * Constructor:
     *
     * @param context the current context
     */
    protected AbstractWheelAdapter(Context context) {
        // The -1 default makes createItemView build a bare TextView in code, which getItemView
        // then styles through configureTextView.
        this(context, -1);

    }

    /**
     * Constructor
     *
     * @param context      the current context
     * @param itemResource the resource ID for a layout file containing a TextView to use when instantiating views
     */
    protected AbstractWheelAdapter(Context context, int itemResource) {
        // A textViewResource of 0 tells findTextView to treat the item view itself as the TextView
        // instead of searching inside it.
        this(context, itemResource, 0);
    }

    /**
     * Constructor:
     *
     * @param context          the current context
     * @param itemResource     the resource ID for a layout file containing a TextView to use when instantiating views
     * @param textViewResource the resource ID for a text view in the item layout
     */
    protected AbstractWheelAdapter(Context context, int itemResource, int textViewResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.textViewResource = textViewResource;

        // The inflater is only used by createItemView for layout IDs other than -1 and 0.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The padding is read once here and configureTextView applies it above and below the text
        // of every code-built row.
        padding = (int) context.getResources().getDimension(R.dimen.DIMEN_10DP);
    }

    /**
     * Return text for specified item
     *
     * @param index the item index
     * @return the text of specified items
     */
    protected CharSequence getItemText(int index) {
        // The index must lie in 0..size-1; getItemView checks this range before calling, so
        // items.get never sees an out-of-range index from there.
        return items == null ? "" : items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null here instead of reaching items.get and throwing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }

        if (convertView == null) {
            convertView = createItemView(itemResource, parent);
        }

        TextView textView = findTextView(convertView, textViewResource);
        if (textView != null) {
            CharSequence text = getItemText(index);
            if (text == null) {
                text = "";
            }
            textView.setText(text);

            // Only TextViews built in code get the default style; inflated layouts keep whatever
            // their XML sets.
            if (itemResource == -1) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // emptyItemResource is not assigned in this class, so it stays 0 and createItemView
            // returns null unless a subclass sets it to -1 or to a layout ID.
            convertView = createItemView(emptyItemResource, parent);
        }
        if (emptyItemResource == -1 && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }

        return convertView;
    }

    /**
     * An opaque ARGB grey; textSize is passed to TextView.setTextSize(float), which reads it as
     * scaled pixels.
     */
    private int textColor = 0xFF9C9C9C;
    private int textSize = 13;
    int padding;

    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        // One line with an end ellipsis keeps every row the same height, so long text is cut, not
        // wrapped.
        view.setLines(1);
        view.setPadding(0, padding, 0, padding);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    private TextView findTextView(View view, int textViewResource) {
        TextView text;
        try {
            // Three cases: ID 0 with a TextView root uses the root, a nonzero ID searches the
            // view, and ID 0 with any other root gives null, so getItemView leaves the text unset.
            if (textViewResource == 0 && view instanceof TextView) {
                text = (TextView) view;
            } else if (textViewResource != 0) {
                text = view.findViewById(textViewResource);
            } else {
                text = null;
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
        return text;
    }

    private View createItemView(int itemResource, ViewGroup parent) {
        switch (itemResource) {
            case -1:
                return new TextView(context);
            case 0:
                return null;

        }
        // The layout is inflated with parent only for its layout params; it is not attached, so
        // the caller adds the returned view itself.
        return inflater.inflate(itemResource, parent, false);
    }
}

/*
 * Shows the chosen string in spinner_text and opens a ListPopupWindow of all the strings on tap.
 * The string list, the shared SpinnerItemAdapter and selectedPosition are the state that setList,
 * setSelection and the popup keep in step. A choice from the popup goes through setSelection
 * before the outside listener hears of it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.drabetro.cloud.adapters.SpinnerItemAdapter;
import com.calnolor.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down choice: shows the selected text; a tap opens the list of texts, and picking one
 * selects it and tells the item click listener. Subclasses may give their own layout (holding a
 * TextView spinner_text) and text colour.
 */
public class CmsSpinner extends LinearLayout {

    private final TextView selectedText;
    private final SpinnerItemAdapter<String> adapter = new SpinnerItemAdapter<>();
    private List<String> list = new ArrayList<>();
    /**
     * -1 means nothing is selected; getSelectedItemPosition returns it as is.
     */
    private int selectedPosition = -1;
    private AdapterView.OnItemClickListener onItemClickListener;

    public CmsSpinner(Context context) {
        this(context, null);
    }

    public CmsSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and getTextColor run from this constructor, before a subclass's fields are
        // set, so overrides should return constants.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        selectedText = findViewById(R.id.spinner_text);
        selectedText.setTextColor(getResources().getColor(getTextColor()));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    /** The layout of the spinner; it holds the TextView spinner_text. */
    public int getLayoutId() {
        return R.layout.cms_spinner;
    }

    /** The colour resource of the selected text. */
    public int getTextColor() {
        return R.color.color_333333;
    }

    public void setList(List<String> list) {
        // A null list becomes an empty one, so list is never null afterwards.
        this.list = list != null ? list : new ArrayList<String>();
        adapter.setData(getContext(), this.list);
        // The selection is kept while still in range. For example, position 2 stays for a 5-item
        // list, but with 2 items it resets to -1 and the text is cleared.
        if (selectedPosition >= this.list.size()) {
            selectedPosition = -1;
            selectedText.setText("");
        }
    }

    public void setSelection(int position) {
        // An out-of-range position is ignored and keeps the previous selection.
        if (position < 0 || position >= list.size()) {
            return;
        }
        selectedPosition = position;
        selectedText.setText(list.get(position));
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void showList() {
        // With nothing to choose, a tap opens nothing.
        if (list.isEmpty()) {
            return;
        }
        // A new popup is made for each tap; it shares the one adapter, so it shows the latest
        // setList data.
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the listener runs, so getSelectedItemPosition
                // inside the listener already returns the new position.
                setSelection(position);
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        popup.show();
    }
}

package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.adapters.SpinnerItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down choice: shows the chosen text (layout {@link #getLayoutId()}, colour
 * {@link #getTextColor()}), and a tap opens the list; choosing a row selects it and tells the
 * item click listener.
 */
public class CmsSpinner extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private final TextView textView;
    private final ListPopupWindow popupWindow;
    private final SpinnerItemAdapter<String> adapter = new SpinnerItemAdapter<>();
    private List<String> list = new ArrayList<>();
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
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        textView = findViewById(R.id.spinnerTextView);
        textView.setTextColor(ContextCompat.getColor(context, getTextColor()));
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(this);
        setOnClickListener(this);
    }

    /** The layout showing the chosen text, holding a TextView {@code spinnerTextView}. */
    protected int getLayoutId() {
        return R.layout.cms_spinner;
    }

    /** The colour resource of the chosen text. */
    protected int getTextColor() {
        return R.color.color_333333;
    }

    public void setList(List<String> list) {
        this.list = list;
        adapter.setData(getContext(), list);
    }

    public void setSelection(int position) {
        selectedPosition = position;
        textView.setText(list.get(position));
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        popupWindow.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setSelection(position);
        popupWindow.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}

/*
 * Wraps a keyword field and its search and cancel buttons, and reports to one SearchViewListener.
 * Focusing the field reports that a search starts. The search button and the keyboard's search key
 * both pass the trimmed keyword to the listener, but only when it is not empty. Cancel clears the
 * field and the attached adapter before it reports. attachList is optional; without it, searches
 * and cancels still reach the listener.
 */
package com.drabetro.cloud.askpoliticsaccount.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.askpoliticsaccount.adapter.AskSearchAdapter;
import com.calnolor.cj_yun.R;

/**
 * The search bar of the ask-politics search: a keyword, search (button or the keyboard's search
 * key) and cancel, which empties the keyword and the results of the attached list.
 */
public class AskSearchView extends LinearLayout {

    private final EditText input;
    /**
     * May be null; focus and cancel then skip the callback, and search does nothing at all.
     */
    private SearchViewListener listener;
    private RecyclerView resultList;
    private AskSearchAdapter resultAdapter;

    public AskSearchView(Context context) {
        this(context, null);
    }

    public AskSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ask_search_view, this, true);
        input = findViewById(R.id.ask_search_input);
        // Fires each time the field gains focus, not only the first time.
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.onSearchStart();
                }
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.ask_search_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.ask_search_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared first, then the results, and only then is the listener
                // told, so by the time onSearchCancel runs both are already empty.
                input.setText("");
                if (resultAdapter != null) {
                    resultAdapter.clear();
                }
                if (listener != null) {
                    listener.onSearchCancel();
                }
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    /** The list the results are shown in: cancel empties it, a search scrolls it to the top. */
    public void attachList(RecyclerView list, AskSearchAdapter adapter) {
        this.resultList = list;
        this.resultAdapter = adapter;
    }

    private void search() {
        String keyword = input.getText().toString().trim();
        // An empty or blank keyword, or a missing listener, ends here without scrolling: "  tax "
        // is sent as "tax", while "   " is not sent at all.
        if (TextUtils.isEmpty(keyword) || listener == null) {
            return;
        }
        if (resultList != null) {
            // The list is moved to its top before onSearch, so new results are not shown from an
            // old scroll position.
            resultList.scrollToPosition(0);
        }
        listener.onSearch(keyword);
    }

    public interface SearchViewListener {
        void onSearchStart();

        void onSearchCancel();

        void onSearch(String keyword);
    }
}

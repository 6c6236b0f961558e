package com.drabetro.cloud.askpoliticsaccount.adapter;

import android.content.Context;

import com.drabetro.cloud.askpoliticsaccount.adapters.MyQuestionAdapter;

/**
 * Search results: the same question rows as the ask-politics lists.
 */
public class AskSearchAdapter extends MyQuestionAdapter {

    public AskSearchAdapter(Context context) {
        super(context);
    }
}

package com.drabetro.cloud.fragments;

/**
 * The special-topic page of the templates before 5: the same header, tag pages, refresh and
 * paging as the current one.
 */
public class NewsSpecialFragment extends CjyNewsSpecialFragment {
}

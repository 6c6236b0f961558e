package com.drabetro.cloud.fragments;

/**
 * A news app entry (app 212): its content list.
 */
public class NewsAppFragment extends DefaultFragment {
}

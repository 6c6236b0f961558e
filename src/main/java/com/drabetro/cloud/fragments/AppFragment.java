package com.drabetro.cloud.fragments;

/**
 * An app entry (app 400): its content list.
 */
public class AppFragment extends DefaultFragment {
}

package com.drabetro.cloud.fragments;

/**
 * A local-services ("lbs") menu entry: its content list.
 */
public class LbsFragment extends DefaultFragment {
}

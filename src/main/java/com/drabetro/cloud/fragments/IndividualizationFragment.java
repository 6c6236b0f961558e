package com.drabetro.cloud.fragments;

/**
 * A personalised ("individualization") menu entry: its content list.
 */
public class IndividualizationFragment extends DefaultFragment {
}

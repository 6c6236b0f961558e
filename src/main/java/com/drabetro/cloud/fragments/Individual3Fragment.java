package com.drabetro.cloud.fragments;

/**
 * A personalised ("individual3") menu entry: its content list.
 */
public class Individual3Fragment extends DefaultFragment {
}

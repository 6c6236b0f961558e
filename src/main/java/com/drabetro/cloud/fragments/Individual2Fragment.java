package com.drabetro.cloud.fragments;

/**
 * A personalised ("individual2") menu entry: its content list.
 */
public class Individual2Fragment extends DefaultFragment {
}

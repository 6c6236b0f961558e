package com.drabetro.cloud.fragments;

/**
 * A TV and radio stream entry (type "stream", apps 209 and 213): its content list, whose rows open their streams.
 */
public class StreamFragment extends DefaultFragment {
}

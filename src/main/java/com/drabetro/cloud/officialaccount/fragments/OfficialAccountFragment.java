package com.drabetro.cloud.officialaccount.fragments;

import com.drabetro.cloud.fragments.DefaultFragment;

/**
 * An official-accounts entry (app 308): its content list.
 */
public class OfficialAccountFragment extends DefaultFragment {
}

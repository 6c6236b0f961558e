package com.calnolor.cj_yun;

/**
 * The binding variable ids, as the data-binding compiler makes them for the app's layouts
 * (LoginBindingImpl tells of viewModel by its id 1).
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}

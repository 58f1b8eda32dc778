package com.lanvatia.wubacountry.village.view.fragment;

/**
 * 我附议的: the issues the user seconded.
 */
public class MySupportedFragment extends MyIssuedFragment {

    public MySupportedFragment() {
        super("2");
    }
}

package com.lanvatia.wubacountry.yicun.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 提示对话框
 */
public class TipDialogFragment extends DialogFragment {

    public static TipDialogFragment newInstance(String tip) {
        TipDialogFragment fragment = new TipDialogFragment();
        Bundle args = new Bundle();
        args.putString("tip", tip);
        fragment.setArguments(args);
        return fragment;
    }
}

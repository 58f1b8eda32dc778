package com.lanvatia.wubacountry.yicun.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.lanvatia.wubacountry.R;

/**
 * 顺风车声明: the carpool statement, closed with its button.
 */
public class DeclareDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("声明").setMessage(R.string.statement_carmain)
                .setPositiveButton("我知道了", null).create();
    }
}

package com.lanvatia.wubacountry.yicun.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanvatia.wubacountry.R;

/**
 * 确认对话框: the question given, with 确定 and 取消 reported to the listener.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface OnButtonClickListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    private OnButtonClickListener listener;

    public static ConfirmDialogFragment newInstance(String message) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_car_confirm, container, false);
        ((TextView) view.findViewById(R.id.tv_confirm_message)).setText(getArguments().getString("message"));
        // A dialog the system recreates (the screen turned) has lost its listener; a tap then only closes it.
        view.findViewById(R.id.btn_confirm_yes).setOnClickListener(v -> { if (listener == null) dismiss(); else listener.onConfirm(v); });
        view.findViewById(R.id.btn_confirm_no).setOnClickListener(v -> { if (listener == null) dismiss(); else listener.onCancel(v); });
        return view;
    }
}

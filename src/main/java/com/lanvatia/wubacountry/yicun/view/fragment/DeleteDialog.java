package com.lanvatia.wubacountry.yicun.view.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;

/**
 * 删除确认 for the older screens: the question given, with 确定 and 取消 reported to the listener.
 */
public class DeleteDialog extends DialogFragment {

    public interface ConfirmListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

    private ConfirmListener listener;

    public static DeleteDialog newInstance(String message) {
        DeleteDialog dialog = new DeleteDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener listener) {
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

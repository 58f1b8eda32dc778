package com.lanvatia.nflib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Builds the app's question dialogs (ConfirmDialog): as a plain dialog, or as a fragment the screen
 * shows through its FragmentManager.
 */
public class AlertDialogHelper {

    /**
     * A question without a title; the dialog is shown by the caller.
     */
    public static ConfirmDialog confirm(Context context, String message, String ok, String cancel, ConfirmDialog.ConfirmDialogListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, 1);
        dialog.setMessage(message);
        dialog.setConfirmButton(ok, listener);
        dialog.setCancelButton(cancel, null);
        return dialog;
    }

    /**
     * A question with a title; the dialog is shown by the caller.
     */
    public static ConfirmDialog confirm(Context context, String title, String message, String ok, String cancel, ConfirmDialog.ConfirmDialogListener listener) {
        ConfirmDialog dialog = confirm(context, message, ok, cancel, listener);
        dialog.setTitleText(title);
        return dialog;
    }

    /**
     * A question as a fragment; the listener is called when the question is confirmed. The texts
     * are kept in the arguments, so a fragment the system recreates shows the same question; its
     * listener is then gone, and confirming only closes it.
     */
    public static AlertDialogFragment newInstance(String title, String message, String ok, String cancel, View.OnClickListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray("texts", new String[]{title, message, ok, cancel});
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public static class AlertDialogFragment extends DialogFragment {
        private View.OnClickListener listener;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] texts = getArguments().getStringArray("texts");
            return confirm(requireContext(), texts[0], texts[1], texts[2], texts[3], new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }
            });
        }
    }

    /**
     * A notice with one button that closes it; the dialog is shown by the caller.
     */
    public static ConfirmDialog create(Context context, String message) {
        ConfirmDialog dialog = new ConfirmDialog(context, 0);
        dialog.setMessage(message);
        dialog.setConfirmButton("确定", null);
        return dialog;
    }
}

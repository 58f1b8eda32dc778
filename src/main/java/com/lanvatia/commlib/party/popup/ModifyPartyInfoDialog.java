/*
 * Confirmation dialog that shows an optional message and a single submit area. Tapping submit
 * calls the listener, if one is set, and then always dismisses. setMessage must come before the
 * first show, because onCreate applies the message once. Touching outside does not close the
 * dialog.
 */
package com.lanvatia.commlib.party.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.nflib.R;

public class ModifyPartyInfoDialog extends Dialog {

	public interface OnSubmitListener {
		public void onSubmit();
	}

	private TextView messageView;
	private String message;
	private LinearLayout submitView;
	private OnSubmitListener listener = null;

	Context context;

	public ModifyPartyInfoDialog(Context context) {
		super(context, R.style.MyDialog);

		this.context = context;
	}

	private void setMessageText() {
		if (message != null) {
			messageView.setText(message);
		}
	}

	private void bindListeners() {
		submitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSubmit();
				}
				dismiss();
			}

		});

	}

	private void findViews() {
		submitView = findViewById(R.id.ll_submit);
		messageView = findViewById(R.id.message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * A null listener is replaced by an empty one, so submit still just dismisses.
	 */
	public void setOnSubmitListener(OnSubmitListener l) {
		if (l == null) {
			l = new OnSubmitListener() {

				@Override
				public void onSubmit() {

				}

			};
		}
		listener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Outside touches are ignored, so only the submit area or the back key can close the
		// dialog.
		this.setCanceledOnTouchOutside(false);
		setContentView(R.layout.nf_dialog_modify_partyinfo);
		findViews();
		setMessageText();
		bindListeners();
	}

	@Override
	public void show() {
        // Showing is skipped when no context was given; any exception thrown while showing is
        // printed, not passed to the caller.
        try {
			if (context == null) {
				return;
			}
			super.show();
		}catch (Exception e){
        	e.printStackTrace();
		}
	}
}

/*
 * Shows a dialog with a title, a web page loaded from a URL and one confirm button. Callers store
 * the title, URL, button text and listener through the setters before the dialog is shown.
 * onCreate then inflates the layout, finds the views, applies the stored values and wires the
 * button, which calls the listener and then dismisses.
 */
package com.lanvatia.commlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatia.commlib.R;

public class AgreementDialog extends Dialog {
    private TextView titleView;
    private Button confirmButton;
    private WebView webView;

    private String title;
    private String url;
    private String buttonText;
    private AgreeListener listener = null;
    private Context context;

    public AgreementDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * Runs only from onCreate, so setters called after the dialog was first created do not reach
     * the views; a null field leaves the layout's own text or an empty web view.
     */
    private void loadContent() {
        if (url != null) {
            webView.loadUrl(url);
        }

        if (buttonText != null) {
            confirmButton.setText(buttonText);
        }

        if (title != null) {
            titleView.setText(title);
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is still null when setButton was never called, so the tap only
                // dismisses.
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
            }
        });
    }

    private void initViews() {
        confirmButton = findViewById(R.id.yes);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.wv_message);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null buttonText keeps any earlier text, while a null listener is replaced by a no-op, so
     * setButton(null, null) drops a listener set before.
     */
    public void setButton(String buttonText, AgreeListener listener) {
        if (buttonText != null) {
            this.buttonText = buttonText;
        }
        if (listener == null) {
            listener = new AgreeListener() {
                @Override
                public void onAgree() {

                }
            };
        }
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside closes the dialog without calling onAgree.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_agreement);
        // Views must be looked up first because loadContent and bindListeners use them straight
        // away.
        initViews();
        loadContent();
        bindListeners();
    }

    public interface AgreeListener {
        void onAgree();
    }

}

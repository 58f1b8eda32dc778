/*
 * Shows a small card with a punch's result, status, time, a value from getTks and a hint, all read
 * from a PunchTimeCardModel, and dismisses itself when the hint is tapped. newInstance fills in
 * the activity and the model through the chained setters. Both must be set before the dialog is
 * first shown, because onCreate reads them once. setWidth needs the activity, and bindData leaves
 * every view untouched when the model is null. The window is sized to 70% of the display width,
 * with a transparent background.
 */
package com.lanvatia.commlib.signclock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.model.PunchTimeCardModel;

public class PunchTimeCardDialog extends Dialog {

    private Activity activity;
    private PunchTimeCardModel model;
    /**
     * Fraction of the display width the dialog takes; a 1080-pixel-wide display gives (int)(1080 *
     * 0.7) = 756 pixels.
     */
    private static final float widthRatio = 0.7f;

    /**
     * The same activity is used both as the dialog's context and as the source of the display
     * width in setWidth.
     */
    public static PunchTimeCardDialog newInstance(Activity activity, PunchTimeCardModel model){
        PunchTimeCardDialog dialog = new PunchTimeCardDialog(activity);
        dialog.setActivity(activity)
                .setModel(model);
        return dialog;
    }

    public PunchTimeCardDialog setActivity(Activity activity){
        this.activity = activity;
        return this;
    }

    public PunchTimeCardDialog setModel(PunchTimeCardModel model){
        this.model = model;
        return this;
    }

    public PunchTimeCardDialog(@NonNull Context context) {
        super(context);
    }

    public PunchTimeCardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PunchTimeCardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_punch_time_card);
        setWidth();

        bindData();
    }

    private void bindData() {
        // With no model, the layout keeps its own default texts and the hint gets no click
        // listener, so it does not dismiss.
        if(model == null){
            return;
        }
        TextView resultTv= findViewById(R.id.result_tv);
        resultTv.setText(model.getResult());

        TextView statusTv = findViewById(R.id.status_tv);
        statusTv.setText(model.getStatus());

        TextView timeTv = findViewById(R.id.time_tv);
        timeTv.setText(model.getTime());

        TextView tksTv = findViewById(R.id.tv_tks);
        tksTv.setText(model.getTks());

        TextView hintTv = findViewById(R.id.hint_tv);
        hintTv.setText(model.getHint());
        // The hint line doubles as the close control for this dialog.
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A null activity here would throw, so setActivity or newInstance must come before show().
        // The cast truncates the fractional pixel.
        params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * widthRatio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Replaces the default dialog window background so only the layout's own drawing is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}

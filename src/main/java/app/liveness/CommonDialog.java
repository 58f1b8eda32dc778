package app.liveness;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

/**
 * Base of the liveness dialogs. It keeps the context it was made with, tells the subclass when it is
 * shown and hidden, and listens for its own dismissal. Once closed it no longer shows.
 */
public abstract class CommonDialog extends Dialog implements DialogInterface.OnDismissListener {
    protected final Context context;
    private boolean closed;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setOnDismissListener(this);
    }

    protected abstract void initView();

    protected abstract void addMessageView(LinearLayout rootView);

    protected void onShown() {
    }

    protected void onHidden() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void show() {
        if (closed) {
            return;
        }
        super.show();
        onShown();
    }

    @Override
    public void hide() {
        super.hide();
        onHidden();
    }

    public void close() {
        closed = true;
        dismiss();
    }

    /** The subclasses lay out their own buttons, so this dialog has no button bar to show or hide. */
    public void setButtonsVisibility(boolean positive, boolean negative) {
    }

    public void setGravity2(int gravity) {
        getWindow().setGravity(gravity);
    }
}

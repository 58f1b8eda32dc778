/*
 * Shows the details of one punch: formatted time, address, remark and a four-column grid of image
 * paths, where tapping an image opens a preview through AppRouter. Callers set the data through
 * the setters or newInstance before showing the dialog. onCreate binds everything once, so setter
 * calls made after the dialog has been created do not change what it shows. The dialog itself is
 * the click listener for its close view. The window is sized to 80% of the display width.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.footprint.TimeFormatter;
import com.lanvatia.commlib.adapter.PunchImageAdapter;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PunchTimeDecDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private String remark;
    private long time;
    private String address;
    /**
     * Owned list that the adapter displays and that item clicks index into. addImages only
     * appends, so calling it twice adds the same paths twice.
     */
    private List<String> imagePaths = new ArrayList<>();
    private static final float widthRatio = 0.8f;

    /**
     * The activity serves as the dialog's context, the adapter and grid context, and the source of
     * the display width.
     */
    public static PunchTimeDecDialog newInstance(Activity activity, long time, String address, String remark, List<String> imgs){
        PunchTimeDecDialog dialog = new PunchTimeDecDialog(activity);
        dialog.setTime(time);
        dialog.setAddress(address);
        dialog.addImages(imgs);
        dialog.setActivity(activity);
        dialog.setRemark(remark);
        return dialog;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list is ignored. Otherwise its elements are appended to imagePaths, so later changes
     * to the caller's list object do not affect this dialog.
     */
    public void addImages(List<String> images){
        if(images != null){
            imagePaths.addAll(images);
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public PunchTimeDecDialog(@NonNull Context context) {
        super(context);
    }

    public PunchTimeDecDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PunchTimeDecDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View view) {
        // Only the close view is registered with this listener in bindData; clicks from any other
        // view are ignored.
        if(view.getId() == R.id.close_tv){
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_punch_time_dec);
        setWidth();

        bindData();
    }

    private void bindData(){
        TextView timeTv,addressTv,remarkTv;
        timeTv = findViewById(R.id.time_tv);
        addressTv = findViewById(R.id.address_tv);
        // A time of 0 is treated as unset and leaves the layout's default text in place.
        if(time != 0){
            timeTv.setText(TimeFormatter.format(time));
        }
        // A null or empty address leaves the view unchanged, and the remark below follows the same
        // rule.
        if(!StringUtils.isEmpty(address)){
            addressTv.setText(address);
        }

        remarkTv = findViewById(R.id.remark_tv);
        if(!StringUtils.isEmpty(remark)){
            remarkTv.setText(remark);
        }

        RecyclerView rv = findViewById(R.id.img_rv);
        // With no images, the RecyclerView gets neither a layout manager nor an adapter, so it
        // shows nothing.
        if(imagePaths.size() > 0){
            final BaseRecyclerAdapter<String> adapter = new PunchImageAdapter(activity, R.layout.item_punch_time_img, imagePaths);
            // Four cells per row; for example, six images fill one full row and a second row
            // holding two.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            rv.setLayoutManager(layoutManager);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                    // The adapter position indexes directly into imagePaths, the same list the
                    // adapter was built from.
                    AppRouter.previewImage(imagePaths.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                    // Returning false leaves long clicks unconsumed.
                    return false;
                }
            });
        }

        TextView closeTv = findViewById(R.id.close_tv);
        closeTv.setOnClickListener(this);
    }

    private void setWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.8) = 864 pixels.
        params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * widthRatio);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}

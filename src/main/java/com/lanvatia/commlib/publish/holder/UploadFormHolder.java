/*
 * Binds a description row with a toggleable example tip, a text field and an upload grid for
 * images or video. Text edits report code 4 with the text. A finished upload and a deletion both
 * report code 6 with every image key the grid's adapter holds, so the listener always gets the
 * full list rather than the change. Existing media on the item is shown in the grid according to
 * its resolved type.
 */
package com.lanvatia.commlib.publish.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.detail.adapter.DetailAdapter;
import com.lanvatia.commlib.publish.model.DetailItem;
import com.lanvatia.commlib.publish.model.DetailItem2;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.List;

/**
 * 描述+上传图片
 *
 */
public class UploadFormHolder extends DetailAdapter.DetailViewHolder{

    private final CheckBox exampleCheckBox;
    private final TextView exampleView;
    private final TipsEditText contentEdit;
    private final UploadImageGridView imageGrid;
    private TextView titleView;
    private String tipsText;
    public UploadFormHolder(View itemView) {
        super(itemView);
        exampleCheckBox=itemView.findViewById(R.id.cb_example);
        exampleView=itemView.findViewById(R.id.tv_example);
        contentEdit=itemView.findViewById(R.id.et_content);
        imageGrid=itemView.findViewById(R.id.gv_upload);
        titleView=itemView.findViewById(R.id.title);
    }

    @Override
    protected void bindItem(Context context, DetailItem2 item) {
        DetailItem detail = (DetailItem) item;
        if (detail == null) return;
        titleView.setText(detail.getName());
        exampleView.setText(detail.getTip());
        //描述
        exampleCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            // The tip shows only while the example box is checked. Its visibility is not set on
            // bind, so it reflects the box only after a toggle.
            if (b)exampleView.setVisibility(View.VISIBLE);
            else exampleView.setVisibility(View.GONE);});
        contentEdit.setText(detail.getDescription());
        contentEdit.setTextChangeListener(text -> {
            tipsText=text;
            // The text is sent as delivered by TipsEditText, without the trimming done in the
            // title and contact rows.
            if (listener!=null)listener.onItemSelected(4,new String[]{text});
        });
        //图片／视频
        imageGrid.setup(9,"找工作上传图片",false);
        imageGrid.setUploadFinishListener(() -> {
            // The loading dialog is dismissed and code 6 is sent only when the context is a
            // BaseActivity. With any other context, a finished upload sends no report.
            if (context instanceof BaseActivity) {
                ((BaseActivity)context).dismissLoadingDialog();
                String[] imgs;
                List<String> string_list =imageGrid.adapter.getImageKeys();
                // Sizing the array to the list lets toArray fill it in place. An empty grid yields
                // an empty array, which still gets reported.
                imgs = new String[string_list.size()];
                string_list.toArray(imgs);
                if (listener!=null)listener.onItemSelected(6,imgs);
            }
        });
        imageGrid.adapter.setDeleteListener(() -> {
            String[] imgs;
            List<String> string_list =imageGrid.adapter.getImageKeys();
            imgs = new String[string_list.size()];
            string_list.toArray(imgs);
            if (listener!=null)listener.onItemSelected(6,imgs);
        });
        if (detail.getMedia()!=null){
            // resolveType chooses the display: 0 shows the media as images, 1 as video, and any
            // other value shows neither.
            if (detail.resolveType()== 0){
                imageGrid.showImages(detail.getMedia());
            }else if (detail.resolveType()==1){
                imageGrid.showVideo(detail.getMedia());
            }
        }
    }

    @Override
    protected void onRecycled() {

    }

}

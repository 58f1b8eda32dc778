/*
 * Lists the materials a submission needs, each row showing the material name, a required or
 * optional marker, an optional remark and an image upload grid. Every bind sets up the row's grid
 * again and points its listeners at the current ListBean, so uploaded and deleted images are
 * written back into that bean and survive row reuse. The grid that last started a file pick is
 * kept in currentGrid, for the host to fetch through getCurrentGrid.
 */
package com.lanvatia.commlib.dowork.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.dowork.model.WorkGridJsonBean;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

public class WorkGridAdapter extends BaseAdapter {
    private Activity activity;
    private WorkGridJsonBean workGrid;
    private UploadImageGridView currentGrid;

    public WorkGridAdapter(Activity activity, WorkGridJsonBean workGrid) {
        this.activity = activity;
        this.workGrid = workGrid;
    }

    private void bindGrid(final UploadImageGridView grid, final WorkGridJsonBean.ListBean listBean) {
        grid.setup(9, "办事提交资料",false);

        // Saved images are restored with their upload entries only when both lists have the same
        // length; otherwise only the display images are put back.
        if (listBean.displayImagesList != null && listBean.displayImagesList.size() > 0) {
            if (listBean.displayImagesList.size() == listBean.uploadImagesList.size()) {
                grid.restoreImages(listBean.displayImagesList, listBean.uploadImagesList);
            } else {
                grid.imageManager.setDisplayImages(listBean.displayImagesList);
            }
        }
        //设置监听
        grid.setOnFileSelectListener(new UploadImageGridView.OnFileSelectListener() {
            @Override
            public void onFileSelect(UploadImageGridView gridView) {
                // Records which row's grid started the pick, since all rows share this one field.
                currentGrid = gridView;
            }
        });
        grid.setUploadFinishListener(new UploadImageGridView.OnUploadFinishListener() {
            @Override
            public void onFinish() {
                // Copies the grid's lists into the bean so a rebind of this row restores them
                // through the branch above.
                listBean.displayImagesList = grid.imageManager.getDisplayImages();
                listBean.uploadImagesList = grid.imageManager.getUploadImages();
            }
        });
        grid.setOnDelListener(new UploadImageGridView.OnDelListener() {
            @Override
            public void onDelete() {
                listBean.displayImagesList = grid.imageManager.getDisplayImages();
                listBean.uploadImagesList = grid.imageManager.getUploadImages();
            }
        });
    }

    /**
     * Null until a grid reports a file pick.
     */
    public UploadImageGridView getCurrentGrid() {
        return currentGrid;
    }

    @Override
    public int getCount() {
        return workGrid.list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WorkGridViewHolder holder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_ziliao_list, null);
            holder = new WorkGridViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (WorkGridViewHolder) view.getTag();
        }
			WorkGridJsonBean.ListBean listBean = workGrid.list.get(position);
			if (listBean != null) {
				// isRequire "1" shows a red required marker, "0" a blue optional one, and any
				// other non-empty value hides it; an empty value leaves the marker as the reused
				// view had it.
				if (!StringUtils.isEmpty(listBean.isRequire)) {
					if (listBean.isRequire.equals("1")) {
						holder.requiredView.setVisibility(View.VISIBLE);
						holder.requiredView.setText("（必填）");
						holder.requiredView.setTextColor(Color.RED);
					} else if (listBean.isRequire.equals("0")){
						holder.requiredView.setVisibility(View.VISIBLE);
						holder.requiredView.setText("（选填）");
						holder.requiredView.setTextColor(Color.BLUE);
					}else
					{
						holder.requiredView.setVisibility(View.GONE);
					}
				}
			} else {
				holder.requiredView.setVisibility(View.GONE);
			}
			holder.nameView.setText(workGrid.list.get(position).materialName);
			// A non-empty remark is shown wrapped in parentheses, e.g. abc becomes (abc).
			if(!workGrid.list.get(position).remark.equals("")){
				holder.remarkView.setVisibility(View.VISIBLE);
				holder.remarkView.setText("("+workGrid.list.get(position).remark+")");
			} else
			{
				holder.remarkView.setVisibility(View.GONE);
			}
			bindGrid(holder.gridView, listBean);

        return view;
    }

    public static class WorkGridViewHolder {
        public View rootView;
        public TextView nameView;
        public TextView remarkView;
        public TextView requiredView;
        public UploadImageGridView gridView;

        public WorkGridViewHolder(View itemView) {
            this.rootView = itemView;
            nameView = itemView.findViewById(R.id.txt_ziliao_name);
            remarkView = itemView.findViewById(R.id.ziliao_remark);
            requiredView = itemView.findViewById(R.id.tv_isrequre);
            gridView = itemView.findViewById(R.id.grid_ziliao);
        }
    }
}

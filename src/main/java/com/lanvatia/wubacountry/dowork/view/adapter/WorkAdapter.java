package com.lanvatia.wubacountry.dowork.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.dowork.model.UserWork;
import com.lanvatia.wubacountry.dowork.model.WorkGridBean;
import com.lanvatia.wubacountry.dowork.model.WorkGridJsonBean;
import com.lanvatia.wubacountry.dowork.view.activity.ZiliaoWorkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's affairs (我的办事: item, state, when applied), or the materials an affair asks for
 * (one row per material with a grid of its pictures; the last cell of a row adds one).
 */
public class WorkAdapter extends BaseAdapter {
    private final Activity activity;
    private List<UserWork> works;
    private int layoutId;
    private List<WorkItem> items;

    public WorkAdapter(Activity activity, List<UserWork> works, int layoutId) {
        this.activity = activity;
        this.works = works;
        this.layoutId = layoutId;
    }

    public WorkAdapter(ZiliaoWorkActivity activity, WorkGridJsonBean workGrid) {
        this.activity = activity;
        items = new ArrayList<>();
        List<List<WorkGridBean>> gridRows = new ArrayList<>();
        for (WorkGridJsonBean.ListBean material : workGrid.list) {
            WorkItem item = new WorkItem();
            item.name = material.materialName;
            item.remark = material.remark;
            item.cells = new ArrayList<>();
            item.cells.add(new WorkGridBean());
            items.add(item);
            gridRows.add(item.cells);
        }
        activity.setData(gridRows, items);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : works.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items != null) {
            return getMaterialView(position, parent);
        }
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
        }
        UserWork work = works.get(position);
        ((TextView) convertView.findViewById(R.id.txt_itemsname)).setText(work.itemsname);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(work.name);
        ((TextView) convertView.findViewById(R.id.txt_status)).setText(work.statusname);
        ((TextView) convertView.findViewById(R.id.txt_starttime)).setText(work.starttime);
        return convertView;
    }

    private View getMaterialView(final int row, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_work_material, parent, false);
        WorkItem item = items.get(row);
        ((TextView) view.findViewById(R.id.txt_material_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.txt_material_remark)).setText(item.remark);
        // an uploaded picture fills its cell, so a new empty cell is offered after it
        if (item.cells.get(item.cells.size() - 1).isImg) {
            item.cells.add(new WorkGridBean());
        }
        final List<WorkGridBean> cells = item.cells;
        GridView grid = view.findViewById(R.id.grid_material);
        grid.setAdapter(new ArrayAdapter<WorkGridBean>(activity, R.layout.item_material_cell, cells) {
            @Override
            public View getView(int column, View cell, ViewGroup cellParent) {
                if (cell == null) {
                    cell = activity.getLayoutInflater().inflate(R.layout.item_material_cell, cellParent, false);
                }
                ImageView image = (ImageView) cell;
                if (cells.get(column).isImg) {
                    ImageLoader2.loadImage(cells.get(column).imgURL, activity, image);
                } else {
                    image.setImageResource(R.mipmap.add_temp);
                }
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View cell, int column, long id) {
                ((ZiliaoWorkActivity) activity).openPictureSelector(row, column);
            }
        });
        return view;
    }
}

/*
 * Supplies the cells of an Android grid of ResultBean entries. Each cell is a square a quarter of
 * the screen width wide, with its icon at half that size. When the grid is collapsed and holds
 * more than eight entries, only eight cells show, and the eighth becomes a "全部" cell that starts
 * publishing. Clicks on other cells go to the registered listener, or to label publishing when
 * none is set. The setters do not call notifyDataSetChanged, so callers must refresh the grid
 * after changing items or expansion.
 */
package com.lanvatia.commlib.release.grid;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.util.PhoneCaller;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ReleaseGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context context;

    private List<ResultBean> items = new ArrayList<>();

    private boolean expanded = false; //这个参数控制item数目大于8时，是否展开

    /**
     * Cell side in pixels, computed once from the screen width. For example, a width of 1080 gives
     * (1080 - 4) / 4 = 269.
     */
    int itemSize;

    public ReleaseGridAdapter(Context context, List<ResultBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        itemSize = (DensityUtils.getScreenWidth(context) - 4) / 4;
    }

    public void setItems(List<ResultBean> items) {
        this.items = items;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }


    private GridItemClickListener itemClickListener;

    public void setItemClickListener(GridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives no cells. When collapsed, 12 entries give 8 cells, and 5 entries give
        // 5 cells.
        if (items == null) {
            return 0;
        } else {
            if (expanded) {
                return items.size();
            } else {
                if (items.size() > 8) {
                    return 8;
                } else {
                    return items.size();
                }
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This read is in range because position is below getCount, which never exceeds
        // items.size(). It runs even for the "全部" cell.
        final ResultBean item = items.get(position);

        ViewHolder holder;

        // Only views already tagged with a holder are reused; others are inflated again with fixed
        // square bounds.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.release_grid_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.iconView = convertView.findViewById(R.id.iv_icon);
            // The icon is half the cell side, so a 269 pixel cell gets a 134 pixel icon.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(itemSize / 2, itemSize / 2);
            holder.iconView.setLayoutParams(param);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 收起状态下第8格显示为“全部”入口
        if (!expanded && items.size() > 8 && position == 7) {
            holder.nameView.setText("全部");
            holder.iconView.setImageResource(R.mipmap.ic_zd_expand);
        } else {
            holder.nameView.setText(item.name);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.resume_text2));
            if (item.icon != null && item.icon.size() > 0) {
                ImageLoader2.loadImage(context, item.icon.get(0), holder.iconView);
            } else {
                holder.iconView.setImageResource(R.mipmap.image_holder);
            }
        }

        // The listener is replaced on every bind so that a recycled view acts on its current entry
        // and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded && position == 7 && items.size() > 8) {
                    // The cast needs the adapter's context to be an Activity.
                    PhoneCaller.startPublish((Activity) context, "2", false, "");
                    return;
                }
                if (itemClickListener == null) {
                    // This cast needs the list passed in to be an ArrayList.
                    PhoneCaller.openLabelPublish((Activity) context, (ArrayList<ResultBean>) items, item);
                } else {
                    itemClickListener.onItemClick(item);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the cell's subviews in the view tag, so a recycled cell skips findViewById.
     */
    class ViewHolder {
        public TextView nameView;
        public ImageView iconView;
    }

    /**
     * Receives the tapped entry in place of the default label-publishing action.
     */
    public interface GridItemClickListener {
        public void onItemClick(ResultBean bean);
    }
}

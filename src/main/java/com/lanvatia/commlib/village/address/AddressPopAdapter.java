/*
 * RecyclerView adapter for an address picker popup. It shows one name per entry in a ZiDian's
 * result list and keeps a single selected position. Tapping a row stores that position, rebinds
 * every row so only the selected one is disabled, then passes the tapped ResultBean and its
 * position to the listener. A null ZiDian is replaced by an empty one, so the item count falls
 * back to zero.
 */
package com.lanvatia.commlib.village.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;

import java.util.List;

/**
 * 地址选择弹窗的列表适配器
 */

public class AddressPopAdapter extends RecyclerView.Adapter {

	private ZiDian data;
	private Context context;
	/**
	 * Drawable resource applied as the background of every row.
	 */
	private int backgroundResId;
	/**
	 * -1 means nothing is selected; only a row click changes it.
	 */
	private int selectedPosition = -1;
	private OnItemSelectListener listener;

	public AddressPopAdapter(Context context, ZiDian result, int selectId) {
		this.context = context;
		this.backgroundResId = selectId;
		if (result == null) {
			this.data = new ZiDian();
		} else {
			this.data = result;
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		List<ResultBean> result = data.result;
		// A null result list counts as zero rows.
		return result == null ? 0 : result.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		if (data != null && data.result != null) {
			ResultBean result = data.result.get(position);
			// A null entry returns early, so the recycled row keeps its old text, enabled state,
			// background and click listener.
			if (result == null) {
				return;
			}
			// An empty name clears whatever text the recycled view already had.
			if (!StringUtils.isEmpty(result.name)) {
				itemHolder.nameText.setText(result.name);
			} else {
				itemHolder.nameText.setText("");
			}
			// 已选中的条目不可再次点击
			if (selectedPosition == position) {
				// A disabled view does not deliver clicks, so the selected row cannot be picked
				// again until another row is chosen.
				itemHolder.nameText.setEnabled(false);
				itemHolder.itemLayout.setEnabled(false);
			} else {
				itemHolder.nameText.setEnabled(true);
				itemHolder.itemLayout.setEnabled(true);
			}
		}
		itemHolder.itemLayout.setBackgroundResource(backgroundResId);
		// The listener captures the bound position; notifyDataSetChanged rebinds all rows, so
		// every row then captures its current position again.
		itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedPosition = position;
				notifyDataSetChanged();
				// Exceptions from the list lookup or from the listener are caught and printed, so
				// a failing listener does not undo the selection.
				try {
					if (listener != null) {
						listener.onItemSelected(data.result.get(selectedPosition), selectedPosition);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View root = inflater.inflate(R.layout.item_address_pop, parent, false);
		return new ItemViewHolder(root);
	}

	private class ItemViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		public TextView nameText;
		FrameLayout itemLayout;

		public ItemViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			nameText = itemView.findViewById(R.id.txt_name);
			itemLayout = itemView.findViewById(R.id.fl_item);
		}
	}

	public interface OnItemSelectListener {
		void onItemSelected(ResultBean bean, int position);
	}
}

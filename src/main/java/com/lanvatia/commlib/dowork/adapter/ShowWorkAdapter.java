/*
 * Shows one list row per material of a ShowWorkBean, each with the material name and a nested grid
 * of that material's attachments. getView reuses inflated rows through a view-holder tag and
 * rebuilds the nested grid adapter on each bind. Tapping a grid cell opens the attachment viewer
 * for that material's whole attachment list, starting at the tapped index.
 */
package com.lanvatia.commlib.dowork.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.dowork.model.ShowWorkBean;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.NoScrollGridView;

import java.util.ArrayList;

public class ShowWorkAdapter extends BaseAdapter {
	Activity activity;
	ShowWorkBean showWork;
	public ShowWorkAdapter(Activity activity,ShowWorkBean showWork) {
		this.activity = activity;
		this.showWork = showWork;
	}

	@Override
	public int getCount() {
		return showWork.material.size();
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
	public View getView(final int position, View view, ViewGroup viewGroup) {

		ShowWorkViewHolder holder;
		if(view == null){
			view = activity.getLayoutInflater().inflate(R.layout.show_work_list_item, null);
			holder = new ShowWorkViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (ShowWorkViewHolder) view.getTag();
		}
		holder.titleView.setText(showWork.material.get(position).materialName);

		// A fresh grid adapter on every bind makes a recycled row show the attachments of its
		// current position rather than those of the row it last held.
		MaterialGridAdapter adapter = new MaterialGridAdapter(activity,showWork.material.get(position).materialAttachids);
		holder.gridView.setAdapter(adapter);
		// item点击事件
		holder.gridView.setOnItemClickListener(new MaterialItemClickListener(position));
		return view;
	}

	/**
	 * Keeps the outer row position, because the nested grid's click index only identifies an
	 * attachment within one material; e.g. row 2, cell 0 opens material 2's list at its first
	 * attachment.
	 */
	class MaterialItemClickListener implements AdapterView.OnItemClickListener{
		int position = 0;
		MaterialItemClickListener(int position){
			this.position = position;
		}
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// The cast requires materialAttachids to be an ArrayList at runtime.
			AppRouter.openAttachments(i,(ArrayList) showWork.material.get(position).materialAttachids);
		}
	}

	public static class ShowWorkViewHolder {
		public View rootView;
		public TextView titleView;
		public NoScrollGridView gridView;

		public ShowWorkViewHolder(View itemView) {
			this.rootView = itemView;
			titleView = itemView.findViewById(R.id.txt);
			gridView = itemView.findViewById(R.id.grid);
		}
	}
}

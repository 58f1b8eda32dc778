/*
 * Shows place search results in a RecyclerView and reports the tapped entry to a
 * PoiSelectListener. The host calls showLoading while a search runs, then showResults with the
 * results. The positions list is the only data source the adapter reads, and it is refilled in
 * place. All public methods touch views bound in onCreateView, so they need the view to exist
 * first, and setListener must be called before a row can be tapped.
 */
package com.lanvatia.wubacountry.yicun.view.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.model.PositionEntity;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索fragment
 */
public class FragmentPoiSearch extends Fragment {

    private RecyclerView recyclerView;
    PoiAdapter poiAdapter;
    private TextView noResultView;          //搜索无结果的view

    /**
     * Owned by the fragment and read directly by the adapter; only showResults changes it.
     */
    private List<PositionEntity> positions = new ArrayList<>();
    LinearLayout loadingView;
    private PoiSelectListener listener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city, container, false);

        bindViews(view);

        setupRecycler();

        return view;
    }


    private void setupRecycler() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        poiAdapter = new PoiAdapter();
        recyclerView.setAdapter(poiAdapter);

    }

    private void bindViews(View viewTree) {
        noResultView = viewTree.findViewById(R.id.tv_no_result);
        recyclerView = viewTree.findViewById(R.id.recy);
        loadingView = viewTree.findViewById(R.id.ll_loadview);
        // The loading view is visible from the start until a non-empty result arrives.
        loadingView.setVisibility(View.VISIBLE);
    }

    public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.PoiViewHolder> {


        @Override
        public PoiViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

            return createItemView(viewGroup, type);
        }

        @Override
        public void onBindViewHolder(PoiViewHolder viewHolder, int i) {
            bindItem(viewHolder, i);
        }

        public PoiViewHolder createItemView(ViewGroup parent, int i) {
            // Inflated without a parent, so the layout parameters on the item layout's root are
            // not applied.
            return new PoiViewHolder(View.inflate(getActivity(), R.layout.item_poi, null));
        }

        public void bindItem(final PoiViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound, and reads positions at
                    // click time.
                    listener.onPoiSelected(positions.get(position));
                }
            });

            holder.addressView.setText(positions.get(position).address);
            holder.snipView.setText(positions.get(position).snip);


        }

        @Override
        public int getItemCount() {
            return positions.size();


        }

        public class PoiViewHolder extends RecyclerView.ViewHolder {
            public TextView addressView, snipView;

            public PoiViewHolder(View itemView) {
                super(itemView);

                addressView = itemView.findViewById(R.id.tv_address);
                snipView = itemView.findViewById(R.id.tv_snip);

            }
        }


    }

    //填充数据
    public void showResults(List<PositionEntity> results) {

        // The old results are cleared first. An empty list shows the no-result text and notifies
        // the adapter: the loading and list visibility stay as they were.
        positions.clear();
        if (results.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            poiAdapter.notifyDataSetChanged();
        } else {
            noResultView.setVisibility(View.INVISIBLE);
            positions.addAll(results);
            poiAdapter.notifyDataSetChanged();
            // The loading view and the list swap visibility only here, which reverses showLoading.
            loadingView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Shows this list over the map when it is hidden.
     */
    public void showPoiList() {
        // commitAllowingStateLoss lets the show go through even after the host has saved its
        // state, at the cost that the change may be lost if that state is restored.
        if (isHidden()) getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // The list is hidden rather than cleared; the old rows stay in positions until showResults
        // replaces them.
        recyclerView.setVisibility(View.INVISIBLE);

    }


    public void setListener(PoiSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to receive the entry the user tapped.
     */
    public interface PoiSelectListener {
        void onPoiSelected(PositionEntity position);
    }

}

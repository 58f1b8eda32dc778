/*
 * Filters a city list by a query and, when a city is tapped, returns its name to the hosting
 * activity and finishes it. setCities and filterCities may arrive in either order: a query that
 * comes before the cities is kept in pendingQuery and applied when setCities builds the adapter.
 * The adapter holds its own cityList, which starts as a copy of cities and is replaced after each
 * filter run. Matching is by pinyin prefix or by a substring of the name. setCities uses the
 * RecyclerView, so it must come after onCreateView.
 */
package com.lanvatia.wubacountry.yicun.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.model.CityEntity;
import com.lanvatia.nflib.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment{

    private RecyclerView recyclerView;
    private CityAdapter cityAdapter;

    /**
     * The full list, never changed here; filtering always starts from it, while the adapter's
     * cityList holds what is shown.
     */
    private List<CityEntity> cities;
    private TextView noResultView;          //搜索无结果的view
    /**
     * Stored already lowercased, so setCities can pass it straight to the filter.
     */
    private String pendingQuery;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city,container,false);
        noResultView = view.findViewById(R.id.tv_no_result);
         recyclerView = view.findViewById(R.id.recy);



        return view;

    }


    public void setCities(List<CityEntity> cities){
        this.cities=cities;

        // A new adapter on each call shows every city until a filter result is published.
        cityAdapter = new CityAdapter();

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cityAdapter);

        if(pendingQuery!=null){
            //如果存在待处理的查询词
            cityAdapter.getFilter().filter(pendingQuery);
        }
    }

    /**
     * 按拼音前缀或名称过滤城市；城市数据未设置时先记下查询词
     * @param query 查询词
     */
    public void filterCities(String query){
        if(cities==null){
            // An early empty query is still kept, and later it matches every city, because every
            // pinyin starts with "".
            pendingQuery = query.toLowerCase();
          return;
        }
        // Once cities are set, an empty query is ignored, so the list keeps the result of the last
        // filter.
        if(!TextUtils.isEmpty(query)){
            // Android's Filter runs performFiltering on a worker thread and publishResults on the
            // UI thread.
            cityAdapter.getFilter().filter(query.toLowerCase());
        }
    }


    private class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements Filterable {

        private List<CityEntity> cityList=new ArrayList<CityEntity>();


        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return  createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(CityViewHolder holder, int position) {
            bindCity(holder, position);
        }

        public CityAdapter(){
            cityList.clear();
            // Reads the outer cities field, so it must be set before construction, as setCities
            // does.
            cityList.addAll(cities);
        }

        public CityViewHolder createItemView(ViewGroup parent, int viewType) {

            final CityViewHolder viewHolder = new CityViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_city, parent, false));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so it matches the
                    // filtered list; NO_POSITION means the data changed and the row has no layout
                    // position yet.
                    int position = viewHolder.getAdapterPosition();
                    if(position == RecyclerView.NO_POSITION){
                        return;
                    }
                    Toast.makeText(getActivity(), "选择了"+cityList.get(position).getName(), Toast.LENGTH_SHORT).show();

                    Intent  intent = new Intent();
                    intent.putExtra("city", cityList.get(position).getName());
                    // Returns the name under the extra "city" with result code 0, then closes the
                    // host activity.
                    getActivity().setResult(0, intent);
                    getActivity().finish();
                }
            });
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return cityList.size();
        }

        public void bindCity(final CityViewHolder holder, final int position) {
            holder.nameView.setText(cityList.get(position).getName());

        }


        class CityViewHolder  extends RecyclerView.ViewHolder{

            private TextView nameView;

            public CityViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);

            }
        }


        /**
         * 根据数据过滤，找出符合的
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    ArrayList<CityEntity> filteredCities = new ArrayList<>();

                    for(CityEntity city:cities){
                        // The query was lowercased in filterCities, while pinyin is compared as
                        // stored: "bei" matches pinyin "beijing" by prefix, and the name check
                        // matches any name containing the query.
                        if(city.getPinyin().startsWith(constraint.toString())||city.getName().contains(constraint)){
                            filteredCities.add(city);
                        }
                    }

                    FilterResults results  = new FilterResults();
                    results.count = filteredCities.size();
                    results.values = filteredCities;

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    ArrayList<CityEntity> filteredCities = (ArrayList<CityEntity>) results.values;
                    cityList.clear();
                    // cityList is refilled in place, so the adapter keeps the same list object.
                    cityList.addAll(filteredCities);

//                    搜索无结果提示
                    if(results.count == 0){
                        noResultView.setVisibility(View.VISIBLE);

                    }else{
                        noResultView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }
    }



}

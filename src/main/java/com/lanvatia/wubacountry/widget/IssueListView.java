/*
 * A ListView of issue items that loads further pages as the user scrolls to the end. setup has to
 * be called first. It stores the activity, the shared item list and the total page count, inflates
 * the footer once, builds an IssueAdapter and installs the click and scroll listeners. When
 * scrolling stops at the bottom, the footer shows a loading state. The view then either reports
 * that no data is left, when page equals totalPages, or sets loading and asks OnMoreDataListener
 * for more. addData appends that page, advances page and clears loading. Item clicks open an issue
 * screen whose kind depends on mode.
 */
package com.lanvatia.wubacountry.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.app.AppApplication;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.utils.ImageLoader2;

import java.util.List;

public class IssueListView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * The same list object is handed to IssueAdapter in setup, so addData and clearData change
     * what the adapter shows before notifyDataSetChanged runs.
     */
    private List<IssueItem> items;
    private IssueAdapter adapter;

    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    //加载更多相关
    private boolean loading = false;
    /**
     * Number of pages loaded so far. setup resets it to 1, and each addData adds 1.
     */
    private int page = 1;
    /**
     * Kept as a string and parsed each time scrolling stops at the bottom.
     */
    private String totalPages;

    private OnMoreDataListener onMoreDataListener;

    private Activity activity;
    /**
     * Chooses what onItemClick opens. 0 opens the issue detail and needs a login. 1 to 6 open the
     * process screen with a fixed label and the mode digit as a string. Any other value opens
     * nothing.
     */
    public int mode=1;

    public IssueListView(Context context) {
        super(context);
    }

    public IssueListView(Context context, AttributeSet attrs) {
        // Only this constructor removes the divider and sets the selector; the one-argument
        // constructor keeps the ListView defaults.
        super(context, attrs);
        this.setDivider(null);
        this.setSelector(context.getResources().getDrawable(R.drawable.dianjixiaoguo));

    }

    /**
     * 得到listview底部的加载更多,加载进度
     */
    private void initFooter() {
        // The guard makes repeated setup calls add the footer only once. It uses the activity's
        // inflater, so activity must be stored before this runs.
        if (footerView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            footerView = inflater.inflate(R.layout.listview_footer, null);
            footerText = footerView.findViewById(R.id.listview_foot_more);
            footerProgress = footerView.findViewById(R.id.listview_foot_progress);
            footerText.setText("加载更多");
            this.addFooterView(footerView);
        }
    }

    private void setupListeners() {
        this.setOnItemClickListener(this);
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:

                        // getCount includes the footer row, so this matches once the footer is the
                        // last visible row.
                        if (getLastVisiblePosition() == (getCount() - 1)) { // 滚到最底部
                            // The loading text is shown before the page check. On the last page,
                            // showNoMoreData then replaces the text and hides the spinner.
                            showLoading();

                            // Example: with totalPages "3" and page 3, all pages are already
                            // loaded.
                            if (Integer.parseInt(totalPages) == page) {
                                showNoMoreData();

                            } else {
                                // loading stays true until addData runs, so stopping at the bottom
                                // again while a request is pending sends no second request.
                                if (!loading) { // 正在加载时滚动到底部不再加载
                                    loading = true;
                                    onMoreDataListener.onLoadMore();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 设置滚动到底部加载监听
     */
    public void setOnMoreData(OnMoreDataListener onMoreData) {
        this.onMoreDataListener = onMoreData;
    }

    /**
     * 在footer显示加载中
     */
    public void showLoading() {
        // With no rows the footer is left unchanged, so an empty list shows no loading text.
        if (items != null && items.size() > 0) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText("正在加载");
        }
    }

    public void showNoMoreData() {
        if (items != null && items.size() > 0) {
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText("没有更多数据");
        }
    }

    public void hideFooter() {
        // Hides only the text and the spinner; the footer view itself stays in the list.
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
    }

    /**
     * 增加更多数据
     */
    public void addData(List<IssueItem> moreItems) {
        items.addAll(moreItems);
        adapter.notifyDataSetChanged();
        // Advancing page and clearing loading lets the next scroll to the bottom request the
        // following page or detect the last one.
        page += 1;
        loading = false;
    }

    /**
     * 清空
     */
    public void clearData(){
        // adapter is null until setup has run, and then there is nothing to clear.
        if(adapter!=null){
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置完整数据, 覆盖原有数据
     */
    public void setup(Activity activity, List<IssueItem> items, String totalPages, int pageSize) {
        this.activity = activity;
        this.items = items;
        this.totalPages = totalPages;
        // Paging state is reset so that new data starts from page 1 even if a previous request
        // never finished.
        page = 1;
        loading = false;

        initFooter();
        // A new adapter is made on each call, wrapping the caller's list.
        adapter = new IssueAdapter(activity, items);
        this.setAdapter(adapter);

        // Setting the listeners again replaces the ones from an earlier setup call.
        setupListeners();

        /** 不足一页数据，不需要有加载更多脚栏 */
        if (items.size() < pageSize) {
            hideFooter();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on the footer gives a position one past the last item. The get call then throws,
        // and the exception is caught below and only logged.
        try {
            String uid= UserSession.getUserId();
            // This "issues" URL is used by the process screens. Mode 0 swaps in the "issue" path
            // instead.
            String url=ApiUrls.h5BaseUrl+"village/meeting/issues/"+items.get(position).id+".html?userid="+uid;
            switch (mode){
                case 0:
                    // Mode 0 needs a signed-in user; otherwise the login prompt is shown and
                    // nothing opens.
                    if (!AppApplication.isLogin()) {
                        ToastUtil.toLogin(activity);
                    } else {
                        url=ApiUrls.h5BaseUrl+"village/meeting/issue/"+items.get(position).id+".html?userid="+uid;
                        ToastUtil.openIssueDetail(activity, url, items.get(position).id);
                    }
                    break;
                case 1:
                    ToastUtil.openIssueProcess(activity, items.get(position).id, url, "议题状态", "1", "");
                    break;
                case 2:
                    ToastUtil.openIssueProcess(activity, items.get(position).id, url, "受理", "2", items.get(position).process);
                    break;
                case 3:
                    ToastUtil.openIssueProcess(activity, items.get(position).id, url, "审议", "3", items.get(position).process);
                    break;
                case 4:
                    ToastUtil.openIssueProcess(activity, items.get(position).id, url, "详情", "4", items.get(position).process);
                    break;
                case 5:
                    ToastUtil.openIssueProcess(activity, items.get(position).id, url, "执行", "5", items.get(position).process);
                    break;
                case 6:
                    ToastUtil.openIssueProcess(activity, items.get(position).id,url, "完成", "6", items.get(position).process);
                    break;
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses one of three row layouts by image count and caches each row's views in a ViewHolder
     * stored in the row's tag.
     */
    public static class IssueAdapter extends BaseAdapter {

        List<? extends IssueItem> items;
        private Activity activity;

        public IssueAdapter(Activity activity, List<? extends IssueItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: null or empty images give type 0, a text-only row. One image gives type 1.
            // Two or more images give type 2, the three-slot row.
            if (items.get(position).images == null) {
                return 0;
            } else if (items.get(position).images.size() == 0) {
                return 0;
            } else if (items.get(position).images.size() == 1) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, so ListView only
            // recycles rows between items of the same type.
            return 3;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; onItemClick reads items by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up only for a new row. A recycled row reuses the holder from its
            // tag, which fits the layout because ListView passes only same-type rows.
            if (convertView == null) {
                holder = new ViewHolder();

                switch (getItemViewType(position)) {
                    case 1:
                        convertView = activity.getLayoutInflater().inflate(R.layout.lssue_list_intem2, null);
                        holder.image = convertView.findViewById(R.id.img);
                        break;
                    case 2:
                        convertView = activity.getLayoutInflater().inflate(R.layout.lssue_list_intem3, null);
                        holder.image1 = convertView.findViewById(R.id.img1);
                        holder.image2 = convertView.findViewById(R.id.img2);
                        holder.image3 = convertView.findViewById(R.id.img3);
                        break;
                    default:
                        convertView = activity.getLayoutInflater().inflate(R.layout.lssue_list_intem1, null);
                        break;
                }

                // The same text view ids are looked up in every layout, whatever the type.
                holder.title = convertView.findViewById(R.id.txt_title);
                holder.content = convertView.findViewById(R.id.txt_content);
                holder.name = convertView.findViewById(R.id.txt_name);
                holder.time = convertView.findViewById(R.id.txt_time);
                holder.process = convertView.findViewById(R.id.txt_process);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (getItemViewType(position)) {
                case 1:
                    ImageLoader2.loadImage(items.get(position).images.get(0), activity, holder.image);
                    break;
                case 2:
                    // With two images, the third slot is cleared so a recycled row does not keep
                    // an earlier item's picture. With more than three images, only the first three
                    // are shown.
                    if (items.get(position).images.size() == 2) {
                        ImageLoader2.loadImage(items.get(position).images.get(0), activity, holder.image1);
                        ImageLoader2.loadImage(items.get(position).images.get(1), activity, holder.image2);
                        holder.image3.setImageDrawable(null);
                    } else {
                        ImageLoader2.loadImage(items.get(position).images.get(0), activity, holder.image1);
                        ImageLoader2.loadImage(items.get(position).images.get(1), activity, holder.image2);
                        ImageLoader2.loadImage(items.get(position).images.get(2), activity, holder.image3);
                    }

                    break;
            }
            holder.title.setText(items.get(position).title);
            holder.content.setText(items.get(position).content);
            holder.time.setText(items.get(position).time);
            holder.name.setText(items.get(position).name);
            holder.process.setText(items.get(position).process);
            return convertView;
        }

        static class ViewHolder {
            TextView title;
            TextView content;
            ImageView image;
            ImageView image1;
            ImageView image2;
            ImageView image3;
            TextView name;
            TextView time;
            TextView process;
        }
    }

    public interface OnMoreDataListener {
        void onLoadMore();
    }

    public static class IssueItem {
        public String id;
        public String title;
        public String content;
        public String time;
        public String name;
        public String process;
        public List<String> images;
    }

}

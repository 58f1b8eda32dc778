/*
 * Drives one RecyclerView made of header sections followed by a switchable feed. Every element of
 * items except the last is a header row whose view type comes from its getItemType (1 banner, 2
 * menu and 3 tab header are bound). The last element is not shown itself but carries two lists,
 * traffic police news and hot questions, and tabIndex chooses which one fills the rows after the
 * headers. Selecting a tab updates tabIndex and notifies the TabSelectListener; getItemCount,
 * getItemViewType and getItemAt all read tabIndex, so the list changes only after a data set
 * notification such as refresh(). Answer rows get their data through the AnswerDataSource methods
 * this adapter implements.
 */
package com.lanvatia.commlib.dowork.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.account.navigator.AccountNavigator;
import com.lanvatia.wubacountry.yicun.model.BannerBean;
import com.lanvatia.commlib.dowork.model.CityTrafficPoliceItemModel;
import com.lanvatia.commlib.dowork.model.NewsModel;
import com.lanvatia.commlib.farmwork.view.delegate.BannerDelegate;
import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.commlib.article.helper.ArticleOpener;
import com.lanvatia.commlib.question.model.AnswerListBean;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.common.adapter.BaseRecyclerAdapter;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.DensityUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class TrafficPoliceAdapter extends RecyclerView.Adapter implements AnswerViewHolder.AnswerDataSource {
    private static final String TAG = "b";
    private Context context;
    private List<CityTrafficPoliceItemModel> items;
    /**
     * 0 shows the traffic police list and 1 the hot-question list; only onTabSelected changes it.
     */
    private int tabIndex =0;
    public TabSelectListener listener;
    public static final int TYPE_TRAFFIC = 0;
    public static final int TYPE_NEWS = 1;
    public TrafficPoliceAdapter(Context context, List<CityTrafficPoliceItemModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Image URLs are collected in the same order as banners, so the click position reported by the
     * banner widget indexes banners directly to find the url and id to open.
     */
    private void bindBanner(final BannerDelegate.BannerViewHolder holder, final List<BannerBean> banners){
        List imageUrls = new ArrayList();
        for (BannerBean b : banners){
            imageUrls.add(b.image);
        }
        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int pos) {
                String goLink = banners.get(pos).url;
                String id=banners.get(pos).id;
                QuestionRouter.openBanner(context,goLink,id);
            }
        });
        holder.banner.setImages(imageUrls);
        holder.banner.start();
    }

    private void bindMenu(final MenuViewHolder holder, final CityTrafficPoliceItemModel item){
        // With an empty title the tab strip is hidden; otherwise its tabs are cleared first so
        // repeated binds keep exactly one tab holding the title.
        if (TextUtils.isEmpty(item.getTitle())){
            holder.tabLayout.setVisibility(View.GONE);
        }else {
            holder.tabLayout.setVisibility(View.VISIBLE);
            holder.tabLayout.removeAllTabs();
            holder.tabLayout.addTab(holder.tabLayout.newTab().setText(item.getTitle()));
        }
        // The inner menu adapter and its click handler are built only on the first bind of a
        // holder; later binds keep that adapter, with the menu list and item captured then, and
        // only ask it to redraw.
        if (holder.menuRecyclerView.getAdapter() == null){
            BaseRecyclerAdapter<ResultBean> adapter = new MenuItemAdapter(context, R.layout.item_city_traffic_dic_menu,item.getMenus());
            holder.menuRecyclerView.setLayoutManager(new GridLayoutManager(context,4));
            holder.menuRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder vh, int pos) {
                    String name = item.getMenus().get(pos).name;
                    if (TextUtils.isEmpty(name)){
                        return;
                    }
                    if (name.equals("在线值班")){
                        AccountNavigator.open(context,"guanfangzhanghao","gonganjiaojing","公安交警");
                    }else {
                        if (item.getMenus().get(pos).code.startsWith("cms://")){
                            QuestionRouter.openCms(item.getMenus().get(pos).code);
                        }else {
                            QuestionRouter.openMenu(context,item.getMenus().get(pos).code,item.getMenus().get(pos).name);
                        }

                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int pos) {
                    return false;
                }
            });
        }else {
            holder.menuRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
    private void bindTabs(final TabHeaderViewHolder holder){
        // Removing earlier listeners first keeps one listener per tab strip even when the same
        // holder is bound again.
        holder.tabLayout.clearOnTabSelectedListeners();
        holder.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 maps to the traffic list and tab 1 to hot questions; the header holder
                // creates only those two tabs.
                if (tab.getPosition()==0){
                    tabIndex = TYPE_TRAFFIC;
                }else if(tab.getPosition() == 1){
                    tabIndex = TYPE_NEWS;
                }
                // The adapter does not notify itself here; the new tabIndex affects counts and
                // view types after the next data set notification.
                if (listener!=null){
                    listener.onTabChanged(tabIndex);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each branch sets the visibility of every image view, because a recycled holder may still
     * show the images of a previous article.
     */
    private void bindNews(final NewsViewHolder holder, final NewsModel news){
        holder.titleView.setText(news.title);
        holder.typeView.setVisibility(View.GONE);
        holder.timeView.setText(DateUtils.formatDate(news.addtime));
        holder.authorView.setText(news.author);
        // More than two cover images use the image grid; one or two, with coverimg set, use the
        // right-hand thumbnail; anything else shows no image.
        if (news.getCoverimgs()!=null && news.getCoverimgs().size() > 2){
            holder.rightSingleImageView.setVisibility(View.GONE);
            holder.imageGridLayout.setVisibility(View.VISIBLE);
            holder.rightVideoIconView.setVisibility(View.GONE);
            holder.rightImageLayout.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.GONE);
            holder.videoIconView.setVisibility(View.GONE);

            CmsImageLayout.ImageGridAdapter adapter = new CmsImageLayout.ImageGridAdapter(context,news.getCoverimgs());
            holder.imageGridLayout.setAdapter(adapter);
        }else if( news.coverimg != null && news.getCoverimgs() != null && (news.getCoverimgs().size() == 1 || news.getCoverimgs().size() == 2)){
            holder.imageGridLayout.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.GONE);
            holder.videoIconView.setVisibility(View.GONE);

            holder.rightImageLayout.setVisibility(View.VISIBLE);
            holder.rightSingleImageView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) holder.rightSingleImageView.getLayoutParams();
            // Thumbnail width is a third of the screen width after two dim20 margins and 12 px,
            // and height is three quarters of that; e.g. a 1080 px screen with dim20 at 30 px
            // gives (1080 - 60 - 12) / 3 = 336 by 252.
            float width = (DensityUtils.getScreenWidth(context) -
                    context.getResources().getDimension(R.dimen.dim20) * 2 - 12) / 3f;
            lparams.width = (int) width;
            lparams.height = lparams.width * 3 / 4;
            holder.rightSingleImageView.setLayoutParams(lparams);

            ImageLoader2.loadImage(context,news.getFirstCoverImg(),holder.rightSingleImageView);

            // Only infotype "video" shows the play icon over the thumbnail.
            if ("video".equals(news.infotype)){
                holder.rightVideoIconView.setVisibility(View.VISIBLE);
            }else {
                holder.rightVideoIconView.setVisibility(View.GONE);
            }
        } else{
            holder.rightImageLayout.setVisibility(View.GONE);
            holder.rightVideoIconView.setVisibility(View.GONE);
            holder.rightSingleImageView.setVisibility(View.GONE);

            holder.imageGridLayout.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.GONE);
            holder.videoIconView.setVisibility(View.GONE);
        }
        // The grid is visible only in the more-than-two-images branch, where getCoverimgs is
        // non-null; a grid tap records the article with its first cover and opens the news detail
        // page.
        holder.imageGridLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleOpener.record(news.id,news.getCoverimgs().size()>0?news.getFirstCoverImg():"", news.title);
                AppRouter.openWebView(ApiUrls.getNewsDetailUrl(news.id), "");
            }
        });
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent for every row tap; articles whose module is
                // "question" open the question screen by id instead of being recorded and opened
                // as news detail.
                Analytics.onEvent("look_list", news.title);
                if (!"question".equals(news.module)){
                    ArticleOpener.record(news.id,news.getCoverimgs()!=null && news.getCoverimgs().size()>0?news.getFirstCoverImg():"", news.title);
                    AppRouter.openWebView(ApiUrls.getNewsDetailUrl(news.id), "");
                }else {
                    AppRouter.openQuestion(news.id);
                }
            }
        });
    }

    /**
     * Holds both image layouts of a news row, the full-width grid with single image and video
     * icon, and the right-hand thumbnail with its video icon; bindNews switches between them.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView titleView;
        ImageView singleImageView;
        ImageView videoIconView;
        CmsImageLayout imageGridLayout;

        TextView typeView;
        TextView authorView;
        TextView timeView;

        RelativeLayout rightImageLayout;
        ImageView rightSingleImageView;
        ImageView rightVideoIconView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            singleImageView = itemView.findViewById(R.id.iv_single);
            videoIconView = itemView.findViewById(R.id.iv_video);
            imageGridLayout = itemView.findViewById(R.id.village_grid);
            typeView = itemView.findViewById(R.id.tv_type);
            authorView = itemView.findViewById(R.id.tv_author);
            timeView = itemView.findViewById(R.id.tv_time);

            rightImageLayout = itemView.findViewById(R.id.rl_image_right);
            rightSingleImageView = itemView.findViewById(R.id.iv_single_right);
            rightVideoIconView = itemView.findViewById(R.id.iv_video_right);
        }
    }

    /**
     * Creates its two tabs once per holder; bindTabs only attaches the selection listener.
     */
    public static class TabHeaderViewHolder extends RecyclerView.ViewHolder {
        private TabLayout tabLayout;
        public TabHeaderViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tablayout);
            tabLayout.addTab(tabLayout.newTab().setText("交警资讯"));
            tabLayout.addTab(tabLayout.newTab().setText("热门问答"));
        }
    }
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private TabLayout tabLayout;
        private RecyclerView menuRecyclerView;
        public MenuViewHolder(View itemView) {
            super(itemView);
            menuRecyclerView = itemView.findViewById(R.id.dic_menu_rv);
            tabLayout = itemView.findViewById(R.id.tablayout);
        }
    }

    /**
     * The listener receives TYPE_TRAFFIC or TYPE_NEWS when the user switches tabs.
     */
    public void setTabListener(TabSelectListener listener){
        this.listener = listener;
    }
    public interface TabSelectListener{
        void onTabChanged(int type);
    }
    /**
     * Part of AnswerDataSource, so answer rows can make the whole list redraw.
     */
    @Override
    public void refresh(){
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Counts the header rows (all items but the last) plus the chosen list of the last item;
        // e.g. 4 items with 10 traffic entries give 3 + 10 = 13 rows.
        if (items==null || items.size()==0){
            return 0;
        }
        if (tabIndex == 0){
            return items.size() - 1 + items.get(items.size()-1).getTrafficPolices().size();
        }else {
            return items.size() - 1 + items.get(items.size()-1).getHotQuestions().size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Positions before the last item are headers typed by the item itself; all later positions
        // are feed rows, type 5 for hot questions and 4 for traffic news.
        if ( position < items.size() - 1){
            return items.get(position).getItemType();
		}
        if (tabIndex == 1){
            return 5;
        }else {
            return 4;
        }
    }

    /**
     * Feed positions are offset by the header count; e.g. with 4 items, position 5 reads entry 5 -
     * 4 + 1 = 2 of the chosen list.
     */
    private Object getItemAt(int position,int tabType){
        if ( position < items.size() - 1){
            return items.get(position);
		}
		if (tabType == 0){
		    return items.get(items.size()-1).getTrafficPolices().get(position - items.size() + 1);
        }else {
		    return items.get(items.size()-1).getHotQuestions().get(position - items.size() + 1);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case casts the holder to the class onCreateViewHolder builds for the same type
        // number.
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case 1:
                bindBanner((BannerDelegate.BannerViewHolder) holder,items.get(position).getBanners());
                break;
            case 2:
                bindMenu((MenuViewHolder) holder,items.get(position));
                break;
            case 3:
                bindTabs((TabHeaderViewHolder) holder);
                break;
            case 4:
                bindNews((NewsViewHolder) holder,(NewsModel)getItemAt(position,TYPE_TRAFFIC));
                break;
            // Answer rows also get their index within the hot-question list, using the same header
            // offset as getItemAt.
            case 5:
                ((AnswerViewHolder) holder)
                        .bind((AnswerListBean.Answer)getItemAt(position,TYPE_NEWS),position - items.size() + 1);
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Banner, menu, tab header and news rows inflate their layouts against the parent without
        // attaching; answer rows are built by AnswerViewHolder with this adapter as their data
        // source.
        switch (viewType){
            case 1:
                View banner = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_farmwork_banner_delagate, parent, false);
                return new BannerDelegate.BannerViewHolder(banner);
            case 2:
                View menu = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_city_traffic_police_dic_menu, parent, false);
                return new MenuViewHolder(menu);
            case 3:
                View tab = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_city_traffic_police_news_menu, parent, false);
                return new TabHeaderViewHolder(tab);
            case 4:
                View news = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_news_layout, parent, false);
                return new NewsViewHolder(news);
            case 5:
                return AnswerViewHolder.create(context, this);
        }

        return null;
    }

    /**
     * Gives answer rows the hot-question list of the last item, the same list getItemAt reads for
     * type 5.
     */
    @Override
    public List<AnswerListBean.Answer> getAnswers() {
        return items.get(items.size() - 1).getHotQuestions();
    }

}

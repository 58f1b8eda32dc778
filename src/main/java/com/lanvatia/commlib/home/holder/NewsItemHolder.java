/*
 * Binds one news entry into a row with title, channel tag, author, formatted time, cover images
 * and top and recommended labels. The number of cover images picks the layout: a grid for three or
 * more, one large image for one or two, and none otherwise, with the right-side image views hidden
 * in every branch. Tapping the row or a grid image opens the article, or a question when the
 * module is "question" (row taps only). New listeners are set on every bind, so they capture the
 * item currently shown.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.article.helper.ArticleOpener;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.news.model.NewsList;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.Analytics;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.DateUtils;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.widget.CmsImageLayout;

import java.util.List;

public class NewsItemHolder extends BaseHolder<NewsList.News> implements View.OnClickListener {
    private TextView titleView;
    private ImageView singleImage;
    private ImageView videoIcon;
    private CmsImageLayout imageGrid;
    private TextView typeView;
    private TextView authorView;
    private TextView timeView;
    private RelativeLayout rightImageLayout;
    private ImageView rightSingleImage;
    private ImageView rightVideoIcon;
    /**
     * Same view as itemView, kept as the row's tap target.
     */
    private View rootView;
    private TextView topLabel;
    private TextView hotLabel;

    private Context context;

    public NewsItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        titleView = itemView.findViewById(R.id.tv_title);
        singleImage = itemView.findViewById(R.id.iv_single);
        videoIcon = itemView.findViewById(R.id.iv_video);
        imageGrid = itemView.findViewById(R.id.village_grid);
        typeView = itemView.findViewById(R.id.tv_type);
        authorView = itemView.findViewById(R.id.tv_author);
        timeView = itemView.findViewById(R.id.tv_time);
        rightImageLayout = itemView.findViewById(R.id.rl_image_right);
        rightSingleImage = itemView.findViewById(R.id.iv_single_right);
        rightVideoIcon = itemView.findViewById(R.id.iv_video_right);
        topLabel = itemView.findViewById(R.id.top_tv);
        hotLabel = itemView.findViewById(R.id.hot_tv);

    }

    public static NewsItemHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_layout, parent, false);
        return new NewsItemHolder(context, view);
    }

    @Override
    public void bindData(NewsList.News news) {
        // news must be non-null, since its fields are read directly from here on.
        super.bindData(news);
        titleView.setText(news.title);

        // A null or empty channel name hides the type tag.
        if (TextUtils.isEmpty(news.channelname)) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(news.channelname);
        }

        timeView.setText(DateUtils.formatTime(news.addtime));
        authorView.setText(news.author);
        List<String> images = news.coverimg;

        // Example: three cover images fill the grid with all three; two show only the first in
        // singleImage; zero or a null list hides every image view.
        if (images != null && images.size() > 2) {
            rightSingleImage.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            rightVideoIcon.setVisibility(View.GONE);
            rightImageLayout.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
            CmsImageLayout.ImageGridAdapter adapter = new CmsImageLayout.ImageGridAdapter(context, news.coverimg);
            imageGrid.setAdapter(adapter);
        } else if (images != null && (images.size() == 1 || news.coverimg.size() == 2)) {
            imageGrid.setVisibility(View.GONE);
            singleImage.setVisibility(View.VISIBLE);
            rightImageLayout.setVisibility(View.GONE);
            rightSingleImage.setVisibility(View.GONE);
            rightVideoIcon.setVisibility(View.GONE);
            ImageLoader2.loadImage(context, news.coverimg.get(0), singleImage);
            // The video icon overlays the single image only when infotype is "video"; the grid
            // branch always hides it.
            if ("video".equals(news.infotype)) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }
        } else {
            rightImageLayout.setVisibility(View.GONE);
            rightVideoIcon.setVisibility(View.GONE);
            rightSingleImage.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
        }
        // Set whichever branch ran; any grid cell opens the article, never a question, and records
        // the first cover image.
        imageGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ArticleOpener.record(news.id, news.coverimg.size() > 0 ? news.coverimg.get(0) : "", news.title);
                        AppRouter.openArticle(ApiUrls.getNewsDetailUrl(news.id), "");
                    }
                }
        );
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent("look_list", news.title);
                        if ("question".equals(news.module)) {
                            AppRouter.openQuestion(news.id);
                        } else {
                            // This handler allows a null cover list and then records an empty
                            // image string.
                            ArticleOpener.record(news.id, news.coverimg != null && news.coverimg.size() > 0 ? news.coverimg.get(0) : "", news.title);
                            AppRouter.openArticle(ApiUrls.getNewsDetailUrl(news.id), "");
                        }
                    }
                }
        );

        // A label shows only when the value is exactly "1"; null, empty or any other value hides
        // it.
        if (!TextUtils.isEmpty(news.top) && news.top.equals("1")) {
            topLabel.setVisibility(View.VISIBLE);
        } else {
            topLabel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(news.recommend) && news.recommend.equals("1")) {
            hotLabel.setVisibility(View.VISIBLE);
        } else {
            hotLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the news list through NewsListOpener when the clicked view is all_news_ll; other
        // ids do nothing.
        if (v.getId() == R.id.all_news_ll) {
            NewsListOpener.open(v.getContext());
        }
    }
}

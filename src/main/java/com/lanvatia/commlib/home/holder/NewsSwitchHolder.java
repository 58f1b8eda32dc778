/*
 * Shows the home page's rotating headline strip, one small card per TopNews item, inside an
 * NFSwitchView. bindNews sizes the row, replaces the cards and sets a click handler that opens the
 * headline list page for the stored city.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.village.model.TopNews;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.widget.NFSwitchView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯滚动焦点图holder
 */
public class NewsSwitchHolder extends RecyclerView.ViewHolder  {
    public NFSwitchView switchView;
    /**
     * Assigned only by create(); the constructor leaves it null, yet card inflation and the click
     * handler both need it, so holders must come from create().
     */
    private Context context;

    public static NewsSwitchHolder create(Context context, ViewGroup parent){
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_headthree, parent, false);
        NewsSwitchHolder newsSwitchHolder = new NewsSwitchHolder(view);
        newsSwitchHolder.context = context;
        return newsSwitchHolder;
    }

    public NewsSwitchHolder(View itemView) {
        super(itemView);
        switchView = itemView.findViewById(R.id.swcView_Head);
    }
    /**
     * Builds one card per item, with title[0] on the first line and title[1] on the second; each
     * title array must have at least two entries.
     */
    private List<View> buildNewsViews(List<TopNews> news){
        List<View> views = new ArrayList<>();
        for (int i = 0;i<news.size();i++){
            LinearLayout ll_card = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_index_news,null);
            TextView tv1 = ll_card.findViewById(R.id.tv1);
            TextView tv2 = ll_card.findViewById(R.id.tv2);
            tv1.setText(news.get(i).title[0]);
            if(news.get(i).title[1]!=null){
                tv2.setText(news.get(i).title[1]);
            }else{
                // A null second title hides that line instead of showing empty text.
                tv2.setVisibility(View.GONE);
            }
            views.add(ll_card);
        }
        return views;
    }
    public void bindNews(List<TopNews> news){
        ViewGroup.LayoutParams lp1 = itemView.getLayoutParams();
        // -2 is WRAP_CONTENT, so a null or empty list collapses the row to zero height rather than
        // leaving a blank strip.
        if(news!=null && !news.isEmpty()){
            lp1.height = -2;
        }else{
            lp1.height = 0;
        }
        itemView.setLayoutParams(lp1);
        // Old cards are removed first so that a rebind does not stack new cards on top of the
        // previous ones.
        switchView.removeAllViews();
        // A null list is replaced by an empty one, so setViews always receives a list.
        List<View> views = buildNewsViews(news != null ? news : new ArrayList<TopNews>());
        switchView.setViews(views);
        // 焦点图点击事件
        switchView.setOnItemClickListener(new NFSwitchView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                MobclickAgent.onEvent(context, "index_toutiao");
                String temPath = ApiUrls.getNewsListUrl(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode),
                        "homepage", "头条");
                AppRouter.openWeb(temPath,
                        "头条");
            }
        });
    }
}

/*
 * Renders a news section header whose one behaviour is a tap on all_news_ll, which opens the news
 * channel list for the city saved under the "citycode" preference or the session's default city.
 */
package com.lanvatia.commlib.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.PreferenceHelper;

public class NewsHeaderHolder extends BaseHolder<String> implements View.OnClickListener {
    public NewsHeaderHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.all_news_ll).setOnClickListener(this);
    }

    public static NewsHeaderHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_header, parent, false);
        return new NewsHeaderHolder(view);
    }

    @Override
    public void onClick(View v) {
        // The id check limits the action to that one view, the only one this holder registers
        // itself on.
        if (v.getId() == R.id.all_news_ll) {
            AppRouter.openChannel(ApiUrls.getNewsListUrl(PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode), "homepage", "头条"), "头条");
        }
    }
}

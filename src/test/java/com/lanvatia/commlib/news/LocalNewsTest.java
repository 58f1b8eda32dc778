package com.lanvatia.commlib.news;

import static com.lanvatia.commlib.publish.PublishSteps.host;
import static com.lanvatia.commlib.publish.PublishSteps.opened;
import static com.lanvatia.commlib.publish.PublishSteps.showing;
import static com.lanvatia.commlib.publish.PublishSteps.signedIn;
import static com.lanvatia.commlib.publish.PublishSteps.tapRow;
import static com.lanvatia.commlib.publish.PublishSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.cms.view.activity.CmsAddressSettingActivity;
import com.lanvatia.commlib.db.dao.NewsColumnsStore;
import com.lanvatia.commlib.news.view.activity.ChannelSelectActivity;
import com.lanvatia.commlib.news.view.activity.ColumnSelectActivity;
import com.lanvatia.commlib.news.view.activity.NewsColumnsSettingActivity;
import com.lanvatia.commlib.news.view.activity.NewsMainActivity;
import com.lanvatia.commlib.news.view.activity.NewsRecordActivity;
import com.lanvatia.commlib.newsfeed.helper.NewsListOpener;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.yicun.model.eventbean.LocationGetInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The local news with a tab per channel chosen, the channels chosen in the settings, the
 * articles read, and the channel chosen before writing.
 */
@RunWith(StandIn.class)
public class LocalNewsTest {

    private NewsMainActivity news() {
        signedIn();
        Activity host = host();
        NewsListOpener.open(host);
        return opened(host, NewsMainActivity.class);
    }

    private static boolean hasTab(Activity news, String name) {
        TabLayout tabs = news.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.equals(String.valueOf(tabs.getTabAt(i).getText()))) return true;
        }
        return false;
    }

    @Test
    public void newsListShowsTheArticlesAndRecordsTheOneRead() {
        NewsMainActivity news = news();
        View page = news.findViewById(R.id.viewpager);
        waitFor(() -> showing(page, "春耕农资补贴发放通知") != null);
        assertEquals(true, hasTab(news, "推荐"));
        ((View) showing(page, "春耕农资补贴发放通知").getParent().getParent()).performClick();

        Activity host = host();
        NewsListOpener.openNewsRecord(host);
        NewsRecordActivity records = opened(host, NewsRecordActivity.class);
        assertNotNull(showing(records.findViewById(R.id.listview), "春耕农资补贴发放通知"));
    }

    @Test
    public void channelGivenUpInTheSettingsLeavesTheNews() {
        NewsMainActivity news = news();
        waitFor(() -> hasTab(news, "党务公开"));

        Activity host = host();
        NewsListOpener.startMenuPage(host);
        ActivityController<NewsColumnsSettingActivity> settings = Robolectric.buildActivity(NewsColumnsSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        View list = settings.get().findViewById(R.id.listview);
        waitFor(() -> showing(list, "党务公开") != null);
        showing(list, "党务公开").performClick();
        settings.pause().stop().destroy();

        waitFor(() -> !hasTab(news, "党务公开"));
        assertEquals(true, hasTab(news, "头条"));
    }

    @Test
    public void columnChosenInTheCmsSettingsIsKept() {
        signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmsAddressSettingActivity.class).putExtra("channel", "homepage");
        CmsAddressSettingActivity settings = Robolectric.buildActivity(CmsAddressSettingActivity.class, intent).setup().get();
        View columns = settings.findViewById(R.id.fl_container_channel);
        waitFor(() -> showing(columns, "通知公告") != null);
        assertEquals(false, NewsColumnsStore.isColumnSelected("12"));
        ((View) showing(columns, "通知公告")).performClick();
        assertEquals(true, NewsColumnsStore.isColumnSelected("12"));
    }

    @Test
    public void locationFoundBeforeTheCmsSettingsOpenIsShownWithoutAFailedHandler() {
        signedIn();
        String district = UserSession.position.district;
        UserSession.position.district = "资阳区";
        EventBusUtils.postSticky(new LocationGetInfo(true));
        FailedHandlers watcher = new FailedHandlers();
        EventBusUtils.register(watcher);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmsAddressSettingActivity.class).putExtra("channel", "homepage");
            CmsAddressSettingActivity settings = Robolectric.buildActivity(CmsAddressSettingActivity.class, intent).setup().get();
            assertEquals("当前定位:资阳区", ((TextView) settings.findViewById(R.id.tv_location_city)).getText().toString());
        } finally {
            EventBusUtils.unregister(watcher);
            EventBusUtils.removeStickyEvent(LocationGetInfo.class);
            UserSession.position.district = district;
        }
        assertEquals(new ArrayList<Throwable>(), watcher.failed);
    }

    @Test
    public void channelChosenBeforeWritingGoesToItsColumns() {
        signedIn();
        Activity host = host();
        NewsListOpener.open(host, "1", "村委会");
        ChannelSelectActivity channels = opened(host, ChannelSelectActivity.class);
        tapRow(channels.findViewById(R.id.rv_list), "党务公开");
        ColumnSelectActivity columns = opened(channels, ColumnSelectActivity.class);
        EContenBean bean = columns.getIntent().getParcelableExtra("contenBean");
        assertEquals("dangwugongkai", bean.channelalias);
        assertEquals("村委会", bean.author);
        assertNull(bean.columnalias);
    }

    /** What the event bus reports of a handler that threw, instead of letting it through. */
    public static class FailedHandlers {
        final List<Throwable> failed = new ArrayList<>();

        @Subscribe
        public void onFailed(SubscriberExceptionEvent event) {
            failed.add(event.throwable);
        }
    }
}

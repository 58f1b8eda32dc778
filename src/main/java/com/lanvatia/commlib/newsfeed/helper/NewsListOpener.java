package com.lanvatia.commlib.newsfeed.helper;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.news.view.activity.ChannelSelectActivity;
import com.lanvatia.commlib.news.view.activity.ColumnSelectActivity;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the local-news screens: the news, the channel and column choice before writing, the
 * columns shown, the reading record.
 */
public class NewsListOpener {

    /**
     * 本地新闻
     */
    public static void open(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.news.view.activity.NewsMainActivity"));
    }

    /**
     * 选择频道: type "1" to write in the channel picked (signed by author), "2" to read its area news.
     */
    public static void open(Context context, String type, String author) {
        context.startActivity(new Intent(context, ChannelSelectActivity.class).putExtra("type", type).putExtra("author", author));
    }

    public static void startAuthorPage(Context context, String type, String author) {
        open(context, type, author);
    }

    /**
     * 选择栏目 of the article's channel, then the editor.
     */
    public static void openRelease(Context context, EContenBean bean) {
        context.startActivity(new Intent(context, ColumnSelectActivity.class).putExtra("contenBean", bean));
    }

    public static void open(Context context, EContenBean bean) {
        openRelease(context, bean);
    }

    public static void openEditor(Context context, EContenBean bean) {
        openRelease(context, bean);
    }

    public static void startEditor(Context context, EContenBean bean) {
        openRelease(context, bean);
    }

    /**
     * A page of the site (the headline account's application and its state).
     */
    public static void open(Context context, String url) {
        AppRouter.openYicunUrl(url, "");
    }

    public static void startWebPage(Context context, String url) {
        open(context, url);
    }

    /**
     * 选择栏目: the news columns shown.
     */
    public static void startMenuPage(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.news.view.activity.NewsColumnsSettingActivity"));
    }

    /**
     * 最近阅读记录
     */
    public static void openNewsRecord(Context context) {
        AppRouter.start(AppRouter.intent("com.lanvatia.commlib.news.view.activity.NewsRecordActivity"));
    }
}

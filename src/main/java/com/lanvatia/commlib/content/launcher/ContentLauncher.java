package com.lanvatia.commlib.content.launcher;

import android.content.Context;
import android.content.Intent;

import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.view.acitivty.EditorActivity;
import com.lanvatia.commlib.richeditor.view.acitivty.PreviewActivity;

/**
 * Opens the article editor and its preview with the article being written.
 */
public class ContentLauncher {

    /**
     * The editor (编辑发状态) for an article whose channel and column are chosen.
     */
    public static void start(Context context, EContenBean bean) {
        context.startActivity(new Intent(context, EditorActivity.class).putExtra("contenBean", bean));
    }

    public static void launchEditor(Context context, EContenBean bean) {
        start(context, bean);
    }

    /**
     * The preview of a written article, from which it is published.
     */
    public static void launch(Context context, EContenBean bean) {
        context.startActivity(new Intent(context, PreviewActivity.class).putExtra("contenBean", bean));
    }
}

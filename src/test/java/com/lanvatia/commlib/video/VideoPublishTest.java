package com.lanvatia.commlib.video;

import static com.lanvatia.commlib.publish.PublishSteps.host;
import static com.lanvatia.commlib.publish.PublishSteps.opened;
import static com.lanvatia.commlib.publish.PublishSteps.settle;
import static com.lanvatia.commlib.publish.PublishSteps.showing;
import static com.lanvatia.commlib.publish.PublishSteps.showingPart;
import static com.lanvatia.commlib.publish.PublishSteps.signedIn;
import static com.lanvatia.commlib.publish.PublishSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.PutVideoActivity;
import com.lanvatia.commlib.common.view.activity.VideoHomeActivity;
import com.lanvatia.commlib.common.view.activity.VideoListActivity;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.ValidUtils;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.lanvatia.commlib.user.AccountTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A video is published from its form (服务 → 益村视频 → 发布; the video uploaded to the server first) and shows on
 * the video home with its poster, which the services' 益村视频 opens.
 */
@RunWith(StandIn.class)
public class VideoPublishTest {

    /** 服务 → 益村视频 → its 发布. */
    /** Publishes a video of user under 美丽风景 through the app's own request, and waits for it. */
    private static void publishVideo(String text, String user, String file) {
        boolean[] saved = new boolean[1];
        MenuApi.publishInfo("美丽风景", "fengjing", "", "430902000000", text, user, new ArrayList<>(),
                Collections.singletonList(file), "2", "", "", "", "", new NetCallback() {
                    @Override
                    public void onResponse(int code, JSONObject data, String msg, int id) {
                        saved[0] = code == 0;
                    }
                });
        waitFor(() -> saved[0]);
    }

    private PutVideoActivity form() {
        AccountTestBase.loginSeededUser();
        AccountTestBase.tapService("益村视频");
        VideoHomeActivity home = AccountTestBase.next(VideoHomeActivity.class);
        FloatingActionMenu put = home.findViewById(R.id.menu_put);
        for (int i = 0; i < put.getChildCount(); i++) {
            if (put.getChildAt(i) instanceof FloatingActionButton) put.getChildAt(i).performClick();
        }
        PutVideoActivity form = AccountTestBase.next(PutVideoActivity.class);
        try {
            Thread.sleep(900); // a user's taps are apart: past the fast-click guard
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    @Test
    public void publishedVideoShowsOnTheVideoHome() throws Exception {
        PutVideoActivity form = form();
        GridView categories = form.findViewById(R.id.grid_light);
        waitFor(() -> categories.getAdapter().getCount() > 0);
        categories.performItemClick(null, 1, 1);
        ((EditText) form.findViewById(R.id.tip_edit_text).findViewById(R.id.tv_content)).setText("村里的篮球赛真热闹");

        UploadImageGridView grid = form.findViewById(R.id.upload_grid_view);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(104, pick.requestCode);
        File video = File.createTempFile("game", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        media.setMimeType("video/mp4");
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor(() -> grid.getVedioAttachid() != null);

        form.findViewById(R.id.txt_header_right).performClick();
        waitFor(form::isFinishing);
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(VideoHomeActivity.class.getName(), home.getComponent().getClassName());

        VideoHomeActivity feed = Robolectric.buildActivity(VideoHomeActivity.class, home).setup().get();
        View list = feed.findViewById(R.id.recycler_view);
        waitFor(() -> showing(list, "村里的篮球赛真热闹") != null);
        View card = showing(list, "村里的篮球赛真热闹");
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        assertTrue(showing(card, "测试用户") != null); // its poster
    }

    @Test
    public void videoOfTheFeedOpensInTheSwipeList() {
        signedIn();
        UserSession.setUserId("u1");
        // a video of its own, the newest: first on the feed whatever other tests published before
        publishVideo("晒谷场上的丰收", "u1", "upload/files/v3.mp4");
        Activity host = host();
        host.startActivity(new Intent(host, VideoHomeActivity.class));
        VideoHomeActivity feed = opened(host, VideoHomeActivity.class);
        View list = feed.findViewById(R.id.recycler_view);
        waitFor(() -> showing(list, "晒谷场上的丰收") != null);
        ((View) showing(list, "晒谷场上的丰收").getParent()).performClick();
        VideoListActivity videos = opened(feed, VideoListActivity.class);
        View pages = videos.findViewById(R.id.rv_list);
        waitFor(() -> showingPart(pages, "晒谷场上的丰收") != null);
    }

    @Test
    public void blockedPostersVideoIsLeftOutOfTheSwipeList() {
        signedIn();
        UserSession.setUserId("u1");
        // the newest video, of a user that this user has blocked; no video watched yet
        publishVideo("河边钓鱼的午后", "u9", "upload/files/v4.mp4");
        ValidUtils.saveBlockedUser("u9", "村民9", "");
        Activity host = host();
        host.startActivity(new Intent(host, VideoListActivity.class));
        VideoListActivity videos = opened(host, VideoListActivity.class);
        RecyclerView pages = videos.findViewById(R.id.rv_list);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
        assertNull(showingPart(pages, "河边钓鱼的午后"));
    }

    @Test
    public void formWithoutVideoIsRefused() {
        PutVideoActivity form = form();
        ((EditText) form.findViewById(R.id.tip_edit_text).findViewById(R.id.tv_content)).setText("只有文字没有视频");
        form.findViewById(R.id.txt_header_right).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("请选择视频")); // (the main screen's network toast may come later)
        assertFalse(form.isFinishing());
    }

    @Test
    public void videoHomeFromTheServicesListsTheVideos() {
        AccountTestBase.loginSeededUser();
        AccountTestBase.tapService("益村视频");
        VideoHomeActivity home = AccountTestBase.next(VideoHomeActivity.class);
        View root = home.getWindow().getDecorView();
        waitFor(() -> showing(root, "清晨的稻田") != null);
        assertTrue(showing(root, "益村视频") != null);
    }
}

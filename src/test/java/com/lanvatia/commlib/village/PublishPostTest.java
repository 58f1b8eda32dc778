package com.lanvatia.commlib.village;

import com.lanvatia.commlib.profile.view.fragment.UserDynamicFragment;
import com.lanvatia.commlib.user.view.activity.PersonalHomeActivity;
import com.lanvatia.nflib.model.FriendListBean;
import org.robolectric.util.ReflectionHelpers;
import static com.lanvatia.commlib.village.VillageTests.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.ZhuTiActivity;
import com.lanvatia.commlib.common.view.activity.ImglookActivity;
import com.lanvatia.commlib.village.view.activity.PutSuggestActivity;
import com.lanvatia.commlib.village.view.activity.PutVillageActivity;
import com.lanvatia.commlib.village.view.activity.PutWithClassActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.commlib.village.view.activity.VIllageInfoActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.testing.MenuTaps;
import com.lanvatia.wubacountry.testing.PhotoPick;
import com.lanvatia.wubacountry.testing.StandIn;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A post published to a village feed opens in its detail from the poster's home page, its photo there opening the viewer (a post of
 * 服务 → 农机知识, opened from its row on the 动态 tab); a post
 * of a class keeps its class;
 * an empty post and a suggestion from a non-member are refused; a suggestion not marked 公开 is sent as not public.
 */
@RunWith(StandIn.class)
public class PublishPostTest {

    private static PutVillageActivity openPublish() {
        AppRouter.openPostPublish("minqing", "民情工作室");
        return openRouted(PutVillageActivity.class);
    }

    @Test
    public void publishedPostOpensInItsDetail() throws Exception {
        signedIn();
        PutVillageActivity publish = openPublish();
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("村里新修了一条水泥路");
        tapGuarded(publish.findViewById(R.id.btn_save));
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject post = get("friend/circle/detail.html?id=" + latestPostId()).getJSONObject("friend");
        assertEquals("dangdaibiaominqing", post.getString("themealias"));

        // the poster's home page (个人主页) lists it first in its 动态; its row opens it
        AppRouter.openUserHome(UserSession.getUserId());
        PersonalHomeActivity home = openRouted(PersonalHomeActivity.class);
        androidx.fragment.app.Fragment posts = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserDynamicFragment) posts = f;
        }
        androidx.recyclerview.widget.RecyclerView list = posts.getView().findViewById(R.id.recyclerview);
        java.util.List<FriendListBean> friends = ReflectionHelpers.getField(posts, "friends");
        waitFor(() -> !friends.isEmpty() && list.getChildCount() > 1);
        assertEquals(post.getString("id"), friends.get(0).id);
        list.getChildAt(1).performClick(); // the row after the list's pull-down header
        VIllageInfoActivity detail = openRouted(VIllageInfoActivity.class);
        TextView content = detail.findViewById(R.id.txt_village_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("村里新修了一条水泥路", content.getText().toString());
    }

    @Test
    public void photoOfAPostShowsInItsDetailAndOpensTheViewer() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        // 服务 → 农机知识 → its 发布
        ZhuTiActivity page = MenuTaps.open(ZhuTiActivity.class, MenuTaps.service("农机知识"));
        FloatingActionMenu put = page.findViewById(R.id.menu_put);
        for (int i = 0; i < put.getChildCount(); i++) {
            if (put.getChildAt(i) instanceof FloatingActionButton) put.getChildAt(i).performClick();
        }
        PutVillageActivity publish = openStarted(page, PutVillageActivity.class);
        UploadImageGridView photos = publish.findViewById(R.id.put_village_noscrollgridview);
        PhotoPick.into(publish, photos);
        shadowOf(publish).getNextStartedActivity(); // the picker, which has answered
        waitFor(() -> photos.adapter.getImageKeys().size() == 1);
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("新买的插秧机到了");
        tapGuarded(publish.findViewById(R.id.btn_save));
        waitFor(publish::isFinishing);

        MenuTaps.tapIn(2, "新买的插秧机到了"); // its row on the 动态 tab
        VIllageInfoActivity detail = openRouted(VIllageInfoActivity.class);
        TextView content = detail.findViewById(R.id.txt_village_content);
        waitFor(() -> content.getText().length() > 0);
        ImageView photo = detail.findViewById(R.id.img_village_image);
        assertEquals(View.VISIBLE, photo.getVisibility());
        photo.performClick();
        ImglookActivity viewer = openRouted(ImglookActivity.class);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.photoviewpager_imglook)).getAdapter().getCount());
    }

    @Test
    public void postOfAClassKeepsItsClass() throws Exception {
        signedIn();
        PreferenceHelper.getInstance().putStringPref("beauty_column", "[{\"name\":\"乡村美食\",\"code\":\"meishi\"}]");
        PutWithClassActivity publish = open(PutWithClassActivity.class, new Intent().putExtra("title", "发布"));
        android.view.ViewGroup classes = publish.findViewById(R.id.put_type);
        classes.getChildAt(0).findViewById(R.id.tv_label).performClick();
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("腊月里家家户户熏腊肉");
        tapGuarded(publish.findViewById(R.id.txt_header_right));
        waitFor(publish::isFinishing);
        JSONObject post = get("friend/circle/detail.html?id=" + latestPostId()).getJSONObject("friend");
        assertEquals("腊月里家家户户熏腊肉", post.getString("textField"));
        assertEquals("meishi", post.getString("classifycode"));
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        signedIn();
        PutVillageActivity publish = openPublish();
        tapGuarded(publish.findViewById(R.id.btn_save));
        assertEquals(publish.getString(R.string.not_input), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void suggestionFromANonMemberIsRefused() throws Exception {
        signedIn();
        AppRouter.openSuggestionPublish("建言献策");
        PutSuggestActivity suggest = openRouted(PutSuggestActivity.class);
        ((TipsEditText) suggest.findViewById(R.id.put_village_content)).setText("建议在村口加装路灯");
        tapGuarded(suggest.findViewById(R.id.txt_header_right));
        assertEquals("您还不是党员，暂时不能发布", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void suggestionWithPublicClearedIsSentAsNotPublic() throws Exception {
        signedIn();
        PreferenceHelper.getInstance().putStringPref("partyAreacode", "430902000000");
        AppRouter.openSuggestionPublish("建言献策");
        PutSuggestActivity suggest = openRouted(PutSuggestActivity.class);
        android.widget.GridView labels = suggest.findViewById(R.id.grid_light);
        waitFor(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 0);
        labels.performItemClick(null, 0, 0);
        suggest.findViewById(R.id.ll_public).performClick(); // 公开 on
        suggest.findViewById(R.id.ll_public).performClick(); // and off again
        ((TipsEditText) suggest.findViewById(R.id.put_village_content)).setText("建议在村口修一座桥");
        tapGuarded(suggest.findViewById(R.id.txt_header_right));
        waitFor(suggest::isFinishing);
        JSONObject stored = null;
        for (Object row : get("suggest/list.html?areacode=430902000000").getJSONArray("list")) {
            if ("建议在村口修一座桥".equals(((JSONObject) row).getString("textField"))) stored = (JSONObject) row;
        }
        assertEquals("0", stored.getString("visibility"));
    }

    private static String latestPostId() throws Exception {
        return get("friend/circle/list.html").getJSONArray("friends").getJSONObject(0).getString("id");
    }
}

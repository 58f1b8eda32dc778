package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.village.view.activity.PutAssetActivity;
import com.lanvatia.commlib.village.view.activity.PutAssetSupportActivity;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A collective asset, its type and state picked from the server's options, is published;
 * without images it is refused.
 */
@RunWith(StandIn.class)
public class AssetPublishTest {

    private static PutAssetActivity openAsset() throws Exception {
        signedIn();
        ModuleRouter.openAssetPublish(null, "资产资源");
        return openRouted(PutAssetActivity.class);
    }

    /** Taps the row that opens an option list, picks the first option and hands it back. */
    private static void pickOption(PutAssetActivity asset, int rowId) throws Exception {
        asset.findViewById(rowId).performClick();
        Intent request = shadowOf(asset).peekNextStartedActivityForResult().intent;
        PutAssetSupportActivity options = Robolectric.buildActivity(PutAssetSupportActivity.class, request).setup().get();
        tapFirstRow(options.findViewById(R.id.listview));
        returnResult(asset, options);
    }

    @Test
    public void assetIsPublished() throws Exception {
        PutAssetActivity asset = openAsset();
        pickOption(asset, R.id.txt_class);
        pickOption(asset, R.id.txt_status);
        assertEquals("土地", ((TextView) asset.findViewById(R.id.txt_class)).getText().toString());
        // what the image screen and the area picker hand back
        handBack(asset, 99, new Intent().putExtra("title", "图片选择")
                .putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList("key1")))
                .putStringArrayListExtra("showimgs", new ArrayList<>(Arrays.asList("http://localhost/1.jpg"))).putExtra("img", ""));
        handBack(asset, 10, new Intent().putExtra("id", "430902100201").putExtra("name", "新民村"));
        ((EditText) asset.findViewById(R.id.edit_title)).setText("村东头二十亩水田出租");
        ((EditText) asset.findViewById(R.id.edit_area)).setText("20");
        ((EditText) asset.findViewById(R.id.edit_price)).setText("3");
        ((EditText) asset.findViewById(R.id.edit_time)).setText("5");
        ((EditText) asset.findViewById(R.id.edit_address)).setText("新民村东组");
        ((EditText) asset.findViewById(R.id.edit_name)).setText("王会计");
        ((EditText) asset.findViewById(R.id.edit_phone)).setText("13900000004");
        asset.findViewById(R.id.txt_remarks).performClick();
        Intent request = shadowOf(asset).peekNextStartedActivityForResult().intent;
        PutAssetSupportActivity remarks = Robolectric.buildActivity(PutAssetSupportActivity.class, request).setup().get();
        ((EditText) remarks.findViewById(R.id.edit_remarks)).setText("水源充足，交通便利，可整体出租");
        remarks.findViewById(R.id.txt_header_right).performClick();
        returnResult(asset, remarks);
        tapGuarded(asset.findViewById(R.id.btn_save));
        waitFor(asset::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = get("asset/list.html").getJSONArray("list").getJSONObject(0);
        assertEquals("村东头二十亩水田出租", stored.getString("title"));
        assertEquals("1", stored.getString("assetsType"));
        assertEquals(Activity.RESULT_FIRST_USER + 12, shadowOf(asset).getResultCode());
    }

    private static void handBack(Activity screen, int resultCode, Intent data) throws Exception {
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(screen, 0, resultCode, data);
    }

    private static int icon(Activity screen, int id) {
        return shadowOf(((TextView) screen.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** A new asset marked 无抵押 and left unpublished shows 无抵押 chosen when it opens again. */
    @Test
    public void draftKeepsNoMortgage() throws Exception {
        signedIn();
        Intent intent = new Intent().putExtra("title", "资产资源");
        ActivityController<PutAssetActivity> first = Robolectric.buildActivity(PutAssetActivity.class, intent).setup();
        first.get().findViewById(R.id.txt_nomortgage).performClick();
        first.pause().stop().destroy();
        PutAssetActivity again = Robolectric.buildActivity(PutAssetActivity.class, intent).setup().get();
        assertEquals(R.mipmap.asset_select, icon(again, R.id.txt_nomortgage));
        assertEquals(R.mipmap.asset_nullselect, icon(again, R.id.txt_mortgage));
    }

    /** A new asset left unpublished after its images were uploaded still has them when it opens again. */
    @Test
    public void draftKeepsImages() throws Exception {
        signedIn();
        Intent intent = new Intent().putExtra("title", "资产资源");
        ActivityController<PutAssetActivity> first = Robolectric.buildActivity(PutAssetActivity.class, intent).setup();
        handBack(first.get(), 99, new Intent().putExtra("title", "图片选择")
                .putStringArrayListExtra("imgs", new ArrayList<>(Arrays.asList("key1")))
                .putStringArrayListExtra("showimgs", new ArrayList<>(Arrays.asList("http://localhost/1.jpg"))).putExtra("img", ""));
        first.pause().stop().destroy();
        PutAssetActivity again = Robolectric.buildActivity(PutAssetActivity.class, intent).setup().get();
        assertEquals("已上传1张图片", ((TextView) again.findViewById(R.id.txt_prompt)).getText().toString());
    }

    @Test
    public void assetWithoutImagesIsRefused() throws Exception {
        PutAssetActivity asset = openAsset();
        ((EditText) asset.findViewById(R.id.edit_title)).setText("村东头二十亩水田出租");
        tapGuarded(asset.findViewById(R.id.btn_save));
        assertEquals("请添加图片附件", ShadowToast.getTextOfLatestToast());
    }
}

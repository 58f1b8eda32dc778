/*
 * Shows one picker screen whose mode is chosen by the "title" extra: a list of options loaded from
 * the dictionary API or the column API, an image grid whose pictures are uploaded, or a remarks
 * editor. The string field type, derived from the title in onCreate, selects which fetch runs and
 * what a list tap does. List items live in nations, and grid cells live in imagePaths, which is
 * shared by the grid adapter, onActivityResult and the upload thread. Each chosen value goes back
 * to the caller with result code 99 and the original title, so the caller can tell which field was
 * edited.
 */
package com.lanvatia.wubacountry.village.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.http.ApiException;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.LoadingDialog;
import com.lanvatia.wubacountry.R;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.wubacountry.common.api.ApiClient;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.wubacountry.village.view.adapter.NationAdapter;
import com.lanvatia.nflib.widget.NoScrollGridView;
import com.lanvatia.wubacountry.yicun.api.ResumeApi;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.wubacountry.yicun.model.NationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择类型、现状、栏目、图片或填写备注
 */
public class PutAssetSupportActivity extends BaseActivity implements View.OnClickListener {
    private EditText remarksEdit;
    private HeaderView headerView;
    private ListView listView;
    private NoScrollGridView gridView;
    private LoadingDialog loadingDialog;
    /**
     * onActivityResult handles results carrying this request code as picture-selector results and
     * merges their paths into the grid.
     */
    private static final int pictureRequestCode = 0x0b;

    private NationAdapter listAdapter;
    private ImageGridAdapter imageAdapter;
    /**
     * Filled by both fetch callbacks and read by position in the list click handler, so list rows
     * and this list must stay index-aligned.
     */
    private ArrayList<Nation> nations = new ArrayList<>();
    private String title;
    private String type;

    /**
     * In image mode the last element is always an empty placeholder cell; uploadImages drops it
     * before uploading the rest.
     */
    private ArrayList<String> imagePaths;
    /**
     * Server image keys, appended in upload order and returned as "imgs"; the handler clears it
     * when an upload fails.
     */
    private ArrayList<String> uploadedKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_asset_support);
        loadingDialog = new LoadingDialog(this);
        // Read before bindViews, because bindViews puts the title in the header.
        title = getIntent().getStringExtra("title");

        bindViews();
        // Each branch sets type from the title: "tupian" for images, the dictionary key for type
        // or status, "columnlist" for columns, and an empty string for remarks.
        if (title.equals("图片选择")) {// 更新图片
            imagePaths = getIntent().getStringArrayListExtra("imgs");
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            listView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            headerView.setRightSecondText("确定");

            // The trailing empty path is the grid's extra cell; new picks are inserted before it
            // and uploadImages removes it.
            imagePaths.add("");
            imageAdapter = new ImageGridAdapter(this, imagePaths, R.layout.item_assetsupprot_grid);
            gridView.setAdapter(imageAdapter);
            type = "tupian";
        }
        if (title.equals("选择类型")) {
            type = "assets_type";
        }
        if (title.equals("选择现状")) {
            type = "assets_status";
        }
        if (title.equals("获取栏目")) {
            type = "columnlist";
        }
        if (title.equals("备注")) {
            listView.setVisibility(View.GONE);
            remarksEdit.setVisibility(View.VISIBLE);
            headerView.setRightSecondText("确定");
            String detail = getIntent().getStringExtra("description");
            remarksEdit.setText(detail);

            // An empty type matches neither fetch branch below, so no list data is loaded in
            // remarks mode.
            type = "";
        }
        // Both dictionary modes share one request, passing type itself as the dictionary key.
        if (type.equals("assets_type") || type.equals("assets_status")) {
            listAdapter = new NationAdapter(this, nations, R.layout.item_assetsupport_list);
            listView.setAdapter(listAdapter);

            try {
                ApiClient.getDictionary(type, new ResultCallback() {
                    @Override
                    public void onResult(int errCode, JSONObject result, String msg, int totalPage) {

                        if (errCode == 0) {
                            // Each entry's name and id are copied into a new Nation and appended,
                            // so the rows keep the server's order.
                            NationBean nationBean = result.toJavaObject(NationBean.class);
                            if (nationBean != null) {
                                for (int i = 0; i < nationBean.result.size(); i++) {
                                    Nation nation = new Nation();
                                    nation.name = nationBean.result.get(i).name;
                                    nation.id = nationBean.result.get(i).id;
                                    nations.add(nation);
                                }
                            }
                        } else {
                            ToastUtil.show(PutAssetSupportActivity.this, "获取数据失败");
                        }
                        // Runs on success and failure alike, so the list redraws even when only
                        // the error toast was shown.
                        listAdapter.notifyDataSetChanged();
                    }
                });
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        if (type.equals("columnlist")) {
            listAdapter = new NationAdapter(this, nations, R.layout.item_assetsupport_list);
            listView.setAdapter(listAdapter);
            final String channel = getIntent().getStringExtra("channel");

            ResumeApi.getColumns(getIntent().getStringExtra("website"), channel, new ResultCallback() {
                @Override
                public void onResult(int errCode, JSONObject result, String msg, int totalPage) {
                    if (errCode == 0) {
                        // An empty object returns before notifyDataSetChanged, leaving the list
                        // empty.
                        if (result.isEmpty()) {
                            return;
                        }
                        // Each element of the array under key "colomns" supplies a display name
                        // and an alias; the alias becomes the row id passed on click.
                        JSONArray array = result.getJSONArray("colomns");
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            Nation nation = new Nation();
                            nation.name = jsonObject.getString("name");
                            nation.id = jsonObject.getString("alias");
                            // For the "liangxueyizuo" channel only the four listed aliases are
                            // kept, so a response with ten columns may show four rows; every other
                            // channel keeps all columns.
                            if (channel.equals("liangxueyizuo")) {
                                if ("gongzuobushu".equals(nation.id) || "zhutidangri".equals(nation.id) || "sanhuiyike".equals(nation.id) || "dangkezhanshi".equals(nation.id)) {
                                    nations.add(nation);
                                }
                            } else {
                                nations.add(nation);
                            }
                        }
                    } else {
                        ToastUtil.show(PutAssetSupportActivity.this, "获取数据失败");
                    }
                    listAdapter.notifyDataSetChanged();
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In column mode a tap opens that column through ToastUtil.openColumn instead of
                // returning a result; the other list modes return id, name and title and close.
                if (type.equals("columnlist")) {
                    String channel = getIntent().getStringExtra("channel");
                    ToastUtil.openColumn(PutAssetSupportActivity.this, channel, nations.get(i).id);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("id", nations.get(i).id);
                intent.putExtra("name", nations.get(i).name);
                intent.putExtra("title", title);
                setResult(99, intent);
                finish();
            }
        });
    }

    /**
     * 绑定界面控件
     */
    private void bindViews() {
        headerView = (HeaderView) findViewById(R.id.headview);
        listView = (ListView) findViewById(R.id.listview);
        gridView = (NoScrollGridView) findViewById(R.id.gridview);
        remarksEdit = (EditText) findViewById(R.id.edit_remarks);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setHeaderClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_header_left:
                finish();
                break;
            case R.id.txt_header_right:
                // The confirm button uploads in image mode; in any other mode it returns the
                // remarks, which must have at least 10 characters, so 9 characters only shows a
                // toast.
                if (title.equals("图片选择")) {
                    uploadImages();
                    return;
                }
                if (remarksEdit.getText().toString().length() >= 10) {
                    Intent intent = new Intent();
                    intent.putExtra("remarks", remarksEdit.getText().toString());
                    intent.putExtra("title", title);
                    setResult(99, intent);
                    finish();
                } else {
                    ToastUtil.show(this, "请至少输入10个字");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case pictureRequestCode:
                if (resultCode == RESULT_OK) {
                    // Each selected item contributes its compressed path.
                    List<LocalMedia> selectImages = PictureSelector.obtainMultipleResult(data);
                    if (selectImages == null || selectImages.size() == 0)
                        return;
                    ArrayList<String> newimages = new ArrayList<>();
                    for (int i = 0; i < selectImages.size(); i++) {
                        newimages.add(selectImages.get(i).getCompressPath());
                    }
                    // New picks come first, then the old paths, which keep the placeholder last:
                    // old [a, ""] plus picks [b, c] gives [b, c, a, ""].
                    if (imagePaths != null && imagePaths.size() != 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            newimages.add(imagePaths.get(i));
                        }
                        imagePaths.clear();
                    }
                    for (int i = 0; i < newimages.size(); i++) {
                        imagePaths.add(newimages.get(i));
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                break;
        }
        // A result code of 13 from any child screen is passed up unchanged and this screen closes.
        if (resultCode == 13) {
            this.setResult(13);
            finish();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        loadingDialog.show();

        // Created on the thread that calls uploadImages, the click handler's thread, so the
        // worker's messages are handled there; i counts successful uploads.
        final Handler handler = new Handler() {
            int i = 0;

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    i++;
                    // Compared with imagePaths after the placeholder was removed, so three images
                    // finish after the third success message; "img" is the first path and
                    // "showimgs" all local paths.
                    if (i == imagePaths.size()) {
                        Intent intent = new Intent();
                        intent.putExtra("imgs", uploadedKeys);
                        intent.putExtra("title", title);
                        intent.putExtra("img", imagePaths.get(0));
                        intent.putExtra("showimgs", imagePaths);
                        setResult(99, intent);
                        finish();
                    }
                } else {
                    // On failure the grid is reset to just the placeholder and all keys are
                    // dropped, so the user must pick and upload again.
                    imagePaths.clear();
                    uploadedKeys.clear();
                    imagePaths.add("");
                    imageAdapter.notifyDataSetChanged();
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                try {
                    // Removes the trailing placeholder, so only real paths are uploaded and
                    // counted by the handler.
                    imagePaths.remove(imagePaths.size() - 1);
                    if (imagePaths.size() != 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            Message msg = new Message();
                            // Uploads run one at a time on this thread; each response is parsed,
                            // and its key sits under data, then data, then imageKey.
                            JSONObject jsonObject = JSON.parseObject(ApiClient
                                    .uploadImage("" + imagePaths.get(i),
                                            3, getString(R.string
                                                    .upload_put_asset)));
                            Log.d("TAG", "run: " + jsonObject.toString());
                            // Each upload sends exactly one message: 0 with its key appended in
                            // upload order, or -1, which ends the loop: no later key or count
                            // outlives the handler's clear.
                            if (jsonObject.getInteger("errcode").intValue() == 0) {
                                uploadedKeys.add(jsonObject.getJSONObject("data").getJSONObject("data").getString("imageKey"));
                                msg.what = 0;
                            } else {
                                msg.what = -1;
                            }
                            handler.sendMessage(msg);
                            if (jsonObject.getInteger("errcode").intValue() != 0) {
                                break;
                            }
                        }
                        loadingDialog.dismiss();
                    } else {
                        // No image picked: the empty choice is returned, as the handler returns
                        // the uploaded ones.
                        loadingDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("imgs", uploadedKeys);
                        intent.putExtra("title", title);
                        intent.putExtra("img", "");
                        intent.putExtra("showimgs", imagePaths);
                        setResult(99, intent);
                        finish();
                    }
                } catch (Exception e) {
                    // The toast is shown on the main thread, so this worker thread ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PutAssetSupportActivity.this, "上传图片失败,请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Sending -1 makes the handler reset the grid and keys after an exception in
                    // any upload.
                    loadingDialog.dismiss();
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}

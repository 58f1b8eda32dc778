/*
 * Shows one of four pickers, chosen by the "title" extra: an image grid, a remarks text box, a
 * list of asset types or statuses loaded from the server, or a list of content columns for a
 * channel. onCreate reads the title, sets columnType from it, and shows the grid, the text box or
 * the list. The list fills asynchronously into nationList, and the adapter is refreshed after each
 * response. Picks from the grid, the remarks box or the type/status list go back to the caller
 * with result code 99 plus the title, so the caller can tell which picker answered. Column picks
 * open the content editor instead, or, for columns flagged as back-office only, a dialog offering
 * to dial a hotline found by city. The screen also finishes when a ReleaseSucEvent arrives on the
 * main thread.
 */
package com.lanvatia.commlib.village.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.commlib.village.adapter.AssetSupportAdapter;
import com.lanvatia.commlib.content.launcher.ContentLauncher;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.wubacountry.yicun.model.Nation;
import com.lanvatia.wubacountry.yicun.model.NationBean;
import com.lanvatia.nflib.api.CommentApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;
import com.lanvatia.nflib.widget.ConfirmDialog;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   :资产/帮扶信息
 */

public class PutAssetSupportActivity extends BaseActivity implements View.OnClickListener {

    private HeaderView headerView;
    private ListView listView;
    private UploadImageGridView imageGrid;
    private EditText remarksInput;

    /**
     * Backing data for the adapter and the item click handler. Both server responses append to it,
     * and a clicked list position is used directly as an index here.
     */
    private ArrayList<Nation> nationList = new ArrayList<>();
    private String title;
    private AssetSupportAdapter adapter;
    /**
     * Set in onCreate from the title: "tupian", "assets_type", "assets_status", "columnlist", or
     * "" for remarks. The later equals checks rely on the title matching one of these five labels
     * so that this is set before it is compared.
     */
    private String columnType;
    // 区域码
    private String areaCode = UserSession.getAreaId();
    /**
     * Tag list handed to the grid together with the shown paths. onCreate guarantees it holds at
     * least one element, an empty string when nothing was passed in.
     */
    private ArrayList<String> selectedImgPaths = new ArrayList<>();
    /**
     * Displayable paths passed in by the caller; each one becomes a grid entry.
     */
    private ArrayList<String> showImgPaths = new ArrayList<>();
    /**
     * Built only after a hotline number is found, then reused on later taps instead of asking the
     * server again.
     */
    ConfirmDialog tipDialog;
    /**
     * Name field of the service_center entry whose code matches the stored city code. It stays
     * unset when nothing matches, and then no dialog is built.
     */
    String hotlinePhone;

    /**
     * Binds the views and the header. It must run after setContentView and after title is read,
     * because the header title is set from that field.
     */
    private void init() {
        headerView = findViewById(R.id.headview);
        listView = findViewById(R.id.listview);
        imageGrid = findViewById(R.id.gridview);
        remarksInput = findViewById(R.id.edit_remarks);
        headerView.setLeftIcon(R.mipmap.title_back);
        headerView.setTitle(title);
        headerView.setClickListener(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 carries the image picker result. The chosen media go to the grid for
        // upload, and the loading dialog stays up until the grid's finish listener dismisses it.
        switch (requestCode) {
            // 图片选择结果
            case 101:
                if (requestCode == 101) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {
                        showLoading("正在上传图片");
                        imageGrid.uploadImages(list);
                    }
                }
                break;
            default:
                break;
        }
        // Result code 13 from a child screen is passed back up and this screen closes as well, so
        // a chain of screens unwinds together.
        if (resultCode == 13) {
            setResult(13);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The left header item closes the screen without a result; the right item confirms the
        // current picker.
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            hideKeyboard();
            finish();
        } else if (id == R.id.txt_header_right) {
            // Image mode returns the grid's tags as both "imgs" and "showimgs", and the path of
            // the first image as "img". With no images it sends empty lists and an empty path, so
            // the caller always receives all four extras.
            if (title.equals("图片选择")) {
                Intent intent = new Intent();
                if (imageGrid.adapter.getImages().size() > 0) {
                    intent.putExtra("imgs", (ArrayList<String>) imageGrid.adapter.getTags());
                    intent.putExtra("title", title);
                    intent.putExtra("img", imageGrid.adapter.getImages().get(0).getPath());
                    intent.putExtra("showimgs", (ArrayList<String>) imageGrid.adapter.getTags());
                } else {
                    intent.putExtra("imgs", new ArrayList<>());
                    intent.putExtra("title", title);
                    intent.putExtra("img", "");
                    intent.putExtra("showimgs", new ArrayList<>());
                }

                setResult(99, intent);
                finish();
            } else {
                // Remarks need at least 10 characters. For example, 9 characters shows the toast
                // and the screen stays open, while 10 returns them under "remarks".
                if (remarksInput.getText().toString().length() >= 10) {
                    Intent intent = new Intent();
                    intent.putExtra("remarks", remarksInput.getText().toString());
                    intent.putExtra("title", title);
                    setResult(99, intent);
                    hideKeyboard();
                    finish();
                } else {
                    ToastUtils2.showToast(this, "请至少输入10个字");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_put_asset_support);
        // Registered here and unregistered in onDestroy, so releseSuc can close the screen while
        // it exists.
        EventBusUtils.register(this);
        title = getIntent().getStringExtra("title");
        init();
        // Image mode hides the list and shows the grid with the paths and tags the caller passed
        // in.
        if (title.equals("图片选择")) {
            selectedImgPaths = getIntent().getStringArrayListExtra("imgs");
            showImgPaths = getIntent().getStringArrayListExtra("showimgs");
            listView.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setup(4, "发布", false);
            // Each previously shown path becomes an UploadImage with progress 100. These are set
            // on the grid only when the caller supplied at least one path.
            if (showImgPaths != null && showImgPaths.size() > 0) {
                List<UploadImage> list = new ArrayList<>();
                for (String path : showImgPaths) {
                    UploadImage image = new UploadImage();
                    image.setPath(path);
                    image.setProgress(100);
                    list.add(image);
                }
                if (selectedImgPaths != null && selectedImgPaths.size() >= 0) {
                    imageGrid.setImages(list, selectedImgPaths);
                }
            }
            imageGrid.setCanSelectVedio(false);
            // Pairs with the loading dialog shown in onActivityResult; it closes once the grid
            // reports its uploads are finished.
            imageGrid.setUploadFinishListener(new UploadImageGridView.UploadFinishListener() {
                @Override
                public void onUploadFinished() {
                    PutAssetSupportActivity.this.dismissLoadingDialog();
                }
            });
            headerView.setRightSecondText("确定");
            // A null or empty tag list is replaced by a list holding one empty string.
            if (selectedImgPaths == null) {
                selectedImgPaths = new ArrayList<>();
            }
            if (selectedImgPaths.size() == 0) {
                selectedImgPaths.add("");
            }
            columnType = "tupian";
        }
        if (title.equals("选择类型")) {
            columnType = "assets_type";
        }
        if (title.equals("选择现状")) {
            columnType = "assets_status";
        }
        if (title.equals("获取栏目")) {
            columnType = "columnlist";
        }
        // Remarks mode hides the list, shows the text box prefilled from the "description" extra,
        // and uses an empty columnType, so neither list request runs.
        if (title.equals("备注")) {
            listView.setVisibility(View.GONE);
            remarksInput.setVisibility(View.VISIBLE);
            headerView.setRightSecondText("确定");
            String dees = getIntent().getStringExtra("description");
            remarksInput.setText(dees);
            columnType = "";
        }
        // Types and statuses share one adapter and one request, which differ only in the
        // columnType key sent to the server.
        if (columnType.equals("assets_type") || columnType.equals("assets_status")) {
            adapter = new AssetSupportAdapter(this, nationList, R.layout.item_assetsupport_list);
            listView.setAdapter(adapter);
            NflibApi.getAssistantInfo(columnType, new NetCallback() {
                @Override
                public void onResponse(int status, JSONObject response, String errdesc, int requestId) {
                    // Status 0 means success. Each result entry is copied into a Nation as a
                    // name/id pair. A parse failure is only printed, keeping whatever entries were
                    // already added.
                    if (status == 0) {
                        try {
                            NationBean bean = response.toJavaObject(NationBean.class);
                            if (bean != null) {
                                int l = bean.result.size();
                                for (int i = 0; i < l; i++) {
                                    Nation nation = new Nation();
                                    NationBean.ResultBean p = bean.result.get(i);
                                    nation.name = p.name;
                                    nation.id = p.id;
                                    nationList.add(nation);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils2.showToast(PutAssetSupportActivity.this, "获取数据失败");
                    }
                    // Runs for success and failure alike, so the list always redraws after the
                    // response.
                    adapter.notifyDataSetChanged();
                }
            });
        }


        // A non-empty "areacode" extra overrides the session area id. This region later goes into
        // the editor bean for column picks.
        final String areaCode = getIntent().getStringExtra("areacode");
        if (!TextUtils.isEmpty(areaCode)) {
            this.areaCode = areaCode;
        }

        if (columnType.equals("columnlist")) {
            adapter = new AssetSupportAdapter(this, nationList, R.layout.item_assetsupport_list);
            listView.setAdapter(adapter);
            final String channel = getIntent().getStringExtra("channel");
            if (!TextUtils.isEmpty(areaCode)) {
                this.areaCode = areaCode;
            }
            // Columns are looked up by the "website" and "channel" extras, with the channel passed
            // in both of the middle arguments.
            CommentApi.getColumnsByTag(getIntent().getStringExtra("website"), channel, channel, new NetCallback(true) {

                @Override
                public void onResponse(int status, JSONObject response, String errdesc, int requestId) {
                    if (status == 0) {
                        // An empty response returns before notifyDataSetChanged, leaving the list
                        // as it was.
                        if (response.isEmpty()) {
                            return;
                        }
                        // Each entry in the "colomns" array becomes a Nation whose id is the
                        // column alias. The isTaskFormColumn flag is copied only when the key is
                        // present.
                        JSONArray columns = response.getJSONArray("colomns");
                        for (int i = 0; i < columns.size(); i++) {
                            JSONObject column = columns.getJSONObject(i);
                            Nation nation = new Nation();
                            nation.name = column.getString("name");
                            nation.id = column.getString("alias");
                            if (column.containsKey("isTaskFormColumn")) {
                                nation.isTaskFormColumn = column.getString("isTaskFormColumn");
                            }
                            // For channel "liangxueyizuo" only four aliases are kept. For example,
                            // a column with alias "gongzuobushu" is shown, while any other alias
                            // is dropped; other channels keep every column.
                            if (channel.equals("liangxueyizuo")) {
                                if ("gongzuobushu".equals(nation.id) || "zhutidangri".equals(nation.id) || "sanhuiyike".equals(nation.id) || "dangkezhanshi".equals(nation.id)) {
                                    nationList.add(nation);
                                }
                            } else {
                                nationList.add(nation);
                            }

                        }
                    } else {
                        ToastUtils2.showToast(PutAssetSupportActivity.this, "获取数据失败");
                    }
                    adapter.notifyDataSetChanged();
                }
            });

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Column picks never return a result. A column whose flag is "1" shows the hotline
                // dialog; any other column opens the editor.
                if (columnType.equals("columnlist")) {
                    // 需要到后台配置的栏目
                    if ("1".equals(nationList.get(position).isTaskFormColumn)) {
                        // Once built, the dialog is shown again only if it is not already visible.
                        if (tipDialog != null) {
                            if (!tipDialog.isShowing()) {
                                tipDialog.show();
                            }
                        } else {
                            NflibApi.getAssistantInfo("service_center", new NetTypedCallback<ZiDian>(true, 604800) {
                                @Override
                                public void onResult(int status, ZiDian ziDian, String errdesc, int id) {
                                    if (status == 0) {
                                        // The city code comes from preferences, falling back to
                                        // the session default, and is matched against each entry's
                                        // code.
                                        final String cityCode = PreferenceHelper.getInstance().getStringPref("citycode", UserSession.defaultCityCode);
                                        if (ziDian != null) {
                                            List<ResultBean> resultList = ziDian.result;
                                            if (resultList != null) {
                                                for (ResultBean item : resultList) {
                                                    // When several entries match the city, the last one
                                                    // wins, because the loop keeps overwriting
                                                    // hotlinePhone.
                                                    if (item.code.equals(cityCode)) {
                                                        try {
                                                            hotlinePhone = item.name;
                                                        } catch (Exception e) {
                                                            ToastUtils2.showToast("电话号码错误");
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // With no matching number, nothing is shown, and tipDialog
                                        // stays null, so the next tap repeats the request.
                                        if (!StringUtils.isEmpty(hotlinePhone)) {
                                            tipDialog = new ConfirmDialog(mContext, 0);
                                            tipDialog.setMessage("该栏目的公布内容需要在后台填写，请登录管理后台后发布！如有疑问请联系客服");
                                            tipDialog.setPositiveButton("联系客服", new ConfirmDialog.ConfirmDialogListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // ACTION_DIAL opens the dialer with the number
                                                    // filled in; it does not place the call itself.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlinePhone));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                            // The negative button has an empty listener and only
                                            // closes the dialog.
                                            tipDialog.setNegativeButton("确定", new ConfirmDialog.CancelListener() {
                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                            if (!tipDialog.isShowing()) {
                                                tipDialog.show();
                                            }
                                        }
                                    } else {
                                        ToastUtils2.showToast(errdesc);
                                    }
                                }
                            });

                        }
                    } else {
                        // Builds the editor bean from the channel extra, the user's nickname, the
                        // resolved region and the clicked column alias. This screen stays open
                        // until a ReleaseSucEvent closes it.
                        String channel = getIntent().getStringExtra("channel");
                        EContenBean bean = new EContenBean();
                        bean.channelalias = channel;
                        bean.author = UserSession.getNickname();
                        bean.region = PutAssetSupportActivity.this.areaCode;
                        bean.columnalias = nationList.get(position).id;
                        ContentLauncher.launchEditor(mContext, bean);
                    }

                } else {
                    // Type and status picks return the chosen id and name with the title under
                    // result code 99, matching the other pickers' result contract.
                    Intent intent = new Intent();
                    intent.putExtra("id", nationList.get(position).id);
                    intent.putExtra("name", nationList.get(position).name);
                    intent.putExtra("title", title);
                    setResult(99, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no event is delivered to a destroyed screen.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * A successful release from the editor opened here closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releseSuc(ReleaseSucEvent releaseSucEvent) {
        finish();
    }
}

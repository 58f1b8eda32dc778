/*
 * Collects a title, a cover image and a list of paragraphs, and turns them into one HTML string
 * that is handed to ContentLauncher inside the bean taken from the host activity's intent.
 * onCreateView builds and wires the views once, then reads that bean on every call. processCover
 * and publish write into the bean, so they rely on onCreateView having run. Results from the cover
 * picker and the title editor come back through onActivityResult; other successful results go on
 * to the paragraph adapter. confirmExit lets the host ask before leaving.
 */
package com.lanvatia.commlib.publish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.content.launcher.ContentLauncher;
import com.lanvatia.commlib.publish.view.adapter.EContentAdapter;
import com.lanvatia.commlib.richeditor.model.EContenBean;
import com.lanvatia.commlib.richeditor.model.EContent;
import com.lanvatia.commlib.richeditor.view.acitivty.TitleEidtorActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：  CMS 富文本发布
 */
public class RichEditorFragment extends BaseFragment {
    /**
     * Request codes that tell the two launched screens apart in onActivityResult.
     */
    private static final int REQUEST_CODE_COVER = 1001;
    private static final int REQUEST_CODE_EDIT_TITLE = 1003;

    private View rootView;
    private TextView titleView;
    private ImageView coverImageView;
    private RecyclerView contentRecyclerView;
    private LinearLayoutManager layoutManager;
    private EContentAdapter contentAdapter;
    private String title;
    /**
     * List handed to the adapter when it is created; publish and confirmExit read its size and
     * items.
     */
    private ArrayList<EContent> contents;
    private EContenBean contentBean;


    /**
     * Uses only the first picked item and prefers its compressed path, falling back to the
     * original path when that is null or empty. The path is stored as the bean's coverUrl and
     * shown in the cover view. A null or empty result leaves the current cover as it is.
     */
    private void processCover(Intent data) {
        List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
        if (localMediaList != null && localMediaList.size() > 0) {
            String path = localMediaList.get(0).getCompressPath();
            if (path == null || "".equals(path)) {
                path = localMediaList.get(0).getPath();
            }
            contentBean.coverUrl = path;
            ImageLoader2.loadImage(path, mActivity, coverImageView);
        }
    }

    private void loadData() {

    }

    private void initView() {
        //标题/封面
        titleView = rootView.findViewById(R.id.tv_richeditor_title);
        coverImageView = rootView.findViewById(R.id.iv_richeditor_bg);
        //内容容器
        contentRecyclerView = rootView.findViewById(R.id.rv_itemlist);
        //事件
        rootView.findViewById(R.id.iv_richeditor_bg).setOnClickListener(this);
        rootView.findViewById(R.id.tv_richeditor_changebg).setOnClickListener(this);
        //列表数据
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        contentRecyclerView.setItemAnimator(defaultItemAnimator);
        contents = new ArrayList<>();
        contentAdapter = new EContentAdapter(mActivity, contents);
        contentRecyclerView.setAdapter(contentAdapter);
    }

    @Override
    public void onClick(View view) {
        // Ids that match none of the three branches are ignored.
        int id = view.getId();
        if (id == R.id.iv_richeditor_bg) {
            //编辑标题
            openTitleEditor();
        } else if (id == R.id.tv_richeditor_changebg) {
            //换背景
            openImagePicker();
        } else if (id == R.id.txt_header_right) {
            //发布
            publish();
        }
    }


    public void openImagePicker() {
        // Limits the pick to one image; the result arrives as request 1001 and goes to
        // processCover.
        AppRouter.pickImages(mActivity, 1, REQUEST_CODE_COVER);
    }

    public void openTitleEditor() {
        // Passes the last edited title, or "" when there is none, so the editor starts from the
        // current value.
        Intent intent = new Intent(mActivity, TitleEidtorActivity.class).putExtra("title", TextUtils.isEmpty(title) ? "" : title);
        startActivityForResult(intent, REQUEST_CODE_EDIT_TITLE);
    }


    public void publish() {
        // Reads the title from the view, which onActivityResult keeps in step with the title
        // field; an empty title is rejected before an empty paragraph list.
        String titleStr = titleView.getText().toString();
        if (StringUtils.isEmpty(titleStr)) {
            ToastUtils.show("请输入文章标题");
            return;
        }
        if (contents.size() == 0) {
            ToastUtils.show("请至少添加一个段落");
            return;
        }
        // The title is HTML-escaped, bolded and followed by a rule, then each paragraph's HTML is
        // appended in list order. A title of A&B becomes "<strong>A&amp;B</strong><hr>".
        StringBuilder builder = new StringBuilder();
        builder.append("<strong>" + TextUtils.htmlEncode(titleStr) + "</strong><hr>");
        for (EContent content : contents) {
            builder.append(content.getHtml(true));
        }
        // The bean carries the plain title, the combined HTML and the paragraph list itself.
        contentBean.title = titleStr;
        contentBean.content = builder.toString();
        contentBean.contents = contents;
        ContentLauncher.launch(mActivity, contentBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_COVER && resultCode == Activity.RESULT_OK) {
            processCover(data);
        } else if (requestCode == REQUEST_CODE_EDIT_TITLE && resultCode == REQUEST_CODE_EDIT_TITLE) {
            String title = data.getStringExtra("title");
            this.title = title;
            titleView.setText(title);
        } else if (resultCode == Activity.RESULT_OK) {
            if (StringUtils.isEmpty(contentBean.coverUrl) && (requestCode == REQUEST_CODE_EDIT_TITLE || requestCode == 1002)) {
                processCover(data);
            }
            //其他结果交给列表适配器处理
            if (contentAdapter != null) {
                contentAdapter.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.frag_cms_richeditor, null);
            mActivity = getActivity();
            initView();
        }
        // The root view is reused when the view is recreated, so it must leave any old parent
        // first; adding a child that still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        contentBean = getActivity().getIntent().getParcelableExtra("contenBean");
        loadData();
        return rootView;
    }


    /**
     * Returns true when there are no paragraphs, so the caller may leave at once. Otherwise it
     * shows a dialog and returns false: confirming finishes the activity, and cancelling does
     * nothing.
     */
    public boolean confirmExit() {
        if (contents != null && contents.size() != 0) {
            ConfirmDialog confirmDialog = new ConfirmDialog(mActivity, 1);
            confirmDialog.setTitleText("提示");
            confirmDialog.setMessageText("退出本次编辑?");
            confirmDialog.setConfirmButton("确定", new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                    getActivity().finish();
                }
            });
            confirmDialog.setCancelButton("取消", new ConfirmDialog.CancelListener() {
                @Override
                public void onCancel() {

                }
            });
            confirmDialog.show();
            return false;
        } else {
            return true;
        }
    }
}

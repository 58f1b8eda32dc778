/*
 * Screen for publishing a find-job or find-person post. It renders the form rows supplied by
 * PublishPresenterImpl in a RecyclerView through DetailAdapter, forwards every field edit from the
 * adapter to the presenter, and redraws single rows when the presenter or a returned picker result
 * changes them. The presenter is created before the views because initView reads
 * presenter.getItems() for the adapter; initData then asks it for the two category labels. The
 * radio group switches the presenter mode and swaps in its item list. The header's publish button
 * calls submit, and a successful submit posts a RefreshEvent, shows the message and closes.
 */
package com.lanvatia.commlib.find.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.R;
import com.lanvatia.wubacountry.yicun.model.eventbean.RefreshEvent;
import com.lanvatia.commlib.detail.adapter.DetailAdapter;
import com.lanvatia.commlib.publish.contract.PublishContract;
import com.lanvatia.commlib.publish.model.DetailItem2;
import com.lanvatia.commlib.publish.model.ImageItem;
import com.lanvatia.commlib.publish.model.RequirementItem;
import com.lanvatia.commlib.publish.presenter.PublishPresenterImpl;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.utils.DensityUtils2;
import com.lanvatia.nflib.utils.EventBusUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindActivity extends BaseActivity implements PublishContract.PublishView, DetailAdapter.ItemSelectListener {

    private DetailAdapter adapter;
    private PublishPresenterImpl presenter;

    @Override
    public void showSuccess(String message) {
        // The event is posted before finish, so bus subscribers hear of the new post while this
        // screen is still closing.
        EventBusUtils.post(new RefreshEvent());
        ToastUtils2.showToast(message);
        finish();
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showCategoryNames(String job, String person) {
        RadioButton rbJob = findViewById(R.id.find_job);
        rbJob.setText(job);
        ((RadioButton) findViewById(R.id.find_person)).setText(person);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showPublished(String message, String title, String name) {
        DensityUtils2.shareToCircle(this, 2, message, title, name);
    }

    @Override
    public void showLoading3() {
        showLoading();
    }

    @Override
    public void showError(String message) {
        ToastUtils2.showToast(message);
    }

    @Override
    public void initPresenter() {
        presenter = new PublishPresenterImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 101 is a multi-image pick. A non-empty selection shows a progress dialog and
            // hands the images to the presenter for upload; an empty selection does nothing.
            if (requestCode == 101) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images.size() > 0) {
                    showLoading("正在上传图片");
                    presenter.addImages(images);
                }
            } else if (requestCode == 104) {
                // Request 104 writes the picked images into the row that presenter.findItem(4)
                // returns, but only when that row is an ImageItem. It then copies the presenter's
                // current URL list onto the row and redraws just that row by its stored position.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                DetailItem2 item = presenter.findItem(4);
                if (item instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) item;
                    imageItem.setImages(1, images);
                    imageItem.setImageUrls(presenter.getImageUrls());
                    adapter.notifyItemChanged(imageItem.getPosition());
                }
            }
        } else if (resultCode == 10 && requestCode == 10) {
            if (data == null) {
                return;
            }
            // The picked id becomes the work area and the picked name the region. The row from
            // findItem(1), if it is a RequirementItem, then shows the new region with the extra
            // info, and the title is rebuilt.
            presenter.setWorkArea(data.getStringExtra("id"));
            presenter.setRegion(data.getStringExtra("name"));
            DetailItem2 region = presenter.findItem(1);
            if (region instanceof RequirementItem) {
                ((RequirementItem) region).setRegionName(presenter.getRegion());
                ((RequirementItem) region).setRequirement(presenter.getExtraInfo());
                adapter.notifyItemChanged(((RequirementItem) region).getPosition());
            }
            presenter.refreshTitle();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        initPresenter();
        initView();
        initData();
    }

    private void initData() {
        String code = getIntent().getStringExtra("code");
        presenter.loadCategoryPair(code);
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        initHead(R.id.headerView, title, "发布", view -> presenter.submit());

        RadioGroup radio = findViewById(R.id.radioGroup);
        // Both branches reload the adapter from presenter.getItems() after setMode, so the list
        // shown matches the mode just set.
        radio.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.find_job) {
                presenter.setMode(0);
                adapter.setItems(presenter.getItems());
            } else {
                presenter.setMode(1);
                adapter.setItems(presenter.getItems());
            }
        });
        RecyclerView rcFind = findViewById(R.id.rc_find);
        rcFind.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailAdapter(this, presenter.getItems());
        adapter.setListener(this);
        rcFind.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(int type, String[] data) {
        switch (type) {
            case 0:
                presenter.setJobType(data[0]);
                presenter.setTitleSuffix(data[1]);
                presenter.refreshTitle();
                break;
            case 1:
                presenter.setRequirement(data[0]);
                presenter.setExtraInfo(data[1]);
                break;
            case 2:
                List<Integer> listInt = new ArrayList<>();
                for (String s : data) {
                    listInt.add(Integer.valueOf(s));
                }
                presenter.setSelectedIds(listInt);
                break;
            case 3:
                presenter.setTitle(data[0]);
                break;
            case 4:
                presenter.setDescription(data[0]);
                break;
            case 5:
                presenter.setContact(data[0], data[1], Boolean.parseBoolean(data[2]));
                break;
            case 6:
                List<String> images = new ArrayList<>();
                Collections.addAll(images, data);
                presenter.setImageUrls(images);
                break;

        }

    }
}

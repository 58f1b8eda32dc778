/*
 * Sets up the form for adding a piece of infrastructure. onCreate inflates the layout, and
 * initView sets the header title and a right-hand "完成" text. It then looks up the type, name,
 * person, time, address, content and image-upload fields.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvatia.commlib.R;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

/*新增 基础设施*/
public class VillageNewFacilitiesActivity extends BaseActivity implements View.OnClickListener{
    private HeaderView headView;
    private MultiTextView typeView;
    private InputView infoNameInput;
    private MultiTextView userView;
    private MultiTextView timeView;
    private MultiTextView addressView;
    private TipsEditText contentEditText;
    private UploadImageGridView imageGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_villagenewbaseinfo);
        initView();
    }

    private void initView() {
        // headView is fetched separately from initHead, which sets the title, so that its
        // right-hand text can also be set.
        headView = findViewById(R.id.head_view);
        initHead(R.id.head_view, "新增基础设施");
        headView.setRightSecondText("完成");
        typeView = findViewById(R.id.mtv_info_type);
        infoNameInput = findViewById(R.id.ipv_info_name);
        userView = findViewById(R.id.mtv_info_user);
        timeView = findViewById(R.id.mtv_info_time);
        addressView = findViewById(R.id.mtv_info_address);
        contentEditText = findViewById(R.id.edit_content);
        imageGrid = findViewById(R.id.grid_put_image);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

/*
 * Shows a village's profile items with a completion label each and routes taps to the matching
 * editor. Data arrives through VillagePresenter callbacks: onFormsLoaded turns the count of filled
 * form items into a label, onExistTypesLoaded caches room-type records and labels seven room
 * types, and onExistStatus labels the basic-equipment and health items and records whether they
 * exist. initPresenter must run before refreshExistStatus, which dereferences the presenter. Room
 * taps use the cached records to open either the room manager or the setup page, fetching the
 * record first when it is missing. The basic-equipment and health taps go through CategoryCallback
 * and ResourceListCallback to open TimePickerHelper's picker, with or without an existing resource
 * id.
 */
package com.lanvatia.commlib.village.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.life.helper.TimePickerHelper;
import com.lanvatia.commlib.room.router.RoomRouter;
import com.lanvatia.commlib.villageinfo.contract.VillageResumeContract;
import com.lanvatia.commlib.villageinfo.presenter.VillagePresenter;
import com.lanvatia.commlib.module.router.ModuleRouter;
import com.lanvatia.commlib.zone.model.ExistTypeInfos;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.api2.url.UrlBuilder;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.event.EventBus;
import com.lanvatia.nflib.model.FormsBean;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.MultiTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 村居简介
 */
@Route(path = "/comm/editmain")
public class VillageEditResumeActivity extends BaseActivity implements View.OnClickListener, VillageResumeContract.View, Handler.Callback {
    /**
     * Filled by ARouter injection and again from the same intent extra in initData; used by the
     * 10033 refresh in handleMessage and by the life-list request, while most other requests use
     * the session area id instead.
     */
    @Autowired
    public String areaCode;
    public String areaName;
    private MultiTextView baseInfo;
    private MultiTextView basicEquipment;
    private MultiTextView partyHome;
    private MultiTextView villageDiscussHome;//村务议事厅
    private MultiTextView healthHome;//健康之家
    private MultiTextView cultureHome;//文化之家
    private MultiTextView peopleConditionHome;//民情工作之家
    private MultiTextView infoHome;//综合信息之家
    private MultiTextView convenienceHall;
    private MultiTextView villageSquare;
    private VillagePresenter presenter;
    /**
     * Set only by onExistStatus and read by CategoryCallback to choose between looking up an
     * existing resource and opening an empty picker; both stay false until the first status reply.
     */
    boolean basicEquipmentExists;
    boolean hospitalExists;
    /**
     * Last room-type reply whose list was non-null; a reply for a single type replaces the whole
     * cache, so later lookups for other types miss and trigger their own request.
     */
    private ExistTypeInfos existTypeInfos;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_village_info_edit);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads all statuses whenever the screen returns to the foreground, for example after a
        // room or form page it opened is closed.
        if (presenter != null) {
            refreshExistStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getInstance().unregister(this);
    }

    private void initData() {
        // The presenter must exist before refreshExistStatus calls it.
        initPresenter();
        areaCode = getIntent().getStringExtra("areacode");
        areaName = UserSession.getAddress();
        refreshExistStatus();
    }

    private void initView() {
        initHead(R.id.head_view, UserSession.getAddress(), "预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openYicunUrl(UrlBuilder.previewUrl(""), "");
            }
        });
        // Codes 10033 and 10049 are handled in handleMessage; 10033 is the code
        // VillageBasicSituationActivity posts after its forms are saved.
        EventBus.getInstance().register(this, 10033, 10049);
        baseInfo = findViewById(R.id.mtv_baseinfo);
        basicEquipment = findViewById(R.id.mtv_basic_equipment);
        partyHome = findViewById(R.id.mtv_party_home);
        villageDiscussHome = findViewById(R.id.mtv_village_discuss_home);
        healthHome = findViewById(R.id.mtv_healt_home);
        cultureHome = findViewById(R.id.mtv_calture_home);
        peopleConditionHome = findViewById(R.id.mtv_people_condition_home);
        infoHome = findViewById(R.id.mtv_info_home);
        convenienceHall = findViewById(R.id.mtv_convenience_hall);
        villageSquare = findViewById(R.id.mtv_village_square);
        baseInfo.setOnClickListener(this);
        basicEquipment.setOnClickListener(this);
        partyHome.setOnClickListener(this);
        villageDiscussHome.setOnClickListener(this);
        healthHome.setOnClickListener(this);
        cultureHome.setOnClickListener(this);
        peopleConditionHome.setOnClickListener(this);
        infoHome.setOnClickListener(this);
        convenienceHall.setOnClickListener(this);
        villageSquare.setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        // Placeholder label shown until onFormsLoaded reports real counts.
        baseInfo.setContent("未完成");
    }

    @Override
    public void onFormsLoaded(List<FormsBean.Form> forms) {
        if (forms != null) {
            int size = forms.size();
            int filledCount = 0;
            for (int i = 0; i < size; i++) {
                if (!StringUtils.isEmpty(forms.get(i).itemvalue)) {
                    filledCount++;
                }
            }
            if (filledCount == 0) {
                baseInfo.setContent("未完成");
            } else if (filledCount == size) {
                baseInfo.setContent("完成");
            } else {
                int percent = 100 * filledCount / size;
                baseInfo.setContent("完成" + percent + "%");
            }
        } else {
            baseInfo.setContent("未完成");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Basic equipment and health go through the life-service category lookup, the refresh
        // button toasts then reloads every status, and all other items open a room page by type.
        if (id == R.id.mtv_baseinfo) {
            ModuleRouter.openBaseInfo(mContext);
        } else if (id == R.id.mtv_basic_equipment) {
            checkCategory("jichusheshi");
        } else if (id == R.id.btn_refresh) {
            ToastUtils.show("保存完成");
            refreshExistStatus();
        } else if (id == R.id.mtv_party_home) {
            openRoomPage("room_danyuan_huodong");
        } else if (id == R.id.mtv_people_condition_home) {
            openRoomPage("room_mingqing_gongzuo");
        } else if (id == R.id.mtv_village_discuss_home) {
            openRoomPage("room_cunwu_yishi");
        } else if (id == R.id.mtv_healt_home) {
            checkCategory("hospital");
        } else if (id == R.id.mtv_village_square) {
            openRoomPage("room_cunmin_huodong");
        } else if (id == R.id.mtv_calture_home) {
            openRoomPage("room_wenhua_huodong");
        } else if (id == R.id.mtv_info_home) {
            openRoomPage("room_zhonghe_xinxi");
        } else if (id == R.id.mtv_convenience_hall) {
            openRoomPage("room_bianmin_fuwu");
        }
    }


    /**
     * Any non-zero exist value counts as complete; types not listed here, including jichusheshi
     * and hospital, are ignored.
     */
    private void updateRoomStatus(String roomType, int exists) {
        switch (roomType) {
            case "room_bianmin_fuwu":
                if (exists != 0) {
                    convenienceHall.setContent("完成");
                } else {
                    convenienceHall.setContent("未完成");
                }
                break;
            case "room_cunwu_yishi":
                if (exists != 0) {
                    villageDiscussHome.setContent("完成");
                } else {
                    villageDiscussHome.setContent("未完成");
                }
                break;
            case "room_cunmin_huodong":
                if (exists != 0) {
                    villageSquare.setContent("完成");
                } else {
                    villageSquare.setContent("未完成");
                }
                break;
            case "room_danyuan_huodong":
                if (exists != 0) {
                    partyHome.setContent("完成");
                } else {
                    partyHome.setContent("未完成");
                }
                break;
            case "room_mingqing_gongzuo":
                if (exists != 0) {
                    peopleConditionHome.setContent("完成");
                } else {
                    peopleConditionHome.setContent("未完成");
                }
                break;
            case "room_wenhua_huodong":
                if (exists != 0) {
                    cultureHome.setContent("完成");
                } else {
                    cultureHome.setContent("未完成");
                }
                break;
            case "room_zhonghe_xinxi":
                if (exists != 0) {
                    infoHome.setContent("完成");
                } else {
                    infoHome.setContent("未完成");
                }
                break;
        }
    }


    @Override
    public void onExistTypesLoaded(ExistTypeInfos typeInfos, boolean gotoSetting) {
        if (typeInfos != null) {
            List<ExistTypeInfos.ExistTypeInfo> list = typeInfos.list;
            if (list != null) {
                existTypeInfos = typeInfos;
                for (ExistTypeInfos.ExistTypeInfo info : list) {
                    String roomType = info.type;
                    updateRoomStatus(roomType, info.exist);
                    if (gotoSetting) {
                        openRoomPage(roomType);
                    }
                }
            }
        }
    }

    private void openRoomPage(String roomType) {
        // Cached record with exist non-zero opens the room manager with its id, cached record with
        // exist 0 opens the setup page, and no cached record requests just this type with
        // gotoSetting true.
        ExistTypeInfos.ExistTypeInfo info = findTypeInfo(roomType);
        if (info != null) {
            if (info.exist != 0) {
                RoomRouter.openRoomManager(mContext, roomType, info.id);
            } else {
                RoomRouter.openGoSetHouse(mContext, roomType);
            }
        } else {
            presenter.loadTypeInfos(UserSession.getAreaId(), JSON.toJSONString(Arrays.asList(roomType)), true);
        }
    }

    private ExistTypeInfos.ExistTypeInfo findTypeInfo(String roomType) {
        if (existTypeInfos != null) {
            List<ExistTypeInfos.ExistTypeInfo> list = existTypeInfos.list;
            if (list != null) {
                for (ExistTypeInfos.ExistTypeInfo info : list) {
                    // roomType must be non-null because equals is called on it; entries with a
                    // null type never match.
                    if (roomType.equals(info.type)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Form completion comes from refreshAll; the two refreshType calls feed onExistStatus for
     * basic equipment and health, all using the session area id.
     */
    private void refreshExistStatus() {
        String areaCode = UserSession.getAreaId();
        presenter.refreshAll(areaCode);
        presenter.refreshType(areaCode, "jichusheshi");
        presenter.refreshType(areaCode, "hospital");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10033:
                presenter.refreshAll(areaCode);
                return true;
            case 10049:
                // For 10049, msg.obj is cast to ExistTypeInfo, its id and exist are copied into
                // the cached entry if present, and the label is set to complete whatever exist
                // holds.
                ExistTypeInfos.ExistTypeInfo info = (ExistTypeInfos.ExistTypeInfo) msg.obj;
                String roomType = info.type;
                ExistTypeInfos.ExistTypeInfo typeInfo = findTypeInfo(roomType);
                if (typeInfo != null) {
                    typeInfo.id = info.id;
                    typeInfo.exist = info.exist;
                }
                updateRoomStatus(roomType, 1);
                return true;
        }
        return false;
    }

    @Override
    public void initPresenter() {
        // Requests all seven room types in one call with gotoSetting false, so the reply only
        // updates labels and the cache.
        presenter = new VillagePresenter(this);
        String areaCode = UserSession.getAreaId();
        List<String> types = new ArrayList<>();
        types.add("room_bianmin_fuwu");
        types.add("room_danyuan_huodong");
        types.add("room_wenhua_huodong");
        types.add("room_zhonghe_xinxi");
        types.add("room_cunwu_yishi");
        types.add("room_cunmin_huodong");
        types.add("room_mingqing_gongzuo");
        presenter.loadTypeInfos(areaCode, JSON.toJSONString(types), false);
    }

    @Override
    public void onExistStatus(int exist, String zidian) {
        switch (zidian) {
            case "jichusheshi":
                if (exist == 0) {
                    basicEquipment.setContent("未完成");
                    basicEquipmentExists = false;
                } else {
                    basicEquipment.setContent("完成");
                    basicEquipmentExists = true;
                }
                break;
            case "hospital":
                if (exist == 0) {
                    healthHome.setContent("未完成");
                    hospitalExists = false;
                } else {
                    healthHome.setContent("完成");
                    hospitalExists = true;
                }
                break;
        }
    }

    /**
     * 查找对应的生活服务分类并打开
     */

    private void checkCategory(String type) {
        // Fetches the lifeservice_categories dictionary; the callback keeps this activity and the
        // tapped type to pick the category afterwards.
        NflibApi.getAssistantInfo("lifeservice_categories", new CategoryCallback(this, true, type));
    }

    /**
     * Static nested callback that holds the activity through an explicit field rather than an
     * implicit outer reference.
     */
    static class CategoryCallback extends NetCallback {

        final String type;
        final VillageEditResumeActivity activity;

        CategoryCallback(VillageEditResumeActivity activity, boolean tip, String type) {
            super(tip);
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void onResponse(int stateCode, JSONObject bean, String errorMsg, int requestId) {
            if (stateCode == 0) {
                try {
                    ZiDian ziDian = bean.toJavaObject(ZiDian.class);
                    // Uses only the first dictionary entry whose code equals the tapped type; no
                    // match means nothing opens, and parse errors show a failure toast.
                    for (ResultBean resultBean : ziDian.result) {
                        if (type.equals(resultBean.code)) {
                            boolean canOpenDetail;
                            if ("hospital".equals(type)) {
                                canOpenDetail = activity.hospitalExists;
                            } else {
                                canOpenDetail = activity.basicEquipmentExists;
                            }
                            if (canOpenDetail) {
                                // Local type shadows the field: hospital maps to 3, anything else
                                // to 2; the request carries the user's position as strings and the
                                // activity's areaCode.
                                int type = "hospital".equals(this.type) ? 3 : 2;
                                NflibApi.getLifeList(UserSession.position.longitude + "", UserSession.position.latitue + "", "1", "1", type + "", "", activity.areaCode, "", new ResourceListCallback(this, resultBean));
                            } else {
                                // With no existing record the picker opens with an empty resource
                                // id plus the category's id and name.
                                TimePickerHelper.openPicker(activity.mContext, "", type, resultBean.id + "", resultBean.name);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("加载失败");
                }
            }
        }

    }

    /**
     * Handles the life-list reply: takes the id of the first item and opens the picker with it,
     * using the type and activity from the owning CategoryCallback; an empty or missing list opens
     * nothing.
     */
    static class ResourceListCallback extends NetCallback {
        final CategoryCallback categoryCallback;
        final ResultBean resource;

        ResourceListCallback(CategoryCallback categoryCallback, ResultBean resultBean) {
            this.categoryCallback = categoryCallback;
            this.resource = resultBean;
        }

        @Override
        public void onResponse(int stateCode, JSONObject jsonObject, String errorMsg, int requestId) {
            if (stateCode == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                if (jsonArray != null && jsonArray.size() > 0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    String id = object.getString("id");
                    TimePickerHelper.openPicker(categoryCallback.activity.mContext, id, categoryCallback.type, resource.id + "", resource.name);
                }
            }
        }
    }
}

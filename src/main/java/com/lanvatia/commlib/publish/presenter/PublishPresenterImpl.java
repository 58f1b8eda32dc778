/*
 * Presenter for the publish form. It keeps parallel state for the primary category (mode 0) and
 * the secondary one (mode 1). loadCategoryPair fetches both top categories. loadFormItems then
 * turns a dictionary response into rows, appends title, detail and contact rows, and starts
 * follow-up requests that fill category, region, tip and per-row dictionaries, each ending in
 * view.refreshItem at a row's stored position. View setters fill the fields, and submit validates
 * the current mode's rows before calling MenuApi.putInfo.
 */
package com.lanvatia.commlib.publish.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import com.luck.picture.lib.entity.LocalMedia;
import com.lanvatia.commlib.publish.contract.PublishContract;
import com.lanvatia.commlib.publish.model.BaseFormItem;
import com.lanvatia.commlib.publish.model.CategoryItem;
import com.lanvatia.commlib.publish.model.ContactItem;
import com.lanvatia.commlib.publish.model.DetailItem;
import com.lanvatia.commlib.publish.model.DetailItem2;
import com.lanvatia.commlib.publish.model.ExperienceItem;
import com.lanvatia.commlib.publish.model.RequirementItem;
import com.lanvatia.commlib.publish.model.TitleItem;
import com.lanvatia.nflib.api.AddressApi;
import com.lanvatia.nflib.api.MenuApi;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api2.NetTypedCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.model.ResultBean;
import com.lanvatia.nflib.model.ZiDian;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class PublishPresenterImpl implements PublishContract.PublishPresenter {
    /**
     * 0 selects the primary category and 1 the secondary. It picks the item list, tip, category
     * name and code, and top category that the getters and callbacks use.
     */
    private int mode;
    private PublishContract.PublishView view;

    /**
     * Form rows for each mode; a row's position is its index in its own list.
     */
    private List<DetailItem2> primaryItems, secondaryItems;
    /**
     * Sent with submit; validateForm requires it to be non-empty only when an experience row (type
     * 2) exists.
     */
    private List<Integer> selectedIds;
    /**
     * Uploaded image URLs. They are sent with submit, and the first one is the cover passed to
     * showPublished.
     */
    private List<String> imageUrls;
    /**
     * addImages only appends to this list, and the detail row holds this same reference.
     */
    private List<LocalMedia> selectedMedia;

    /**
     * Filled by resolveCategory for the mode current when its response arrives; submit needs the
     * name of the current mode.
     */
    private String primaryCategoryCode, primaryCategoryName;//一级分类
    private String secondaryCategoryCode, secondaryCategoryName;//二级分类

    private String primaryTip, secondaryTip;
    /**
     * The two entries from loadCategoryPair, which stay null until it succeeds.
     * resolveCategoryCode, loadCategoryList and getTopCategoryName read their code or name, so
     * they need them loaded.
     */
    private ResultBean primaryCategory, secondaryCategory;
    private String region;//地区
    /**
     * The area value that submit sends; region holds only the display name.
     */
    private String workArea;//工作地点
    private String jobType;//工作种类
    private String titleSuffix;
    private String requirement;//要求
    private String extraInfo;//其他
    private String title;
    private String detailDescription;
    private String contactName;//姓名
    private String contactPhone;//联系方式
    private boolean showContact;

    /**
     * Lets setMode load the secondary form only once.
     */
    private boolean firstLoad = true;//是否初次加载
    public PublishPresenterImpl(PublishContract.PublishView view) {
        this.view = view;
        primaryItems = new ArrayList<>();
        secondaryItems = new ArrayList<>();
        selectedIds = new ArrayList<>();
        imageUrls = new ArrayList<>();
        selectedMedia = new ArrayList<>();

        // Starts in primary mode; loadCategoryPair fills the primary list first.
        mode = 0;
    }

    /**
     * Needs the category pair loaded, because a null code makes the switch throw. For example,
     * "zhaogongjiang" stays itself, "woyaozhaoren" becomes "zhaogongzuo", and any unlisted code
     * falls back to "zhaoduixiang".
     */
    private String resolveCategoryCode() {
        String category = mode == 0 ? primaryCategory.code : secondaryCategory.code;
        String c = "zhaoduixiang";
        switch(category) {
            case "zhaogongjiang":
                c = "zhaogongjiang";
                break;
            case "zhaogongcheng":
                c = "zhaogongcheng";
                break;
            case "woyaozhaogongzuo":
            case "woyaozhaoren":
                c = "zhaogongzuo";
                break;
        }
        return c;
    }

    private String buildSuccessMessage(JSONObject result) {
        StringBuilder builder = new StringBuilder("发布成功");
        // The bonus note is added only when remark.recommondStatistics exists and is non-zero. A
        // value of 5 gives "发布成功，恭喜获得活跃值+5", while 0 or a missing key leaves just "发布成功".
        if(result.containsKey("remark") && result.getJSONObject("remark").containsKey("recommondStatistics")) {
            final int st = result.getJSONObject("remark").getIntValue("recommondStatistics");
            if(st != 0) {
                builder.append("，恭喜获得活跃值+" + st);
            }
        }
        return builder.toString();
    }

    /**
     * Reports the published record only when contact display is on. The cover is the first
     * uploaded URL or empty, and a missing content object gives an empty id.
     */
    private void notifyPublished(JSONObject result) {
        if(showContact) {
            String coverUrl = imageUrls.size() > 0 ? imageUrls.get(0) : "";
            String id = result.getJSONObject("content") != null ? result.getJSONObject("content").getString("id") : "";
            view.showPublished(coverUrl, id, detailDescription);
        }
    }

    /**
     * 加载工作地区名称
     */
    private void loadRegionName() {
        // Runs on every successful loadFormItems and overwrites workArea from the session's
        // home-town code, so a value set earlier through setWorkArea is replaced.
        workArea = StringUtils.truncate(UserSession.getHomeTownCode(), 4);
        AddressApi.getAreaByCode(workArea, new NetCallback(true) {
            @Override
            public void onResponse(int error, JSONObject result, String message, int id) {
                if(error == 0) {
                    try {
                        // Takes the name of the first entry of result. A missing array or entry
                        // throws, the catch below handles it, and region stays unchanged.
                        String regionName = result.getJSONArray("result").getJSONObject(0).getString("name");
                        if(view != null) {
                            region = regionName;
                            // Looks in the list of the mode current at response time, which need
                            // not be the list whose load started this request.
                            DetailItem2 item = findItem(1);
                            if(item instanceof RequirementItem) {
                                RequirementItem requirementItem = (RequirementItem) item;
                                requirementItem.setRegionName(region);
                                view.refreshItem(requirementItem.getPosition());
                            }
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获得提示文字，据此可以得到填写摘要
     */
    private String getTip() {
        return mode == 0 ? primaryTip : secondaryTip;
    }

    /**
     * Keeps the first entry's name as the tip of the mode current when the response arrives. An
     * empty name keeps the earlier tip, and a failed or empty response changes nothing.
     */
    private void loadTip(int id) {
        NflibApi.getByType(String.valueOf(id), new NetTypedCallback<ZiDian>(true){
            @Override
            public void onResult(int error, ZiDian result, String message, int id) {
                if(error == 0 && result != null && result.result.size() > 0) {
                    ResultBean tipResult = result.result.get(0);
                    if(mode == 0) {
                        if(!TextUtils.isEmpty(tipResult.name)) {
                            primaryTip = tipResult.name;
                        }
                    } else {
                        if(!TextUtils.isEmpty(tipResult.name)) {
                            secondaryTip = tipResult.name;
                        }
                    }
                    refreshTip();
                }
            }
        });
    }

    /**
     * 更新摘要，即提示文字
     */
    private void refreshTip() {
        // Does nothing if the current list has no detail row yet; loadFormItems also seeds a new
        // detail row with getTip.
        DetailItem2 item = findItem(4);
        if(item instanceof DetailItem) {
            DetailItem detailItem = (DetailItem) item;
            detailItem.setTip(getTip());
            view.refreshItem(detailItem.getPosition());
        }
    }

    /**
     * 按当前大类查询分类名称和代码
     */
    private void loadCategoryList() {
        // Queries the dictionary that lists names for the current top category and matches the top
        // code itself in it. For example, "zhaogongcheng" queries "zhaogongjiangfenlei" for
        // "zhaogongcheng", "woyaozhaoren" queries "zhaogongzuoleibie", and any other code queries
        // "zhaoduixiang". Needs the category pair loaded.
        String currentCategory = mode == 0 ? primaryCategory.code : secondaryCategory.code;
        switch (currentCategory) {
            case "zhaogongjiang":
            case "zhaogongcheng":
                String categoryCode = "zhaogongjiangfenlei";
                resolveCategory(categoryCode, currentCategory);
                break;
            case "woyaozhaogongzuo":
            case "woyaozhaoren":
                categoryCode = "zhaogongzuoleibie";
                resolveCategory(categoryCode, currentCategory);
                break;
            default:
                categoryCode = "zhaoduixiang";
                resolveCategory(categoryCode, currentCategory);
                break;
        }
    }

    private void loadItemDictionaries(List<DetailItem2> items) {
        for(DetailItem2 item : items) {
            if(item instanceof BaseFormItem) {
                BaseFormItem baseFormItem = (BaseFormItem) item;
                // Only rows with a dictionary id are fetched; title, detail and contact rows are
                // built with id 0 and are skipped.
                if(baseFormItem.getId() != 0) {
                    loadDictionary(baseFormItem);
                }
            }
        }
    }

    private BaseFormItem createItem(int position, ResultBean result) {
        // Returns null for tishiyu and unknown codes; tishiyu only starts loading the tip.
        // position is the row's index in the item list.
        BaseFormItem item = null;
        // gangwei, liebie and leibie become category rows (type 0), daiyu and gongzi become
        // requirement rows (type 1), and fuli and jingyan become experience rows (type 2).
        switch(result.code) {
            case "gangwei":
            case "liebie":
            case "leibie":
                item = new CategoryItem(position, result.code, result.name, result.id);
                break;
            case "daiyu":
            case "gongzi":
                RequirementItem requirementItem = new RequirementItem(position, result.code, result.name, result.id);
                // The session address is only the starting region name; loadRegionName later
                // replaces it with the looked-up name if that row is in the current list.
                requirementItem.setRegionName(UserSession.getAddress());
                item = requirementItem;
                break;
            case "fuli":
            case "jingyan":
                item = new ExperienceItem(position, result.code, result.name, result.id);
                break;
            case "tishiyu":
                loadTip(result.id);
                break;
        }
        return item;
    }

    /**
     * Attaches the fetched dictionary to the row captured here and refreshes that row's position,
     * whichever mode is current when the response comes back.
     */
    private void loadDictionary(BaseFormItem item) {
        NflibApi.getByType(String.valueOf(item.getId()), new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int error, ZiDian result, String message, int id) {
                if(error == 0 && result != null) {
                    item.setDictionary(result);
                    view.refreshItem(item.getPosition());
                }
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadCategoryPair(String category) {
        NflibApi.getAssistantInfo(category, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int error, ZiDian result, String message, int requestId) {
                // A failed response, or one with fewer than two entries, leaves both top
                // categories null and loads no form.
                if (error == 0 && result != null) {
                    if(result.result.size() > 1) {
                        // Index 0 is the primary category and index 1 the secondary one. The
                        // primary form loads now; the secondary form loads on the first
                        // setMode(1), or now if mode 1 is already selected.
                        primaryCategory = result.result.get(0);
                        secondaryCategory = result.result.get(1);

                        loadFormItems(primaryCategory.id);
                        view.showCategoryNames(primaryCategory.name, secondaryCategory.name);
                        if(mode == 1) {
                            setMode(1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void loadFormItems(int id) {
        // If primaryCategory is still null, even the primary id falls through to getItems(), the
        // current mode's list. For example, after setMode(1) a call with the secondary id fills
        // secondaryItems.
        final List<DetailItem2> items = primaryCategory != null && id == primaryCategory.id ? primaryItems : getItems();
        NflibApi.getByType(String.valueOf(id), new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int error, ZiDian result, String message, int id) {
                if(error == 0 && result != null) {
                    // Items go to the primary list for the primary category, otherwise to the
                    // list of the mode current when the request was made. The list is not
                    // cleared, so each call adds a full set.
                    int size = result.result.size();
                    for(int i = 0; i < size; i++) {
                        ResultBean resultBean = result.result.get(i);
                        // Positions come from the list size before each add, so they match list
                        // indices. A response of gangwei, tishiyu, daiyu gives rows at 0 and 1,
                        // because tishiyu adds none. Title, detail and contact then take 2, 3 and
                        // 4.
                        BaseFormItem item = createItem(items.size(), resultBean);
                        if(item != null) {
                            items.add(item);
                        }
                    }
                    TitleItem titleItem = new TitleItem(items.size(), "", "标题", 0);
                    items.add(titleItem);

                    //摘要，即描述，贴士
                    DetailItem detailItem = new DetailItem(items.size(), "", "详情介绍", 0);
                    // The tip may still be unset here, because loadTip was only just started for a
                    // tishiyu entry; refreshTip fills the row once it answers.
                    detailItem.setTip(getTip());
                    items.add(detailItem);

                    //联系方式
                    ContactItem contactItem = new ContactItem(items.size(), "", "联系方式", 0);
                    // Contact fields start from the session user's nickname and mobile when not yet set.
                    if(contactName == null) {
                        contactName = UserSession.getNickname();
                    }
                    if(contactPhone == null) {
                        contactPhone = UserSession.getMobile();
                    }
                    contactItem.setPhone(contactPhone);
                    contactItem.setUserName(contactName);
                    items.add(contactItem);

                    // These start after all rows are added, so the region callback can find the
                    // requirement row and each dictionary callback refreshes a row that is already
                    // in the list.
                    loadCategoryList();
                    loadRegionName();

                    loadItemDictionaries(items);
                }
            }
        });
    }

    /**
     * Scans every entry for a code equal to code and keeps the last match. Its name and code go to
     * the mode current at response time. With no match, earlier values stay untouched, and code
     * must not be null.
     */
    @Override
    public void resolveCategory(String category, String code) {
        NflibApi.getAssistantInfo(category, new NetTypedCallback<ZiDian>(true) {
            @Override
            public void onResult(int error, ZiDian result, String message, int id) {
                if (error == 0 && result != null) {
                    if(result.result.size() > 0) {
                        for (ResultBean bean : result.result) {
                            if(code.equals(bean.code)) {
                                if(mode == 0) {
                                    primaryCategoryName = bean.name;
                                    primaryCategoryCode = bean.code;
                                } else {
                                    secondaryCategoryName = bean.name;
                                    secondaryCategoryCode = bean.code;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void addImages(List<LocalMedia> media) {
        // The detail row shares selectedMedia, so it sees every addition, and its description is
        // re-synced from detailDescription before the refresh.
        selectedMedia.addAll(media);
        DetailItem2 item = findItem(4);
        if(item instanceof DetailItem) {
            DetailItem item1 = (DetailItem) item;
            item1.setMedia(DetailItem.TYPE_TEXT, selectedMedia);
            item1.setDescription(getDetailDescription());
            view.refreshItem(item1.getPosition());
        }
    }

    @Override
    public void submit() {
        // validateForm returns true on error, and it has already shown a toast for the first
        // problem.
        if (validateForm()) {
            return;
        }

        String categoryName = getCategoryName();
        // Without a resolved category name for the current mode, nothing is sent and no loading is
        // shown.
        if (!StringUtils.isEmpty(categoryName)) {
            view.showLoading3();

            // For location, only workArea is sent; region, titleSuffix, extraInfo and showContact
            // are not passed, and title is whatever setTitle or refreshTitle last stored.
            MenuApi.putInfo(
                    resolveCategoryCode(),
                    getCategoryName(),
                    getCategoryCode(),
                    "",
                    workArea,
                    title,
                    detailDescription,
                    UserSession.getUserId(),
                    imageUrls,
                    null,
                    jobType,
                    requirement,
                    null,
                    selectedIds,
                    contactName,
                    contactPhone,
                    new NetCallback() {
                        @Override
                        public void onResponse(int code, JSONObject result, String errormsg, int id) {
                            // Loading is hidden for both outcomes. On success, notifyPublished
                            // runs before the success message is shown.
                            view.hideLoading();

                            if (code == 0) {
                                notifyPublished(result);
                                view.showSuccess(buildSuccessMessage(result));
                            } else {
                                view.showError(errormsg);
                            }
                        }
                    });
        }
    }

    /**
     * true表示有错，报错误提示；false表示无错，继续
     */
    private boolean validateForm() {
        // Checks the current mode's rows in list order and stops at the first failure, so one
        // toast appears per submit. A check applies only if a row of that type exists: with no
        // experience row, an empty selectedIds passes. For type 1, requirement is checked before
        // workArea.
        boolean hasError = false;
        List<DetailItem2> items = getItems();
        for(DetailItem2 item : items) {
            if (item.getType() == 0) {
                if(StringUtils.isEmpty(jobType)) {
                    hasError = true;
                    ToastUtils2.show("请选择岗位类别");
                    break;
                }
            } else if (item.getType() == 1) {
                if (StringUtils.isEmpty(requirement)) {
                    hasError = true;
                    ToastUtils2.show("请选择工资要求");
                    break;
                } else if(StringUtils.isEmpty(workArea)) {
                    hasError = true;
                    ToastUtils2.show("请选择工作地区");
                    break;
                }
            } else if(item.getType() == 2) {
                if(selectedIds.size() == 0) {
                    hasError = true;
                    ToastUtils2.show("请选择自我介绍");
                    break;
                }
            } else if(item.getType() == 3) {
                if (StringUtils.isEmpty(title)) {
                    hasError = true;
                    ToastUtils2.show("请输入标题");
                    break;
                }
            } else if(item.getType() == 4) {
                if (StringUtils.isEmpty(detailDescription)) {
                    hasError = true;
                    ToastUtils2.show("请输入详细介绍");
                    break;
                }
            } else if(item.getType() == 5) {
                if (StringUtils.isEmpty(contactName)) {
                    hasError = true;
                    ToastUtils2.show("请输入姓名");
                    break;
                } else if(StringUtils.isEmpty(contactPhone)) {
                    hasError = true;
                    ToastUtils2.show("请输入联系方式");
                    break;
                }
            }
        }
        return hasError;
    }

    public int getMode() {
        return mode;
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public List<Integer> getSelectedIds() {
        // Returns a new empty list when the field is null, without storing it.
        return selectedIds == null ? new ArrayList<>() : selectedIds;
    }

    public void setWorkArea(String workArea) {
        this.workArea = workArea;
    }

    public List<String> getImageUrls() {
        return imageUrls == null ? new ArrayList<>() : imageUrls;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Needs the category pair loaded, because the category object read here is null before that.
     */
    public String getTopCategoryName() {
        return mode == 0 ? primaryCategory.name : secondaryCategory.name;
    }

    public String getWorkArea() {
        return workArea == null ? "" : workArea;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getRegion() {
        return region == null ? "" : region;
    }

    public String getJobType() {
        return jobType == null ? "" : jobType;
    }

    public String getTitleSuffix() {
        return titleSuffix == null ? "" : titleSuffix;
    }

    public String getRequirement() {
        return requirement == null ? "" : requirement;
    }

    public String getExtraInfo() {
        return extraInfo == null ? "" : extraInfo;
    }

    public String getDetailDescription() {
        return detailDescription == null ? "" : detailDescription;
    }

    /**
     * 获得填写的内容
     */
    public String getCategoryName() {
        // Unlike most getters this can return null, until resolveCategory has matched a code for
        // this mode.
        return mode == 0 ? primaryCategoryName : secondaryCategoryName;
    }

    /**
     * Null until resolveCategory matches for the current mode; submit sends it as the category
     * code.
     */
    public String getCategoryCode() {
        return mode == 0 ? primaryCategoryCode : secondaryCategoryCode;
    }

    public String getContactName() {
        return contactName == null ? "" : contactName;
    }

    public String getContactPhone() {
        return contactPhone == null ? "" : contactPhone;
    }

    public boolean isShowContact() {
        return showContact;
    }

    /**
     * 设置模式，一级分类，二级分类
     */
    public void setMode(int mode) {
        // mode is set before loading so that getItems() inside loadFormItems resolves to
        // secondaryItems. The secondary form loads once, on the first switch to 1 after the pair
        // exists. If the pair isn't loaded yet, firstLoad stays true and loadCategoryPair calls
        // back here. Switching back to 0 loads nothing.
        this.mode = mode;
        if(mode == 1 && firstLoad && secondaryCategory != null) {
            firstLoad = false;
            loadFormItems(secondaryCategory.id);
        }
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * findItem, validateForm and every refresh helper go through this list, so they all act on the
     * current mode only.
     */
    public List<DetailItem2> getItems() {
        return mode == 0 ? primaryItems : secondaryItems;
    }

    public void setJobType(String name) {
        jobType = name;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    /**
     * 更新“发布人”板块
     */
    public void setContact(String name, String phone, boolean showContact) {
        // Updates both the contact row of the current mode, if present, and the fields that submit
        // uses; no refreshItem is issued.
        DetailItem2 item = findItem(5);
        if(item instanceof ContactItem) {
            ContactItem contactItem = (ContactItem) item;
            contactItem.setShowContact(showContact);
            contactItem.setUserName(name);
            contactItem.setPhone(phone);
        }

        contactName = name;
        contactPhone = phone;
        this.showContact = showContact;
    }

    /**
     * Changes only the field and not the contact row; validateForm and submit read the field.
     */
    public void setContactPhone(String phone) {
        contactPhone = phone;
    }

    /**
     * Keeps the detail row and the submitted description in step; addImages later copies
     * detailDescription back into the row.
     */
    public void setDescription(String description) {
        DetailItem2 item = findItem(4);
        if(item instanceof DetailItem) {
            DetailItem item1 = (DetailItem) item;
            item1.setDescription(description);
        }
        detailDescription = description;
    }

    public void setContactName(String name) {
        contactName = name;
    }

    public void setShowContact(boolean showContact) {
        DetailItem2 item = findItem(5);
        if(item instanceof ContactItem) {
            ((ContactItem) item).setShowContact(showContact);
        }
        this.showContact = showContact;
    }

    /**
     * Returns the first row of the given type in the current list, or null. Loads append, so an
     * earlier row wins over any duplicate.
     */
    public DetailItem2 findItem(@DetailItem2.ItemTypeDef int type) {
        List<DetailItem2> items = getItems();
        DetailItem2 result = null;
        for(DetailItem2 item : items) {
            if(item != null && type == item.getType()) {
                result = item;
                break;
            }
        }
        return result;
    }

    public void setTitleSuffix(String suffix) {
        titleSuffix = suffix;
    }

    /**
     * 由地区、大类名称和后缀拼出标题
     */
    public void refreshTitle() {
        // With region "A", top name "B" and suffix "C" the result is "A | B | C". No region gives
        // "B | C", and no suffix gives "A | B | " with the trailing separator kept. Needs the
        // category pair loaded.
        StringBuffer buffer = new StringBuffer();
        if(!StringUtils.isEmpty(region)) {
            buffer.append(region);
            buffer.append(" | ");
        }
        buffer.append(getTopCategoryName() + " | ");
        if(!StringUtils.isEmpty(titleSuffix)) {
            buffer.append(titleSuffix);
        }
        // This replaces any value from setTitle, and it is what validateForm checks and submit
        // sends.
        title = buffer.toString();

        DetailItem2 item = findItem(3);
        if(item instanceof TitleItem) {
            TitleItem titleItem = (TitleItem) item;
            titleItem.setTitle(title);
            view.refreshItem(titleItem.getPosition());
        }
    }

    /**
     * Stores the given reference; addImageUrls then appends to that same list.
     */
    public void setImageUrls(List<String> urls) {
        imageUrls = urls;
    }

    public void addImageUrls(List<String> urls) {
        // Skips nulls and URLs already present and keeps order: existing [a] plus [a, null, b]
        // gives [a, b].
        for(String url:urls) {
            if(url != null) {
                if(!imageUrls.contains(url)) {
                    imageUrls.add(url);
                }
            }
        }
    }
}

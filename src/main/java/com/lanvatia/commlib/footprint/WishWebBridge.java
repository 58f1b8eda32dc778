package com.lanvatia.commlib.footprint;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api2.BundleCallback;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.widget.WebBridge;

/**
 * The object an H5 page calls as "native": each call is handed to the hosting screen as a Bundle with
 * the number of the action (14 reply, 38 show the reply bar, 10 right-hand action...).
 */
public class WishWebBridge {
    private final BundleCallback callback;
    private WebBridge bridge;

    public WishWebBridge(Context context, BundleCallback callback) {
        this.callback = callback;
    }

    public void setBridge(WebBridge bridge) {
        this.bridge = bridge;
    }

    private void send(int code, String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        callback.onBundleResult(bundle, code);
    }

    @JavascriptInterface
    public String getUserId() {
        return UserSession.getUserId();
    }

    @JavascriptInterface
    public void replyComment(String infoid, String replyid, String userNick) {
        send(14, "infoid", infoid, "replyid", replyid, "userNick", userNick);
    }

    @JavascriptInterface
    public void showReplyMenu(String param) {
        send(38, "param", param);
    }

    @JavascriptInterface
    public void hideReplyMenu() {
        send(40);
    }

    @JavascriptInterface
    public void setRightButton(String alias) {
        send(10, "alias", alias);
    }

    @JavascriptInterface
    public void showTabs(String tabs) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("tabs", JSON.parseArray(tabs, String.class).toArray(new String[0]));
        callback.onBundleResult(bundle, 57);
    }

    @JavascriptInterface
    public void reloadPage() {
        send(58);
    }

    @JavascriptInterface
    public void handleBack() {
        send(59);
    }

    /**
     * The page asks who the user is: answered by authCallBack with the user id and area.
     */
    @JavascriptInterface
    public void getAuth() {
        JSONObject auth = new JSONObject();
        auth.put("userid", UserSession.getUserId());
        auth.put("areacode", UserSession.getAreaId());
        send(56, "auth", auth.toJSONString());
    }

    @JavascriptInterface
    public void goMain() {
        send(41);
    }

    @JavascriptInterface
    public void goMainTab() {
        send(42);
    }

    @JavascriptInterface
    public void openQuestion() {
        send(51);
    }

    @JavascriptInterface
    public void publishColumn() {
        send(8);
    }

    /**
     * The page's answer to getInfoId(): the id of the info that 编辑/删除 was picked for.
     */
    @JavascriptInterface
    public void getInfoId(String infoId) {
        send(13, "id", infoId);
    }

    @JavascriptInterface
    public void showAuthorMenu(String adduserid, String circleId, String areaCode) {
        send(15, "adduserid", adduserid, "circleId", circleId, "areaCode", areaCode);
    }

    @JavascriptInterface
    public void openBranchHome() {
        send(16);
    }

    @JavascriptInterface
    public void openPartyChat() {
        send(17);
    }

    @JavascriptInterface
    public void openPrivateMessage() {
        send(19);
    }

    @JavascriptInterface
    public void openIntegral() {
        send(20);
    }

    @JavascriptInterface
    public void openEvaluation() {
        send(21);
    }

    @JavascriptInterface
    public void checkPartyMember() {
        send(22);
    }

    @JavascriptInterface
    public void openMyStatistic() {
        send(23);
    }

    @JavascriptInterface
    public void openBranchDetail() {
        send(24);
    }

    @JavascriptInterface
    public void openSociety(String societyId, String societyName) {
        send(25, "societyId", societyId, "societyName", societyName);
    }

    @JavascriptInterface
    public void backToMain() {
        send(26);
    }

    @JavascriptInterface
    public void openTeamList() {
        send(27);
    }

    @JavascriptInterface
    public void openVolunteerActivities(String huoDongId, String huoDongName) {
        send(28, "huoDongId", huoDongId, "huoDongName", huoDongName);
    }

    @JavascriptInterface
    public void setShare(String title, String content, String imageurl, String shareurl) {
        send(29, "title", title, "content", content, "imageurl", imageurl, "shareurl", shareurl);
    }

    @JavascriptInterface
    public void openReportSummary(String subjectid, String theme, String themeContent, String orgType) {
        send(30, "subjectid", subjectid, "theme", theme, "themeContent", themeContent, "orgType", orgType);
    }

    @JavascriptInterface
    public void createActivity(String orgType) {
        send(31, "orgType", orgType);
    }

    @JavascriptInterface
    public void openSignList(String id, String index, int signNum, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("index", index);
        bundle.putInt("signNum", signNum);
        bundle.putString("type", type);
        callback.onBundleResult(bundle, 32);
    }

    @JavascriptInterface
    public void editActivity(String id, String type) {
        send(33, "id", id, "type", type);
    }

    @JavascriptInterface
    public void signUp(String id) {
        send(34, "id", id);
    }

    @JavascriptInterface
    public void openBranchChat(String partyBranchId, String partyBranchName) {
        send(35, "partyBranchId", partyBranchId, "partyBranchName", partyBranchName);
    }

    @JavascriptInterface
    public void openForum(String huoDongId, String huoDongName) {
        send(36, "huoDongId", huoDongId, "huoDongName", huoDongName);
    }

    @JavascriptInterface
    public void openMemberOpinions(String huoDongId, String huoDongName) {
        send(37, "huoDongId", huoDongId, "huoDongName", huoDongName);
    }

    @JavascriptInterface
    public void openTarget(String userid, String circleId, String url) {
        send(52, "userid", userid, "circleId", circleId, "url", url);
    }

    @JavascriptInterface
    public void openWorkerStyle(String huoDongId, String huoDongName) {
        send(55, "huoDongId", huoDongId, "huoDongName", huoDongName);
    }
}

package com.lanvatia.poverty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A help record published from the helper's list is listed, its detail shows it (and the day), and a
 * remark added there is shown (also when the detail is opened again); the form refuses a record
 * without a household or text.
 */
@RunWith(StandIn.class)
public class HelpRecordTest extends PovertySteps {

    private static Activity openPublish(Activity list) {
        tap(list.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        Activity put = next(list);
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return put;
    }

    /**
     * Picks the first paired household in the form's list.
     */
    private static void pickHousehold(Activity put) {
        tap(put.findViewById(com.lanvatia.poverty.R.id.rl_poverty_name));
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView names = findList(picker.getWindow().getDecorView());
        names.performItemClick(null, 0, 0);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 服务 → 精准扶贫 → 我的帮扶 → its 爱心帮扶 records. */
    private static Activity myDemands() {
        Activity home = poorHome();
        waitFor(() -> tapMenu(home.getWindow().getDecorView(), "我的帮扶"));
        Activity mine = next(home);
        tap(mine.findViewById(com.lanvatia.poverty.R.id.ll_lovehelp));
        return next(mine);
    }

    @Test
    public void publishedRecordIsListedAndTakesARemark() {
        Activity list = myDemands();
        Activity put = openPublish(list);
        pickHousehold(put);
        ((EditText) put.findViewById(com.lanvatia.poverty.R.id.edit_favor_content)).setText("送去冬衣两件 HR1");
        tap(put.findViewById(com.lanvatia.poverty.R.id.btn_save));
        waitFor(put::isFinishing);

        Activity again = myDemands();
        ListView records = again.findViewById(com.lanvatia.poverty.R.id.lv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 1 && shows(records.getAdapter().getView(1, null, records), "HR1"));
        // listed and shown with the day it was written
        String today = com.lanvatia.nflib.utils.DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        assertTrue(shows(records.getAdapter().getView(1, null, records), today));
        records.performItemClick(null, 1, 1);
        Activity detail = next(again);
        waitFor(() -> shows(detail.getWindow().getDecorView(), "送去冬衣两件 HR1"));
        assertTrue(shows(detail.getWindow().getDecorView(), "爱心帮扶"));
        assertTrue(shows(detail.getWindow().getDecorView(), today));

        tap(detail.findViewById(com.lanvatia.poverty.R.id.ll_comment));
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = findEdit(input.getWindow().getDecorView());
        text.setText("辛苦了 RM1");
        tap(findButton(input.getWindow().getDecorView()));
        ListView remarks = detail.findViewById(com.lanvatia.poverty.R.id.list_view_comment);
        waitFor(() -> remarks.getAdapter() != null && shows(remarks.getAdapter().getView(0, null, remarks), "RM1"));

        Activity reopened = Robolectric.buildActivity(detail.getClass(), detail.getIntent()).setup().get();
        ListView reloaded = reopened.findViewById(com.lanvatia.poverty.R.id.list_view_comment);
        waitFor(() -> reloaded.getAdapter() != null && shows(reloaded.getAdapter().getView(0, null, reloaded), "RM1"));

        // the own remark, deleted, leaves the count too
        reloaded.performItemClick(null, 0, 0);
        tap(com.lanvatia.wubacountry.testing.MenuTaps.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        android.widget.TextView count = reopened.findViewById(com.lanvatia.poverty.R.id.tv_comment_number);
        waitFor(() -> "最新评论(0)".equals(count.getText().toString()));
        assertEquals("最新评论(0)", count.getText().toString());
    }

    /**
     * The poverty home's menu 帮扶动态 lists the help records of the area.
     */
    @Test
    public void helpNewsListTheAreasRecords() {
        Activity home = poorHome();
        // the menu's item, once the menu is loaded (the record tabs below it show the same name)
        waitFor(() -> tapMenu(home.getWindow().getDecorView(), "帮扶动态"));
        Activity news = next(home);
        waitFor(() -> shows(news.getWindow().getDecorView(), "为李大山家送去化肥两袋"));
        assertTrue(shows(news.getWindow().getDecorView(), "走访李大山家"));
    }

    /** 服务 → 精准扶贫 → 我的帮扶 → 工作日志 → 发布: the new work log's form, with its controller to leave it. */
    private static ActivityController<Activity> newWorkLog() {
        Activity home = poorHome();
        waitFor(() -> tapMenu(home.getWindow().getDecorView(), "我的帮扶"));
        Activity mine = next(home);
        tap(mine.findViewById(com.lanvatia.poverty.R.id.tv_work_log));
        Activity logs = next(mine);
        tap(logs.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        return started(logs);
    }

    /** As next(), with the controller that leaves the screen as Android does after finish(). */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> started(Activity from) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Editing a published work log and leaving it keeps the unsent draft of a new log.
     */
    @Test
    public void editingAWorkLogKeepsTheNewLogsDraft() throws Exception {
        Activity put = newWorkLog().get();
        com.lanvatia.wubacountry.widget.UploadImageGridView grid = put.findViewById(com.lanvatia.poverty.R.id.grid_view);
        com.lanvatia.wubacountry.testing.PhotoPick.into(put, grid);
        waitFor(() -> !grid.adapter.getImageKeys().isEmpty());
        ((EditText) put.findViewById(com.lanvatia.poverty.R.id.et_activities_content)).setText("村道巡查 WL1");
        tap(put.findViewById(com.lanvatia.poverty.R.id.ll_submit));
        waitFor(put::isFinishing);

        ActivityController<Activity> draft = newWorkLog();
        ((EditText) draft.get().findViewById(com.lanvatia.poverty.R.id.et_activities_content)).setText("未发的草稿 WL2");
        tap(draft.get().findViewById(com.lanvatia.poverty.R.id.txt_header_left));
        draft.pause().stop().destroy();

        Activity home = poorHome();
        waitFor(() -> tapMenu(home.getWindow().getDecorView(), "我的帮扶"));
        Activity mine = next(home);
        tap(mine.findViewById(com.lanvatia.poverty.R.id.tv_work_log));
        Activity logs = next(mine);
        ListView records = logs.findViewById(com.lanvatia.poverty.R.id.lv);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() > 1 && shows(records.getAdapter().getView(1, null, records), "WL1"));
        records.performItemClick(null, 1, 1);
        Activity detail = next(logs);
        waitFor(() -> shows(detail.getWindow().getDecorView(), "村道巡查 WL1"));
        tap(detail.findViewById(com.lanvatia.poverty.R.id.txt_header_right));
        ActivityController<Activity> edit = started(detail);
        EditText text = edit.get().findViewById(com.lanvatia.poverty.R.id.et_activities_content);
        waitFor(() -> "村道巡查 WL1".equals(text.getText().toString()));
        tap(edit.get().findViewById(com.lanvatia.poverty.R.id.txt_header_left));
        edit.pause().stop().destroy();

        EditText again = newWorkLog().get().findViewById(com.lanvatia.poverty.R.id.et_activities_content);
        assertEquals("未发的草稿 WL2", again.getText().toString());
    }

    @Test
    public void recordNeedsAHouseholdAndText() {
        Activity put = openPublish(myDemands());
        ((EditText) put.findViewById(com.lanvatia.poverty.R.id.edit_favor_content)).setText("没有对象");
        tap(put.findViewById(com.lanvatia.poverty.R.id.btn_save));
        assertEquals("请选择被帮扶对象", ShadowToast.getTextOfLatestToast());

        pickHousehold(put);
        ((EditText) put.findViewById(com.lanvatia.poverty.R.id.edit_favor_content)).setText("");
        tap(put.findViewById(com.lanvatia.poverty.R.id.btn_save));
        assertEquals("请输入走访情况", ShadowToast.getTextOfLatestToast());
        assertFalse(put.isFinishing());
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findButton(View view) {
        if (view instanceof android.widget.Button) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

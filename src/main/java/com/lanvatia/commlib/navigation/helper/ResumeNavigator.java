package com.lanvatia.commlib.navigation.helper;

import android.app.Activity;

import com.lanvatia.nflib.common.AppRouter;

/**
 * Opens the resume screens; each reads the resume's id from the "resumeid" extra.
 */
public class ResumeNavigator {
    private static final String RESUME = "com.lanvatia.commlib.resume.view.activity.";
    private static final String LEGACY = "com.lanvatia.wubacountry.yicun.view.activity.resume.";

    private static void open(Activity activity, String className, String resumeId) {
        AppRouter.start(AppRouter.intent(className).putExtra("resumeid", resumeId));
    }

    /**
     * After a resume is created: complete it (education, work, highlights).
     */
    public static void navigateAfterCreate(Activity activity, String education, String workYear, String type, String resumeId) {
        open(activity, RESUME + "CreateResumeSecondActivity", resumeId);
    }

    /**
     * 简历管理: the sections of one resume.
     */
    public static void openManage(Activity activity, String resumeId) {
        open(activity, RESUME + "ActivityResumeRevised", resumeId);
    }

    public static void openBasicInfo(Activity activity, String resumeId) {
        open(activity, RESUME + "ResumeModifyInfoActivity", resumeId);
    }

    public static void openJobIntention(Activity activity, String resumeId) {
        open(activity, RESUME + "ResumeModifyIntentActivity", resumeId);
    }

    public static void openLabels(Activity activity, String resumeId) {
        open(activity, RESUME + "ResumeModifyLableActivity", resumeId);
    }

    public static void openPreview(Activity activity, String resumeId) {
        open(activity, RESUME + "ActivityResumeShow", resumeId);
    }

    /**
     * One work entry: id "" and change "0" add one, else the entry with that id is changed.
     */
    public static void openAddWorkExperience(Activity activity, String resumeId, String id, String change) {
        AppRouter.start(AppRouter.intent(LEGACY + "ResumeModifyWorkActivity").putExtra("resumeid", resumeId).putExtra("id", id).putExtra("ischange", change));
    }

    public static void openEditWorkExperience(Activity activity, String resumeId) {
        open(activity, LEGACY + "ResumeModifyWorkListActivity", resumeId);
    }

    /**
     * One education entry: id "" and change "0" add one, else the entry with that id is changed.
     */
    public static void openAddEducation(Activity activity, String resumeId, String id, String change) {
        AppRouter.start(AppRouter.intent(LEGACY + "ResumeModifyStuActivity").putExtra("resumeid", resumeId).putExtra("id", id).putExtra("ischange", change));
    }

    public static void openEditEducation(Activity activity, String resumeId) {
        open(activity, LEGACY + "ResumeModifyStuListActivity", resumeId);
    }
}

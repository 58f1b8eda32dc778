package com.lanvatia.commlib.resume;

import static com.lanvatia.commlib.question.QaScreens.click;
import static com.lanvatia.commlib.question.QaScreens.started;
import static com.lanvatia.commlib.question.QaScreens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.resume.view.activity.CreateResumeActivity;
import com.lanvatia.commlib.resume.view.activity.CreateResumeSecondActivity;
import com.lanvatia.nflib.common.AppRouter;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the resume and carpool tests share: the pickers' dialogs (an option list, a date) and a resume
 * made through the publish form.
 */
public class ResumeSteps {

    /** Taps the option at index of the list the latest dialog shows, once it shows one. */
    public static void pickOption(int index) throws InterruptedException {
        waitFor(() -> find(ShadowDialog.getLatestDialog(), AbsListView.class) != null && find(ShadowDialog.getLatestDialog(), AbsListView.class).getChildCount() > index);
        AbsListView list = find(ShadowDialog.getLatestDialog(), AbsListView.class);
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the date the latest dialog shows. */
    public static void confirmDate() {
        find(ShadowDialog.getLatestDialog(), Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Object where, Class<T> type) {
        View view = where instanceof Dialog ? ((Dialog) where).getWindow().getDecorView() : where instanceof Activity ? ((Activity) where).getWindow().getDecorView() : (View) where;
        if (type.isInstance(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The publish form opened as the 简历 menu opens it, filled with name and the first choice of
     * each picker except the job (jobIndex), and the number given.
     */
    public static CreateResumeActivity fillResume(String name, int jobIndex, String mobile) throws Exception {
        AppRouter.openResumePublish("简历");
        CreateResumeActivity form = started(CreateResumeActivity.class);
        ((EditText) form.findViewById(R.id.edit_resume_name)).setText(name);
        click(form, R.id.ctxt_resume_birthday);
        confirmDate();
        int[] pickers = {R.id.ctxt_resume_education, R.id.ctxt_resume_workexp, R.id.ctxt_resume_salary, R.id.ctxt_resume_position, R.id.ctxt_resume_addrs};
        for (int picker : pickers) {
            click(form, picker);
            pickOption(picker == R.id.ctxt_resume_position ? jobIndex : picker == R.id.ctxt_resume_education ? 4 : 0);
        }
        ((EditText) form.findViewById(R.id.edit_resume_phone)).setText(mobile);
        return form;
    }

    /** A resume published through the form; answers the second step it opens (with the new id). */
    public static CreateResumeSecondActivity createResume(String name, int jobIndex) throws Exception {
        CreateResumeActivity form = fillResume(name, jobIndex, "13800000000");
        click(form, R.id.ctxt_resume_creat);
        waitFor(form::isFinishing);
        return started(CreateResumeSecondActivity.class);
    }
}

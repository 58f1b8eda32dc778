package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.question.QaScreens;
import com.lanvatia.commlib.user.view.activity.FeedbackSucActivity;
import com.lanvatia.commlib.user.view.activity.ManagerInfoActivity;

import androidx.recyclerview.widget.RecyclerView;
import com.lanvatia.commlib.user.view.activity.PutFriendsActivity;
import com.lanvatia.nflib.widget.HeaderView;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Feedback (我的 menu 意见反馈), published to the suggestion_feedback theme, is listed in 我的反馈
 * with its poster.
 */
@RunWith(StandIn.class)
public class FeedbackTest extends AccountTestBase {

    private PutFriendsActivity openFeedbackForm() {
        tapMyMenu("gerenzhongxinyijianfankui");
        return next(PutFriendsActivity.class);
    }

    @Test
    public void feedbackIsPublished() {
        loginSeededUser();
        PutFriendsActivity form = openFeedbackForm();
        assertEquals("发布意见反馈", ((HeaderView) form.findViewById(R.id.put_village_headview)).getTitle());
        ((EditText) form.findViewById(R.id.put_village_content).findViewById(R.id.tv_content)).setText("希望增加夜间模式的设置");
        tap(form.findViewById(R.id.btn_save));
        waitFor(form::isFinishing);
        FeedbackSucActivity done = next(FeedbackSucActivity.class);
        tap(done.findViewById(R.id.tv_my_feedback));
        ManagerInfoActivity mine = next(ManagerInfoActivity.class);
        RecyclerView list = mine.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        assertEquals(1, list.getAdapter().getItemCount() - 2);
        // its row shows the text and who posted it
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(QaScreens.texts(list).containsAll(Arrays.asList("希望增加夜间模式的设置", "测试用户")));
    }

    @Test
    public void tooShortFeedbackIsRefused() {
        loginSeededUser();
        PutFriendsActivity form = openFeedbackForm();
        ((EditText) form.findViewById(R.id.put_village_content).findViewById(R.id.tv_content)).setText("很好");
        tap(form.findViewById(R.id.btn_save));
        assertEquals("您的输入内容太简单了，请输入6个以上的文字", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}

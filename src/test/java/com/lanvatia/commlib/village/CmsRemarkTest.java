package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.activity.CmsRemarkListActivity;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A comment sent on an article shows in its comment list; tapping it makes the next one a
 * reply to it.
 */
@RunWith(StandIn.class)
public class CmsRemarkTest {

    @After
    public void signOut() {
        UserSession.setUserId("");
    }

    @Test
    public void sentCommentIsListedAndCanBeAnswered() throws Exception {
        signedIn();
        UserSession.setUserId("10001");
        CmsRemarkListActivity remarks = open(CmsRemarkListActivity.class, new Intent()
                .putExtra("id", "cms-remark-1").putExtra("columnid", "c1").putExtra("areaCode", "430902000000"));
        EditText input = remarks.findViewById(R.id.edit_content);
        input.setText("这篇通知写得很清楚");
        tapGuarded(remarks.findViewById(R.id.btn_reply));

        RecyclerView rows = remarks.findViewById(R.id.recyclerview);
        waitFor(() -> rows.findViewById(R.id.tv_comment_content) != null);
        TextView content = rows.findViewById(R.id.tv_comment_content);
        assertEquals("这篇通知写得很清楚", content.getText().toString());
        assertEquals("", input.getText().toString());

        ((android.view.View) content.getParent()).performClick();
        input.setText("谢谢大家的关注");
        tapGuarded(remarks.findViewById(R.id.btn_reply));
        waitFor(() -> "谢谢大家的关注".equals(((TextView) rows.findViewById(R.id.tv_comment_content)).getText().toString()));
        JSONArray sent = get("cms/comment/list.html?infoid=cms-remark-1").getJSONArray("commentList");
        assertEquals("2", sent.getJSONObject(0).getString("type"));
        assertEquals(sent.getJSONObject(1).getString("id"), sent.getJSONObject(0).getString("replyid"));
    }
}

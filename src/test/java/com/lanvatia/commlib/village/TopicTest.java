package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.activity.CreateTopicActivity;
import com.lanvatia.commlib.village.view.activity.TopicListActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.TopicModel;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A topic is created in the user's area and shows in the list of all topics; without a
 * category it is refused.
 */
@RunWith(StandIn.class)
public class TopicTest {

    private static CreateTopicActivity openCreate(Activity from) {
        AppRouter.openTopicPage(from, "");
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CreateTopicActivity.class, request).setup().get();
    }

    @Test
    public void createdTopicIsListed() throws Exception {
        signedIn();
        TopicListActivity topics = open(TopicListActivity.class, new Intent());
        CreateTopicActivity create = openCreate(topics);
        ((EditText) create.findViewById(R.id.title_et)).setText("今年稻谷收成");
        ((EditText) create.findViewById(R.id.introduction_et)).setText("说说你家的收成");
        GridView categories = create.findViewById(R.id.category_grid_view);
        waitFor(() -> categories.getAdapter().getCount() > 0);
        categories.performItemClick(null, 0, 0);
        tapGuarded(create.findViewById(R.id.txt_header_right));
        waitFor(create::isFinishing);
        assertEquals("今年稻谷收成", ((TopicModel) shadowOf(create).getResultIntent().getSerializableExtra("topic")).title);

        TopicListActivity list = open(TopicListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.topic_rv);
        waitFor(() -> rows.findViewById(R.id.title_tv) != null);
        boolean found = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title_tv);
            found |= title != null && "今年稻谷收成".equals(title.getText().toString());
        }
        assertTrue(found);
    }

    @Test
    public void topicWithoutCategoryIsRefused() throws Exception {
        signedIn();
        TopicListActivity topics = open(TopicListActivity.class, new Intent());
        CreateTopicActivity create = openCreate(topics);
        ((EditText) create.findViewById(R.id.title_et)).setText("今年稻谷收成");
        ((EditText) create.findViewById(R.id.introduction_et)).setText("说说你家的收成");
        tapGuarded(create.findViewById(R.id.txt_header_right));
        assertEquals("请选择话题分类", ShadowToast.getTextOfLatestToast());
    }
}

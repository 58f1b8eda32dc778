package com.lanvatia.commlib.village;

import static com.lanvatia.commlib.village.VillageTests.*;
import static com.lanvatia.wubacountry.testing.StandIn.get;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.village.view.activity.Put2CunActivity;
import com.lanvatia.nflib.widget.TipsEditText;
import com.lanvatia.nflib.widget.TipsSingleLineEditText;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * An article published to a village column (村务公开) joins that column's list; without
 * content it is refused.
 */
@RunWith(StandIn.class)
public class ColumnArticleTest {

    private static Put2CunActivity openColumn() throws Exception {
        signedIn();
        return open(Put2CunActivity.class, new Intent().putExtra("channelalias", "cunwugk")
                .putExtra("columnalias", "caiwugongkai").putExtra("columnaliasName", "财务公开"));
    }

    @Test
    public void articleJoinsItsColumn() throws Exception {
        Put2CunActivity publish = openColumn();
        ((TipsSingleLineEditText) publish.findViewById(R.id.put_village_title)).setText("三季度村级财务收支");
        ((TipsEditText) publish.findViewById(R.id.put_village_content)).setText("本季度收入十二万元，支出八万元");
        tapGuarded(publish.findViewById(R.id.btn_save));
        waitFor(publish::isFinishing);
        JSONObject article = get("cms/list.html?columnalias=caiwugongkai").getJSONArray("list").getJSONObject(0);
        assertEquals("三季度村级财务收支", article.getString("title"));
        assertEquals("430902000000", article.getString("areacode"));
    }

    @Test
    public void articleWithoutContentIsRefused() throws Exception {
        Put2CunActivity publish = openColumn();
        ((TipsSingleLineEditText) publish.findViewById(R.id.put_village_title)).setText("三季度村级财务收支");
        tapGuarded(publish.findViewById(R.id.btn_save));
        assertEquals(publish.getString(R.string.not_input), ShadowToast.getTextOfLatestToast());
    }
}

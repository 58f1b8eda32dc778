package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.fragment.VipAccountInviteFragment;
import com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * P03.7: inviting cadre / official accounts to answer a question.
 */
@RunWith(StandIn.class)
public class VipInviteTest extends AccountTestBase {

    @Test
    public void tickedAccountIsInvited() {
        loginSeededUser();
        InviteVipAccountActivity invite = Robolectric.buildActivity(InviteVipAccountActivity.class,
                AppRouter.intent(InviteVipAccountActivity.class.getName()).putExtra("questionid", "q1")).setup().get();
        View root = fragment(invite, VipAccountInviteFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("李书记", ((TextView) row.findViewById(R.id.tv_vip_name)).getText().toString());
        tap(row.findViewById(R.id.cb_vip_invite));
        assertEquals("已选 ： 1人", ((TextView) root.findViewById(R.id.tv_invitation_tip)).getText().toString());
        tap(root.findViewById(R.id.bt_invitation_action));
        waitFor(invite::isFinishing);
        assertTrue(invite.isFinishing());
    }
}

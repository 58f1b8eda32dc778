package com.lanvatia.commlib.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.user.view.activity.InviteFriendsActivity;
import com.lanvatia.commlib.fragment.VipAccountInviteFragment;
import com.lanvatia.commlib.user.view.activity.InviteVipAccountActivity;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.wubacountry.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Inviting cadre / official accounts to answer a question; inviting friends (我的 menu 好友邀请)
 * by the copied link, which names the sharer.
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

    @Test
    public void inviteLinkIsCopiedWithTheSharer() {
        loginSeededUser();
        tapMyMenu("gerenzhongxinhaoyouyaoqing");
        InviteFriendsActivity invite = next(InviteFriendsActivity.class);
        tap(invite.findViewById(R.id.ll_copy_link));
        assertEquals("复制成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String link = ((android.content.ClipboardManager) invite.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(link, link.startsWith(com.lanvatia.nflib.api2.ApiUrls.appShareUrl()) && link.endsWith("&shareuserid=u_" + (10001 * 3 + 1000)));
    }
}

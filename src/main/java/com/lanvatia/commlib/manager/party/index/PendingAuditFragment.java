package com.lanvatia.commlib.manager.party.index;

/**
 * 待审核: the authentications waiting for audit.
 */
public class PendingAuditFragment extends MemberStatusFragment {
    private PendingCountListener countListener;

    public interface PendingCountListener {
        void onCountChanged(int count);
    }

    public void setCountListener(PendingCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    protected String status() {
        return "0";
    }

    @Override
    protected void onCount(int count) {
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }
}

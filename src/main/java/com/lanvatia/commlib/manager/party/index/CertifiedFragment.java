package com.lanvatia.commlib.manager.party.index;

/**
 * 已认证: the certified members.
 */
public class CertifiedFragment extends MemberStatusFragment {
    private CertifiedCountListener countListener;

    public interface CertifiedCountListener {
        void onCountChanged(int count);
    }

    public void setCountListener(CertifiedCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    protected String status() {
        return "1";
    }

    @Override
    protected void onCount(int count) {
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }
}

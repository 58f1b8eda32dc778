package com.lanvatia.commlib.manager.party.index;

/**
 * 未激活: the members not activated yet.
 */
public class InactiveFragment extends MemberStatusFragment {
    private InactiveCountListener countListener;

    public interface InactiveCountListener {
        void onCountChanged(int count);
    }

    public void setCountListener(InactiveCountListener countListener) {
        this.countListener = countListener;
    }

    @Override
    protected String status() {
        return "3";
    }

    @Override
    protected void onCount(int count) {
        if (countListener != null) {
            countListener.onCountChanged(count);
        }
    }
}

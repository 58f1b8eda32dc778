// Stand-in for the Brivono liveness UI library (proprietary, on no registry).
// One page per motion of the sequence.
package com.brivono.livenesslibrary.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class MotionPagerAdapter extends PagerAdapter {
    private final int[] motions;

    public MotionPagerAdapter(int[] motions) {
        this.motions = motions;
    }

    @Override
    public int getCount() {
        return motions.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(container.getContext());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

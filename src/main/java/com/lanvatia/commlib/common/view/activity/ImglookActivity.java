/*
 * Full-screen image viewer that pages through a list of URLs, one ImageDetailFragment per URL,
 * starting at a given index. onCreate reads the start index from the "position" extra and the URLs
 * from the "url" string list extra, replacing any values injected into the annotated fields. A
 * page listener keeps position equal to the visible page, and getPosition returns it.
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.fragment.ImageDetailFragment;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.widget.PhotoViewPager;

import java.util.ArrayList;

/**
 * 图片浏览器
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/comm/image")
public class ImglookActivity extends BaseActivity {
    private PhotoViewPager viewPager;
    @com.alibaba.android.arouter.facade.annotation.Autowired
    ArrayList<String> urls;
    @com.alibaba.android.arouter.facade.annotation.Autowired
    int position;


    /**
     * Returns the index of the visible page, kept current by onPageSelected.
     */
    public int getPosition() {
        return position;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, so these window calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.act_imglook);
        // A missing "position" extra gives 0; a missing "url" extra gives null, and the adapter
        // then reports zero pages.
        position=getIntent().getIntExtra("position", 0);
        urls=getIntent().getStringArrayListExtra("url");
        viewPager = findViewById(R.id.photoviewpager_imglook);
        ImglookActivity.ImagePagerAdapter mAdapter = new ImglookActivity.ImagePagerAdapter(
                getSupportFragmentManager(), urls);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(position);
        viewPager.invalidate();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible page index under "STATE_POSITION".
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    /**
     * Holds the same list reference that the activity passed in; getCount reports 0 for a null
     * list, so getItem is only asked for indices below the list size.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> urls;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.urls = fileList;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls.get(position);
            return ImageDetailFragment.newInstance(url, position);
        }

    }
}

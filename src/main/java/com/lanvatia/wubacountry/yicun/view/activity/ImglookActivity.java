/*
 * Full-screen image pager. The image URLs and the starting index arrive in the intent, and each
 * page is a PhotoFragment built for one URL. The current index is saved so a recreated activity
 * reopens on the same image.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.wubacountry.R;
import com.lanvatia.nflib.widget.PhotoViewPager;
import com.lanvatia.wubacountry.yicun.view.fragment.PhotoFragment;

import java.util.ArrayList;

public class ImglookActivity extends BaseActivity {
    private PhotoViewPager viewPager;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_imglook);
        // A saved index takes precedence over the intent's, so recreation such as rotation keeps
        // the page; both default to 0.
        position = savedInstanceState != null ? savedInstanceState.getInt("STATE_POSITION", 0) : getIntent().getIntExtra("position", 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra("url");
        viewPager = (PhotoViewPager) findViewById(R.id.photoviewpager_imglook);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.invalidate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * May be null when the intent has no "url" list; getCount then reports zero pages.
         */
        public ArrayList<String> urls;

        public PhotoPagerAdapter(FragmentManager fm, ArrayList<String> url) {
            super(fm);
            this.urls = url;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter can destroy off-screen fragments and calls this again when
            // a page comes back into view.
            return PhotoFragment.newInstance(urls.get(position));
        }
    }
}

/*
 * Runs a four-page swipeable introduction. Each page shows the URL for its position from the
 * "welcome" preference, a JSON array of strings, or else the bundled guide image. The last page
 * adds a button that goes to the welcome route when no user id is stored, or to MainActivity
 * otherwise, and then finishes.
 */
package com.lanvatia.wubacountry.yicun.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.wubacountry.R;

import java.util.List;

@Route(path = "/commapp/guide")
public class GuideActivity extends Activity {
    private ViewPager viewPager;
    private GuidePagerAdapter adapter;

    private class GuidePagerAdapter extends PagerAdapter {
        private Activity activity;
        private int[] guideImages = new int[] {
                R.mipmap.guide_1,
                R.mipmap.guide_2,
                R.mipmap.guide_3,
                R.mipmap.guide_4
        };

        public GuidePagerAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * Field initializers run when the adapter is built, so the preference is read only once.
         * The default "[]" yields an empty list, and every page then falls back to its bundled
         * image.
         */
        String welcomeJson = PreferenceHelper.getInstance().getStringPref("welcome", "[]");
        List<String> welcomeUrls = JSON.parseArray(welcomeJson, String.class);

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The root view is both the page and its key, matching what instantiateItem returns
            // and what isViewFromObject compares.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count is fixed by the bundled images, so URLs beyond the fourth are
            // ignored. For example, three URLs give pages 0 to 2 from the server and page 3 from
            // guide_4.
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_guide, null);
            ImageView photoImageView = view.findViewById(R.id.iv_full_photo);
            container.addView(view);
            // A null list, a missing index or an empty URL at this position falls back to the
            // bundled image.
            if (welcomeUrls != null && welcomeUrls.size() > position && !StringUtils.isEmpty(welcomeUrls.get(position))) {
                ImageLoader2.loadImage(activity, welcomeUrls.get(position), photoImageView);
            } else {
                ImageLoader2.loadResource(guideImages[position], activity, photoImageView);
            }
            if (position == guideImages.length - 1) {
                View toMainView = view.findViewById(R.id.view_go_to_main);
                toMainView.setVisibility(View.VISIBLE);
                toMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isEmpty(UserSession.getUserId())) {
                            AppRouter.toWelcome();
                        } else {
                            Intent i = new Intent(activity, MainActivity.class);
                            startActivity(i);
                        }
                        finish();
                    }
                });
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    private void initView() {
        viewPager = findViewById(R.id.viewpager);
        adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Forces the non-fullscreen window flag after the pager is set up.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        initView();
    }

}

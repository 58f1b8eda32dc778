// Stand-in for com.youth.banner.Transformer (youth Banner 1.4, not served by any registry): the
// page animations a Banner can use. Default is the plain slide of the pager.
package com.youth.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            page.setAlpha(1);
        }
    }
}

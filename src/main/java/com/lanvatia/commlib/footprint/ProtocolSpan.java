/*
 * Clickable text span that opens the personal agreement URL from ApiUrls in the app's link page
 * with an empty title, and draws its text in the nf_orange colour without an underline.
 */
package com.lanvatia.commlib.footprint;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppRouter;

public class ProtocolSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
        AppRouter.openLinkPage(ApiUrls.personalAgreementUrl(), "");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link style first, so the colour and underline settings
        // after it replace those defaults.
        super.updateDrawState(ds);
        ds.setColor(BaseApplication.getInstance().getResources().getColor(R.color.nf_orange));
        //取消文字下划线
        ds.setUnderlineText(false);
    }
}

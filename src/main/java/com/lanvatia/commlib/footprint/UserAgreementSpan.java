package com.lanvatia.commlib.footprint;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api2.ApiUrls;
import com.lanvatia.nflib.app.BaseApplication;
import com.lanvatia.nflib.common.AppRouter;

/**
 * A clickable text span that opens the user service agreement page.
 */
public class UserAgreementSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
        AppRouter.openLinkPage(ApiUrls.userAgreementUrl(), "");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(BaseApplication.getInstance().getResources().getColor(R.color.nf_orange));
        ds.setUnderlineText(false);
    }
}

// Stand-in for Umeng share SDK's WeChat callback screen (served by no registry); the app's
// WXEntryActivity extends it and handles WeChat's replies itself.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}

/*
 * Hosts a two-tab post editor in which a simple-post fragment and a rich-editor fragment swap in
 * fl_container, with currentTab recording which one is showing. The header's back and publish
 * actions and any activity results go to whichever fragment currentTab points at. Closing happens
 * only after that fragment's confirmExit agrees. The simple fragment is created in initView and
 * the rich one on the first switch to it, which is why the rich-side calls check for null. The
 * activity closes itself when PreviewActivity posts ReleaseSucEvent after a successful publish.
 */
package com.lanvatia.commlib.richeditor.view.acitivty;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.publish.fragment.RichEditorFragment;
import com.lanvatia.commlib.publish.fragment.SimplePostFragment;
import com.lanvatia.commlib.release.event.ReleaseSucEvent;
import com.lanvatia.nflib.base.BaseActivity;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑发状态
 */
public class EditorActivity extends BaseActivity {
    private TextView richTab;
    private TextView simpleTab;
    private RichEditorFragment richEditorFragment;
    private SimplePostFragment simpleEditorFragment;
    /**
     * Compared by reference with simpleTab and richTab, and set only in switchFragment.
     */
    private View currentTab;
    private FragmentManager fragmentManager;
    /**
     * True until the first switch to the rich tab, so the short lock on the simple tab applies
     * only that once.
     */
    private boolean richTabEnabled = true;
    private TextView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cms_editor);
        // Registered here and unregistered in onDestroy, so releseSuc receives events while the
        // activity exists.
        EventBusUtils.register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (currentTab == simpleTab) {
            if (simpleEditorFragment.confirmExit()) {
                // Each tab switch is added to the back stack, so super may only pop a transaction.
                // Calling finish afterwards makes Back close the activity once exit is confirmed.
                super.onBackPressed();
                finish();
            }
        } else if (null != richEditorFragment) {
            if (richEditorFragment.confirmExit()) {
                super.onBackPressed();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_header_left) {
            if (currentTab == simpleTab) {
                if (simpleEditorFragment.confirmExit()) {
                    finish();
                }
            } else if (null != richEditorFragment) {
                if (richEditorFragment.confirmExit()) {
                    finish();
                }
            }
        } else if (id == R.id.txt_simple) {
            if (currentTab != simpleTab) {
                updateTabStyles(id);
                switchFragment(R.id.txt_simple);
            }
        } else if (id == R.id.txt_richor) {
            if (currentTab != richTab) {
                updateTabStyles(id);
                hideKeyboard();
                switchFragment(R.id.txt_richor);
                if (richTabEnabled) {
                    richTabEnabled = false;
                    // On the first switch to the rich tab, the simple tab is disabled for 300 ms,
                    // so the user cannot switch back within that time.
                    simpleTab.setEnabled(false);
                    simpleTab.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            simpleTab.setEnabled(true);
                        }
                    }, 300);
                }
            }
        } else if (id == R.id.txt_header_right) {
            if (currentTab == simpleTab) {
                simpleEditorFragment.publish();
            } else if (null != richEditorFragment) {
                richEditorFragment.publish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentTab == simpleTab) {
            simpleEditorFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            if (null != richEditorFragment) {
                richEditorFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void initView() {
        setHeaderLeftIcon(R.mipmap.title_back);
        findViewById(R.id.txt_header_left).setOnClickListener(this);
        rightButton = findViewById(R.id.txt_header_right);
        rightButton.setOnClickListener(this);
        richTab = findViewById(R.id.txt_richor);
        simpleTab = findViewById(R.id.txt_simple);
        richTab.setOnClickListener(this);
        simpleTab.setOnClickListener(this);

        simpleEditorFragment = new SimplePostFragment();
        updateTabStyles(R.id.txt_simple);
        switchFragment(R.id.txt_simple);
    }

    /**
     * The chosen tab gets the orange-bordered white background and orange text, while the other
     * loses its background (resource 0) and turns white. The right button reads 发布 on the simple
     * tab and 下一步 on the rich one.
     */
    private void updateTabStyles(int tabId) {
        if (tabId == R.id.txt_simple) {
            rightButton.setText("发布");
            simpleTab.setBackgroundResource(R.drawable.nf_white_bg_orange_border_head);
            simpleTab.setTextColor(getResources().getColor(R.color.nf_orange));
            richTab.setBackgroundResource(0);
            richTab.setTextColor(Color.WHITE);
        } else {
            richTab.setBackgroundResource(R.drawable.nf_white_bg_orange_border_head);
            richTab.setTextColor(getResources().getColor(R.color.nf_orange));
            simpleTab.setBackgroundResource(0);
            simpleTab.setTextColor(Color.WHITE);
            rightButton.setText("下一步");
        }
    }

    /**
     * Replaces the container content with the tab's fragment and tags both the fragment and its
     * back-stack entry with the tab's view id as a string.
     */
    private void switchFragment(int tabId) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        BaseFragment fragment;
        if (tabId == R.id.txt_simple) {
            fragment = simpleEditorFragment;
            currentTab = simpleTab;
        } else {
            currentTab = richTab;
            if (null == richEditorFragment) {
                richEditorFragment = new RichEditorFragment();
            }
            fragment = richEditorFragment;
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fl_container, fragment, Integer.toString(tabId));
        ft.addToBackStack(Integer.toString(tabId));
        // Allowing state loss lets the switch commit even after state was saved, at the cost of
        // the transaction possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    public void setHeaderLeftIcon(int resDrawable) {
        Drawable drawable = ContextCompat.getDrawable(this, resDrawable);
        // setCompoundDrawables needs bounds, so they are set here 5 dp below the minimum size on
        // each axis. For example, at 3x density a 72 px wide icon becomes 72 − 15 = 57 px.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - DensityUtil.dp2px(this, 5), drawable.getMinimumHeight() - DensityUtil.dp2px(this, 5));
        ((TextView) findViewById(com.lanvatia.nflib.R.id.txt_header_left)).setCompoundDrawables(drawable, null, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void releseSuc(ReleaseSucEvent event) {
        finish();
    }
}

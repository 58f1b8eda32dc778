/*
 * Collects the text part of the verification form: real name, ID number, home town, group or
 * community name, and detailed address. The home town is not kept in the fragment. It is read from
 * UserSession both for display in refreshAddress and for the area code in validateAndFill. After
 * the area picker opened from onClick updates the session, refreshAddress has to run again to
 * update the label and the group title.
 */
package com.lanvatia.commlib.authen.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.nflib.api2.UserSession;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.InputView;
import com.lanvatia.nflib.widget.MultiTextView;

public class AuthenInfoFragment extends BaseFragment {
    private View rootView;
    private InputView realNameView;//真实姓名
    private InputView identifyView;//身份证
    private InputView groupView;//队号
    private InputView detailAddressView;//详细地址
    private MultiTextView addressView;//家乡
    private String groupTitle;


    private void initViews() {
        realNameView = rootView.findViewById(R.id.iv_realname);
        identifyView = rootView.findViewById(R.id.iv_identify);
        groupView = rootView.findViewById(R.id.iv_group);
        detailAddressView = rootView.findViewById(R.id.iv_detail_address);
        // The name is capped at 10 characters and the ID at 20. The ID field accepts only digits
        // and x or X.
        realNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        identifyView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        identifyView.setKeyListener(DigitsKeyListener.getInstance("0123456789xX")); //设置可以输入的字符
        addressView = rootView.findViewById(R.id.mtv_address);
        addressView.setOnClickListener(this);
        refreshAddress();
    }

    //刷新家乡栏位
    public void refreshAddress() {
        addressView.setContent(UserSession.getHomeTownName());
        // groupTitle is kept in a field so that the validation toast names the same label the
        // group field currently shows.
        if (UserSession.isHomeVillage()) {
            groupTitle = "村民小组";
        } else {
            groupTitle = "小区名称";
        }
        groupView.setTitle(groupTitle);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mtv_address) {
            AppRouter.openAreaSelect(getActivity(), "HomeTown", "选择家乡");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_one, null);
            initViews();

        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast. The ID check
     * is only a length test: 14 characters fail, while 15 or 18 pass. areacode is written into the
     * bean before it is checked, so a failed home-town check still leaves an empty code there. The
     * other four fields are written only when every check passes.
     */
    public boolean validateAndFill(AuthenBean authenBean) {
        String realName = realNameView.getContent();
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.show("请输入真实姓名");
            return false;
        }
        String identify = identifyView.getContent();
        if (StringUtils.isEmpty(identify)) {
            ToastUtils.show("请输入身份证号");
            return false;
        }
        if (identify.length() < 15) {
            ToastUtils.show("您输入的身份证号不正确");
            return false;
        }
        authenBean.areacode = UserSession.getHomeTownCode();
        if (StringUtils.isEmpty(authenBean.areacode)) {
            ToastUtils.show("请选择家乡");
            return false;
        }
        String group = groupView.getContent(); //队号
        if (StringUtils.isEmpty(group)) {
            ToastUtils.show("请输入" + groupTitle);
            return false;
        }
        String address = detailAddressView.getContent(); //详细地址
        if (StringUtils.isEmpty(address)) {
            ToastUtils.show("请输入详细地址");
            return false;
        }
        authenBean.address = address;
        authenBean.addressNumber = group;
        authenBean.idcard = identify;
        authenBean.name = realName;
        return true;
    }


}

/*
 * Shows a dialog with an ad image and title taken from the fragment arguments, and reacts to taps
 * on its views. The share tap and the enter tap both call NflibApi.getResourceById with the
 * "infoid" argument. A successful share lookup opens a ShareDialog for the returned url. A
 * successful enter lookup opens the ad detail and then closes the dialog. The close views only
 * dismiss, and a failed lookup shows the server message as a toast. The fragment must be created
 * with an arguments bundle holding "infoid", "imgUrl" and "title".
 */
package com.lanvatia.commlib.common.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanvatia.commlib.footprint.QuestionRouter;
import com.lanvatia.nflib.R;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.nflib.widget.ShareDialog;

public class AdPopFragment extends DialogFragment implements View.OnClickListener {

    private ImageView adImage;
    /**
     * Read once in onCreate from the "infoid" argument and sent unchanged with both network
     * requests in onClick.
     */
    private String infoId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check here and in bindViews, so the caller has to
        // call setArguments before the fragment is added.
        Bundle mArgument = getArguments();
        infoId = mArgument.getString("infoid");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removing the title bar has to happen before the dialog window receives its content,
        // which DialogFragment does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because DialogFragment places the returned view into the dialog
        // itself.
        View root = inflater.inflate(R.layout.act_ad_pop, container, false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        adImage = root.findViewById(R.id.iv_ad_img);
        String url = getArguments().getString("imgUrl");
        // An empty or missing "imgUrl" skips loading, and the ImageView keeps whatever the layout
        // gives it.
        if (!StringUtils.isEmpty(url))
            ImageLoader2.loadImage(url, getContext(), adImage);
        TextView tvTitle = root.findViewById(R.id.tv_content);
        tvTitle.setText(getArguments().getString("title"));
        // All five views share this fragment as listener, and onClick tells them apart by view id.
        root.findViewById(R.id.btn_enter).setOnClickListener(this);
        root.findViewById(R.id.iv_close).setOnClickListener(this);
        root.findViewById(R.id.app_start_view).setOnClickListener(this);
        root.findViewById(R.id.ll_ad).setOnClickListener(this);
        root.findViewById(R.id.txt_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_share) {
            // The share url is not passed in the arguments, so it is fetched by id on each tap. A
            // non-zero resultCode shows the server message instead.
            NflibApi.getResourceById(infoId, new NetCallback() {
                @Override
                public void onResponse(int resultCode, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                    if (resultCode == 0) {
                        try {
                            String url = jsonObject.getString("url");
                            // An empty url ends the tap silently, with no dialog and no toast.
                            if (StringUtils.isEmpty(url))
                                return;
                            // Only the url is filled in, and the other ShareDialog arguments are
                            // empty strings.
                            ShareDialog shareDialog = new ShareDialog(getContext(), "", url, "", "");
                            shareDialog.show();
                        } catch (Exception e) {
                            // A parsing failure is only logged, and the ad dialog stays open.
                            e.printStackTrace();
                        }
                    } else
                        ToastUtils.show(msg);
                }
            });

        } else if (id == R.id.iv_close || id == R.id.app_start_view) {
            dismiss();
        } else if (id == R.id.btn_enter || id == R.id.ll_ad) {
            // Tapping the button or the ad area fetches the resource to get its "url" and "id",
            // opens the ad detail with them, and dismisses only after a successful open. On
            // failure the toast appears and the dialog stays.
            NflibApi.getResourceById(infoId, new NetCallback() {
                @Override
                public void onResponse(int resultCode, com.alibaba.fastjson.JSONObject jsonObject, String msg, int id) {
                    if (resultCode == 0) {
                        try {
                            String url = jsonObject.getString("url");
                            String adid = jsonObject.getString("id");
                            QuestionRouter.openAdDetail(getContext(), url, adid);
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                }
            });
        }
    }
}

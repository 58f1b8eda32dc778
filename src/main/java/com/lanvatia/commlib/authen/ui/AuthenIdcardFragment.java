/*
 * Collects the three identity photos of the verification form: the front of the card, the back,
 * and the holder holding it. A tap on an add or reload area opens the image picker with type 1, 2
 * or 3. The picked path comes back through onImageSelected, which previews the photo and starts an
 * upload on a new thread. A successful upload stores the server's imageKey in the matching
 * UploadImage. validateAndFill refuses to continue until all three keys are present, then copies
 * them into the AuthenBean.
 */
package com.lanvatia.commlib.authen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import com.lanvatia.commlib.R;
import com.lanvatia.commlib.authentication.model.AuthenBean;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.BaseFragment;
import com.lanvatia.nflib.common.AppRouter;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.lanvatia.wubacountry.widget.ProgressImageView;

public class AuthenIdcardFragment extends BaseFragment {
    private View rootView;
    private ProgressImageView frontIdcardView;//身份证正面
    private ProgressImageView backIdcardView;//身份证反面
    private ProgressImageView touchIdcardView;//手持身份证
    /**
     * Each UploadImage pairs a local path with the key returned by the server; an empty key means
     * this slot has no usable upload.
     */
    private UploadImage frontImage;
    private UploadImage backImage;
    private UploadImage touchImage;

    private void initImages() {
        frontImage = new UploadImage();
        backImage = new UploadImage();
        touchImage = new UploadImage();
    }

    // 上传图片并显示进度
    private void uploadImage(final ProgressImageView view, final UploadImage image, final int reloadId) {
        // The preview is made visible before the upload so progress can be drawn on it; onResponse
        // hides it again on failure.
        view.setVisibility(View.VISIBLE);

        showLoadingWithDefaultMessage();
        new Thread() {
            @Override
            public void run() {
                NflibApi.compressAndUpload(image.getPath(), 3, "实名认证", new NetCallback() {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        // progress is treated as a fraction, so 0.5 becomes 50. The cast
                        // truncates, so 0.999 gives 99, and only an exact 100 turns the progress
                        // overlay off.
                        int percent = (int) (100 * progress);
                        if (percent == 100) {    //上传完成
                            view.setProgressEnabled(false);
                        } else {
                            view.setProgressEnabled(true);
                            view.setProgress(percent);
                        }
                    }

                    @Override
                    public void onResponse(int state, JSONObject data, String msg, int id) {
                        dismissLoading();
                        // State 0 is success. The key is read from data.data.imageKey, and this
                        // slot's reload area is shown so the photo can be replaced.
                        if (state == 0) {
                            image.setImageKey(data.getJSONObject("data").getString("imageKey"));
                            rootView.findViewById(reloadId).setVisibility(View.VISIBLE);
                        } else {
                            // Clearing the key makes validateAndFill reject this slot, even if an
                            // earlier upload for the same slot had succeeded.
                            image.setImageKey("");
                            view.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }.start();
    }


    private void initViews() {
        mActivity = getActivity();
        frontIdcardView = rootView.findViewById(R.id.img_front_idcard);
        backIdcardView = rootView.findViewById(R.id.img_back_idcard);
        touchIdcardView = rootView.findViewById(R.id.img_touch_idcard);
        rootView.findViewById(R.id.ll_add_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_add_3).setOnClickListener(this);

        rootView.findViewById(R.id.ll_reload1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_reload2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_reload3).setOnClickListener(this);
    }


    /**
     * 选择图片的回调
     */
    public void onImageSelected(String path, int type) {
        // type is the third argument that onClick passed to AppRouter.openImagePicker: 1 is the
        // front, 2 the back, 3 the holding photo. Any other value is ignored.
        switch (type) {
            case 1://正面
                frontImage.setPath(path);
                ImageLoader2.loadImage(path, getActivity(), frontIdcardView);
                uploadImage(frontIdcardView, frontImage, R.id.ll_reload1);
                break;
            case 2://反面
                backImage.setPath(path);
                ImageLoader2.loadImage(path, getActivity(), backIdcardView);
                uploadImage(backIdcardView, backImage, R.id.ll_reload2);
                break;
            case 3://手持
                touchImage.setPath(path);
                ImageLoader2.loadImage(path, getActivity(), touchIdcardView);
                uploadImage(touchIdcardView, touchImage, R.id.ll_reload3);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the front, back and holding photos in that order and shows a toast for the first
     * missing key. The bean is written only when all three keys are present, so a false result
     * leaves it untouched.
     */
    public boolean validateAndFill(AuthenBean authenBean) {
        String frontImageKey = frontImage.getImageKey();
        if (StringUtils.isEmpty(frontImageKey)) {
            ToastUtils.show("请上传身份证正面照片");
            return false;
        }
        String backImageKey = backImage.getImageKey();
        if (StringUtils.isEmpty(backImageKey)) {
            ToastUtils.show("请上传身份证反面照片");
            return false;
        }
        String touchImageKey = touchImage.getImageKey();
        if (StringUtils.isEmpty(touchImageKey)) {
            ToastUtils.show("请上传手持身份证照片");
            return false;
        }
        authenBean.idcardBackAttachid = backImageKey;
        authenBean.idcardFrontAttachid = frontImageKey;
        authenBean.touchIdcardAttachid = touchImageKey;
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add area and the reload area of a slot open the picker with the same type. A reload
        // therefore just replaces that slot's path and uploads again.
        if (id == R.id.ll_add_1 || id == R.id.ll_reload1) {
            AppRouter.openImagePicker(mActivity, 1, 1);
        } else if (id == R.id.ll_add_2 || id == R.id.ll_reload2) {
            AppRouter.openImagePicker(mActivity, 1, 2);
        } else if (id == R.id.ll_add_3 || id == R.id.ll_reload3) {
            AppRouter.openImagePicker(mActivity, 1, 3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_authen_two, null);
            initViews();
            // initImages runs only on the first inflation, so the UploadImage holders and their
            // keys survive view recreation along with rootView.
            initImages();

        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
}

/*
 * Shows one item of an image gallery, either an mp4 video in a VideoView or a zoomable picture in
 * a PhotoView, chosen by the URL suffix. newInstance stores the URL and pager position in
 * arguments, onCreate reads them, onCreateView binds the views and registers a broadcast receiver,
 * and onActivityCreated starts playback or image loading. When an image finishes loading, its
 * bitmap is kept so that the receiver can write it to the image directory as a numbered JPEG. The
 * position check in the receiver makes only the fragment at the host activity's current page
 * respond.
 */
package com.lanvatia.commlib.common.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.lanvatia.commlib.R;
import com.lanvatia.commlib.common.view.activity.ImglookActivity;
import com.lanvatia.commlib.widget.CommentActionDialog;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.nflib.utils.PreferenceHelper;
import com.lanvatia.nflib.utils.StringUtils;
import com.lanvatia.nflib.utils.ToastUtils;
import com.luck.picture.lib.photoview.PhotoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片浏览
 */

public class ImageDetailFragment extends Fragment {
    private String imageUrl;
    private PhotoView photoView;
    private ProgressBar progressBar;
    private Bitmap bitmap;
    Activity activity;
    private VideoView videoView;
    private int position;
    /**
     * Receives broadcasts with action "55" (see registerSaveReceiver). Exceptions thrown inside,
     * including one from a bitmap that was never set, are caught here and only logged, so no toast
     * appears in that case.
     */
    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // Every fragment in the pager registers the same receiver, so those whose position
                // differs from the activity's current page return early. When getActivity() is
                // null the check is skipped.
                if (getActivity() != null)
                    if (((ImglookActivity) getActivity()).getPosition() != position)
                        return;

                // The stored counter names the file: with "saveimg" at 3 the image goes to "3.jpg"
                // and the counter becomes 4, so the next save gets a new name. A failed save
                // leaves the counter unchanged.
                int count = PreferenceHelper.getInstance().getIntPref("saveimg", 0);
                if (!ImageDetailFragment.saveImage(getActivity(), bitmap, (count) + "")) {
                    ToastUtils.show(getActivity(), "保存失败");
                    return;
                }
                ToastUtils.show(getActivity(), "保存成功");
                PreferenceHelper.getInstance().putIntPref("saveimg", ++count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 保存图片至本地
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String fileName) {
        // Writes the bitmap as JPEG at quality 100 into CacheCleaner.getImageDir() and returns
        // true only when the write finished; try-with-resources closes the stream on every path.
        File file = new File(CacheCleaner.getImageDir());
        String imgPath = fileName + ".jpg";
        File appDir = new File(file, imgPath);
        try (FileOutputStream fos = new FileOutputStream(appDir)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            appDir.delete();
            return false;
        }

        String filePath = appDir.getAbsolutePath();
        // The media scanner is told about the path so galleries list the file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        return true;
    }

    private void registerSaveReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("55");
        getActivity().registerReceiver(saveReceiver, filter);
    }

    /**
     * Arguments keep the URL and position across fragment recreation, where fields would be lost.
     */
    public static ImageDetailFragment newInstance(String imageUrl, int position) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putInt("position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty URL becomes a single space, which matches neither the ".mp4" test nor the
        // "http" test, so it falls through to the image branch.
        if (StringUtils.isEmpty(imageUrl)) {
            imageUrl = " ";
        }

        if (imageUrl.endsWith(".mp4")) {
            videoView.setVisibility(View.VISIBLE);
            MediaController mediaController = new MediaController(getActivity());
            videoView.setMediaController(mediaController);
            // Only an "http" prefix is treated as a network URI. Anything else, for example
            // "/sdcard/clip.mp4", is opened as a local file path.
            if (imageUrl.startsWith("http")) {
                videoView.setVideoURI(Uri.parse(imageUrl));
            } else {
                videoView.setVideoURI(Uri.fromFile(new File(imageUrl)));
            }
            videoView.start();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // The progress bar is hidden on both failure and success. Returning false from both
            // callbacks lets Glide still apply its default handling to the target.
            ImageLoader2.loadImage(imageUrl, getActivity(), photoView, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    progressBar.setVisibility(View.INVISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.INVISIBLE);
                    photoView.invalidate();
                    try {
                        // The bitmap for saving is taken only when the resource is a
                        // BitmapDrawable. Otherwise the cast throws, is logged, and bitmap keeps
                        // its previous value.
                        BitmapDrawable bd = (BitmapDrawable) resource;
                        bitmap = bd.getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            photoView.setMaximumScale(15);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long-press dialog receives the Activity stored in onAttach.
                    CommentActionDialog commentDialog = new CommentActionDialog(activity, 55);
                    commentDialog.show();

                    return true;
                }
            });
        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = v.findViewById(R.id.imagedetail_image);
        progressBar = v.findViewById(R.id.imagedetail_loading);
        videoView = v.findViewById(R.id.vv_video);
        // A single tap anywhere on the image closes the whole host activity, not just this page.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                activity.finish();
            }
        });
        // Registered per view creation against the host activity and unregistered in onDestroy
        // through the same activity.
        registerSaveReceiver();
        return v;
    }

    @Override
    public void onDestroy() {
        if (saveReceiver != null)
            getActivity().unregisterReceiver(saveReceiver);
        super.onDestroy();
    }
}

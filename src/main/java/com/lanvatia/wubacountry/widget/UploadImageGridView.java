/*
 * A grid of local images, or of one video, that uploads each picked file and records the server
 * keys in the adapter. setupGrid, setup or initGrid must run first, because every other method
 * goes through adapter. Picked image paths enter through uploadImages(List), showImages or
 * addImages, and uploadImages() then sends each held image that is neither at progress 100 nor in
 * flight, from a background thread. Upload results either write keys, captions and tags back into
 * the adapter or reset progress so the next call retries that image. uploadVideos replaces the
 * grid's contents with one file and keeps its attachment id, and the uploading set is shared
 * between the calling thread and the upload callbacks.
 */
package com.lanvatia.wubacountry.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.callback.ResultCallback;
import com.lanvatia.wubacountry.common.ToastUtil;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.model.UploadImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.lanvatia.nflib.adapter.ImageGridAdapter;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.HttpHelper;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Grid of picked images. Each addition starts uploading every image that is neither finished nor uploading.
 */
public class UploadImageGridView extends com.lanvatia.nflib.widget.NoScrollGridView {

    public ImageGridAdapter adapter;
    private Context context;
    /**
     * Read by addImages and initGrid. The picker limit uses the max captured by setupGrid's
     * listener, so calling setMaxNum after setupGrid does not change that limit.
     */
    private int maxCount = 9;
    private String uploadKey;
    UploadFinishListener uploadFinishListener;
    private OnInputURLListener inputURLListener;
    private boolean canSelectVedio;
    private boolean onlyVideo;
    private String vedioAttachid;
    /**
     * Images currently being sent. It is synchronized because it is filled on the calling thread
     * and emptied from the upload callbacks.
     */
    private final Set<UploadImage> uploading = Collections.synchronizedSet(new HashSet<UploadImage>());

    public UploadImageGridView(Context context) {
        super(context, null);
        this.context = context;
    }

    public UploadImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
        // fit in the remaining bits. AT_MOST with this large bound lets the grid measure all its
        // rows instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setupGrid(final int max, String uploadKey, final boolean editable) {
        this.maxCount = max;
        this.uploadKey = uploadKey;

        // Each call builds a new adapter, which drops any images and keys held before.
        adapter = new ImageGridAdapter(context);
        adapter.setEditable(editable);
        setAdapter(adapter);
        setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With editable false, the last cell opens the picker, limited to max minus the
                // images already held. Any other cell opens a preview of all paths at its
                // position.
                if (position == getCount() - 1 && !editable) {

                    if (onlyVideo) {
                        com.lanvatia.nflib.common.AppRouter.openVideoSelect((Activity) context, 104);
                    } else {
                        // For example, max 9 with 4 images held allows 5 more picks.
                        ToastUtil.openImagePicker((Activity) context, max - adapter.getImageCount(), new ArrayList<String>());
                    }
                } else {
                    List<UploadImage> images = adapter.getImages();
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        paths.add(images.get(i).getPath());
                    }
                    ToastUtil.openImagePreview(UploadImageGridView.this.context, position, paths);
                }
            }
        });
    }

    public void addImages(List<String> paths) {
        for (int li = 0; li < paths.size(); li++) {
            if (paths.size() <= maxCount) {
                UploadImage image = new UploadImage("" + paths.get(li));
                adapter.getImages().add(image);
            }
        }
        // Hands the grown list back to the adapter before the upload pass.
        adapter.setImages(adapter.getImages());
        uploadImages();
    }

    public void setImages(List<UploadImage> images, List<String> imagekeys) {
        if (adapter != null) {
            adapter.setImages(images, imagekeys);
        }
    }

    private void uploadImages() {
        // Uploads run on a background thread. Images at progress 100 or still uploading are
        // skipped, so calling again does not resend them.
        final List<UploadImage> pending = new ArrayList<>();
        for (UploadImage candidate : adapter.getImages()) {
            // add returns false for an image already in the set, so an image that is mid-upload is
            // not queued twice, and images at progress 100 are skipped outright.
            if (candidate.getProgress() != 100 && uploading.add(candidate)) {
                pending.add(candidate);
            }
        }
        // Requests are started off the calling thread, one image after another, in grid order.
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < pending.size(); i++) {
                    final UploadImage image = pending.get(i);
                    NflibApi.compressAndUpload(image.getPath(), 3, uploadKey, new ResultCallback() {
                        @Override
                        public void onResult(int code, JSONObject content, String errorMsg,int id) {
                            // Removed first, on success and failure alike, so a later uploadImages
                            // call can queue the image again.
                            uploading.remove(image);

                            // The listener fires before the key is stored below, so it cannot rely
                            // on the new key being present yet.
                            if (uploadFinishListener != null) {
                                uploadFinishListener.onUploadFinished();
                            }
                            if (code == 0) {
                                // Keys are appended in the order results arrive, and the caption
                                // and tag are stored under the image's local path.
                                adapter.getImageKeys().add(content.getJSONObject("data").getString("imageKey"));
                                adapter.putCaption(image.getPath(), content.getJSONObject("data").getString("imageKey"));
                                adapter.putTag(image.getPath(), content.getJSONObject("data").getString("url"));
                            } else {
                                // A progress of 0 rather than 100 lets the next uploadImages call
                                // retry this image.
                                image.setProgress(0);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void inProgress(float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            // progress is read as a fraction, so 0.42 becomes 42, and the list is
                            // redrawn on each report.
                            image.setProgress((int) (progress * 100));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }.start();
    }

    public void setUploadFinishListener(UploadFinishListener ufl) {
        this.uploadFinishListener = ufl;
    }

    /**
     * Shows the picked images, uploading those the grid does not hold yet.
     */
    public void showImages(List<LocalMedia> medias) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            // Prefers the compressed file when the picker produced one.
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
            // Paths already in the grid are dropped. If every path is already held, addImages and
            // its upload pass do not run.
            if (!adapter.getPaths().contains(path)) paths.add(path);
        }
        if (!paths.isEmpty()) addImages(paths);
    }

    /**
     * The add cell picks one video (request 104) instead of pictures.
     */
    public void setOnlySelectVideo(boolean onlyVideo) {
        this.onlyVideo = onlyVideo;
        // Also opens uploadVideos, whose guard checks canSelectVedio.
        this.canSelectVedio = onlyVideo;
    }

    public void showVideo(List<LocalMedia> medias) {
        // Does nothing unless canSelectVedio is set.
        uploadVideos(medias);
    }

    /**
     * Keeps only the images still in the list the preview gave back (request 104).
     */
    public void updateImages(List<LocalMedia> medias) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
        }
        List<UploadImage> kept = new ArrayList<>();
        // Keeps the grid's existing order and drops images that are missing from the returned
        // list.
        for (UploadImage image : adapter.getImages()) {
            if (paths.contains(image.getPath())) kept.add(image);
        }
        adapter.setImages(kept);
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    public interface UploadFinishListener {
        public void onUploadFinished();
    }

    /**
     * setupGrid under the name the newer screens call it by.
     */
    public void setup(int max, String uploadKey, boolean editable) {
        setupGrid(max, uploadKey, editable);
    }

    /**
     * Sets the grid up with what it was last given (9 images by default) unless that is done.
     */
    public void initGrid() {
        // Does nothing once any setup call has created the adapter; otherwise it uses maxCount and
        // uploadKey as stored, and uploadKey may still be null.
        if (adapter == null) {
            setupGrid(maxCount, uploadKey, false);
        }
    }

    public void setMaxNum(int max) {
        // Read by addImages; see maxCount for the picker limit.
        this.maxCount = max;
    }

    public void setCanSelectVedio(boolean canSelectVedio) {
        this.canSelectVedio = canSelectVedio;
    }

    /**
     * A long press on the add cell asks for a link instead of images.
     */
    public void setOnInputURLListener(OnInputURLListener listener) {
        this.inputURLListener = listener;
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed on the other cells, so normal
                // handling continues.
                if (position != getCount() - 1 || inputURLListener == null) {
                    return false;
                }
                inputURLListener.onInputURL();
                return true;
            }
        });
    }

    /**
     * Picked images (request 101): added to the grid and uploaded.
     */
    public void uploadImages(List<LocalMedia> medias) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getCompressPath() != null ? media.getCompressPath() : media.getPath());
        }
        addImages(paths);
    }

    /**
     * A picked video (request 104): shown in the grid and uploaded; its attachment id is kept.
     */
    public void uploadVideos(List<LocalMedia> medias) {
        if (!canSelectVedio || medias == null || medias.isEmpty()) {
            return;
        }
        // Only the first media is used, and the original path is taken, not a compressed one.
        final UploadImage video = new UploadImage(medias.get(0).getPath());
        // Clears the images held before, so the grid shows just the video.
        adapter.getImages().clear();
        adapter.getImages().add(video);
        adapter.setImages(adapter.getImages());
        HttpHelper.uploadVideo(uploadKey, "video", new File(video.getPath()), new NetCallback() {
            @Override
            public void onResponse(int code, JSONObject data, String msg, int id) {
                // On failure the video keeps its progress, and vedioAttachid keeps its previous
                // value.
                if (code == 0 && data != null) {
                    vedioAttachid = data.getString("imageKey");
                    // Progress 100 also makes uploadImages() skip this entry.
                    video.setProgress(100);
                    adapter.notifyDataSetChanged();
                }
                // Reports both success and failure.
                if (uploadFinishListener != null) {
                    uploadFinishListener.onUploadFinished();
                }
            }
        });
    }

    public String getVedioAttachid() {
        return vedioAttachid;
    }

    /**
     * The screen is going away: no more upload reports reach it.
     */
    public void release() {
        uploadFinishListener = null;
        inputURLListener = null;
    }

    public interface OnInputURLListener {
        void onInputURL();
    }
}

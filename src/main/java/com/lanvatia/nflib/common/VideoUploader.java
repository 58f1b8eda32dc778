package com.lanvatia.nflib.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvatia.nflib.api.NflibApi;
import com.lanvatia.nflib.api2.NetCallback;
import com.lanvatia.nflib.base.HttpHelper;
import com.lanvatia.nflib.common.callback.UploadCallback;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.CacheCleaner;
import com.lanvatia.nflib.utils.videocompression.MediaController;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

public class VideoUploader {
    private final static String TAG= VideoUploader.class.getSimpleName();
    ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final int MSG_FINISH = 1;
    private static final int MSG_UPLOAD_SUCCESS = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_PROGRESS = 4;
    private static final int MSG_COVER_READY = 5;
    private UploadCallback callback;
    private int maxSizeMb = 200; // 最大上传不超过200M
    private int compressThresholdMb = 25;// 压缩阈值
    private String videoKey;
    private String uploadDir;

    /**
     * 视频上传成功后服务器返回的key
     */
    public String getVideoKey() {
        return videoKey;
    }

    public void shutdownExecutor() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }


    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void setUploadDir(String uploadDir) {
        this.uploadDir = uploadDir;
    }

    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) { // 运行在创建Handler的线程 一般为主线程
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FINISH:
                    callback.onFinish();
                    break;
                case MSG_UPLOAD_SUCCESS:

                    String[] datas = (String[]) msg.obj;
                    callback.onUploadSuccess(datas[0], datas[1], datas[2]);


                    break;
                case MSG_ERROR:
                    String data = (String) msg.obj;
                    callback.onError(data, false);
                    break;
                case MSG_PROGRESS:
                    callback.onProgress();
                    break;
                case MSG_COVER_READY:
                    String[] covers = (String[]) msg.obj;
                    callback.onCoverReady(covers[0], covers[1]);
                    break;
            }

        }
    };


    private void compressAndUpload(final String path) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);

                long sizeMb = file.length() / 1024 / 1024;
                Log.e(TAG,"压缩前大小: " + "size" + sizeMb + "M");
                Log.e(TAG,"开始压缩：" + formatTime(System.currentTimeMillis()));
                MediaController.getInstance().compressVideo(path);
                Log.e(TAG,"压缩完成：" + formatTime(System.currentTimeMillis()));
                String destPath = MediaController.compressedFile.getPath();
                File compressedFile = new File(destPath);
                long compressedSizeMb = compressedFile.length() / 1024 / 1024;
                Log.e(TAG,"压缩后大小: " + "size" + compressedFile.length() / 1024 / 1024 + "M");
                if (compressedSizeMb > compressThresholdMb) {
                    // 压缩后仍超过阈值的文件不予上传
                    Message msg = Message.obtain();
                    msg.obj = "上传视频文件过大";
                    msg.what = MSG_ERROR;
                    compressedFile.delete();
                    handler.sendMessage(msg);
                    return;
                }
                uploadVideoWithCover(destPath, path, true); // 压缩过的视频进行删除
            }
        });
    }

    // 下载
    public static void downloadFile(String url, FileCallBack callBack) {
        HttpHelper.downloadFile(url, callBack);
    }

    public static String formatTime(Long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    private void uploadVideoWithCover(String localPath, String originPath, boolean isCompressUpload) {

        try {
            // 取视频第一帧作为封面
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Bitmap bmp;
            try {
                media.setDataSource(localPath);
                bmp = media.getFrameAtTime();
            } finally {
                media.release();
            }

            // 上传封面图
            NflibApi.uploadBitmapImage(bmp, 1, "短视频封面", CacheCleaner.getCachePath() + "/vedio.png", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                }

                @Override
                public void onResponse(String response, int i) {
                    JSONObject ob = JSON.parseObject(response);
                    int errcode = ob.getInteger("errcode").intValue();
                    if (errcode == 0) {
                        String coverKey = ob.getJSONObject("data").getJSONObject("data").getString("imageKey");
                        Message msg = Message.obtain();
                        msg.obj = new String[]{ originPath,coverKey};
                        msg.what = MSG_COVER_READY;
                        handler.sendMessage(msg);
                    }
                }
            });

            File file = new File(localPath);
            Log.e(TAG,"开始上传：" + formatTime(System.currentTimeMillis()));
            HttpHelper.uploadVideo("1", "短视频", file, new NetCallback() {
                @Override
                public void onResponse(int code, JSONObject object, String errorMsg, int id) {
                    try {
                        Log.e(TAG,"上传结束：" + formatTime(System.currentTimeMillis()));
                        if (code == 0) {
                            String videoId = object.getJSONObject("data").getString("videoKey");
                            videoKey = videoId;
                            handler.sendEmptyMessage(MSG_FINISH);
                        } else {
                            Message msg = Message.obtain();
                            msg.obj = "上传失败，文件过大或者网络异常。";
                            msg.what = MSG_ERROR;
                            handler.sendMessage(msg);
                        }
                        if (isCompressUpload) file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.obj = "上传失败，请重新上传";
            msg.what = MSG_ERROR;
            handler.sendMessage(msg);
        }

    }

    public void uploadImage(final UploadImage image) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                NflibApi.compressAndUpload(image.getPath(), 3, uploadDir, new NetCallback() {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        image.setProgress((int) (progress * 100));
                        handler.sendEmptyMessage(MSG_PROGRESS);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(int code, JSONObject object, String errorMsg, int id) {
                        if (code == 0) {
                            String imagekey = object.getJSONObject("data").getString("imageKey");
                            String imageUrl = object.getJSONObject("data").getString("url");
                            String[] res = new String[3];
                            res[0] = image.getPath();
                            res[1] = imagekey;
                            res[2] = imageUrl;
                            Message msg = Message.obtain();
                            msg.what = MSG_UPLOAD_SUCCESS;
                            msg.obj = res;
                            handler.sendMessage(msg);
                        } else {
                            image.setProgress(0);
                            Message msg = Message.obtain();
                            msg.what = MSG_ERROR;
                            msg.obj = "上传失败，请重新上传";
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 视频文件处理
     */
    public void processVideo(final String path) {
        Log.e(TAG,"开始处理视频：" + formatTime(System.currentTimeMillis()));
        if (!path.endsWith(".mp4")) {
            Message msg = Message.obtain();
            msg.obj = "请选择mp4格式的视频";
            msg.what = MSG_ERROR;
            handler.sendMessage(msg);
            return;
        }
        File file = new File(path);
        try {
            int s = (int) (CacheCleaner.getFileSize(file) / 1024 / 1024);
            Log.e(TAG,"视频大小：" + s + "M");
            if (s > maxSizeMb) {
                Message msg = Message.obtain();
                msg.obj = "上传视频文件过大";
                msg.what = MSG_ERROR;
                handler.sendMessage(msg);
                return;
            }
            if (s < compressThresholdMb) {
                executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        uploadVideoWithCover(path, path, false);
                    }
                });
            } else {
                compressAndUpload(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain();
            msg.obj = "上传失败，请重新上传";
            msg.what = MSG_ERROR;
            handler.sendMessage(msg);
        }
    }
}

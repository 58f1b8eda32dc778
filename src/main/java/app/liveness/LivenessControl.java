/*
 * Runs a full-screen camera dialog that first waits for the user's face to sit correctly in the
 * frame and then walks through a sequence of motions, reporting images or a result code to a
 * callback. The camera listener copies each NV21 frame into a shared buffer and raises frameReady.
 * A single-thread executor polls that flag, passes a copy to MotionLivenessApi.detect and hands
 * the DetectInfo to the current DetectListener. FaceCheckListener handles positioning and swaps
 * itself for MotionListener once the face passes; MotionListener advances motionIndex until the
 * last motion passes. UI changes go through handleStatus on the main thread, and detectStopped
 * plus detectGeneration let an older worker loop exit when detection restarts.
 */
package app.liveness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.face.common.util.FrameSize;
import app.face.common.util.MotionUtil;
import app.resources.AppUtil;
import app.resources.ResourceHelper;
import face.liveness.LivenessDetector;
import face.liveness.LivenessDetectorImpl;

import com.sensetime.library.finance.common.camera.CameraError;
import com.sensetime.library.finance.common.camera.CameraPreviewView;
import com.sensetime.library.finance.common.camera.CameraUtil;
import com.sensetime.library.finance.common.camera.OnCameraListener;
import com.sensetime.library.finance.common.type.PixelFormat;
import com.sensetime.library.finance.common.type.Size;
import com.sensetime.library.finance.common.util.FileUtil;
import com.sensetime.library.finance.liveness.DetectInfo;
import com.sensetime.library.finance.liveness.LivenessCode;
import com.sensetime.library.finance.liveness.MotionLivenessApi;
import com.sensetime.library.finance.liveness.type.BoundInfo;
import com.brivono.facelib.ui.UiHelper;
import com.brivono.livenesslibrary.ui.FixedAspectRatioFrameLayout;
import com.brivono.livenesslibrary.view.CircleTimeView;
import com.brivono.livenesslibrary.view.FixedScroller;
import com.brivono.livenesslibrary.view.MotionPagerAdapter;
import com.brivono.livenesslibrary.view.TimeoutController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Extends CommonDialog, whose lifecycle hooks drive detection: onShown re-initializes the SDK and
 * starts a worker, onHidden tears detection down through resetDetection, and onDismiss releases
 * the SDK and the countdown.
 */
public class LivenessControl extends CommonDialog {

    public static final String TAG = "LivenessControl";

    public static final String SOUND_NOTICE_KEY = "soundNotice";

    /**
     * Result codes handed to the callback by notifyResult: cancel comes from the back key, the
     * cancel buttons and camera errors, retry from a failed SDK init, failed when finishDetection
     * gets no images, and success carries the frame array.
     */
    public static final int RESULT_CANCELED = -1;

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_RETRY = 2;

    public static final int RESULT_FAILED = 3;

    public static final String RESULT_PATH_KEY = "com.brivono.liveness.resultPath";

    public static final String INFO_KEY = "com.brivono.liveness.info";

    /**
     * Static, so one value applies to every instance; setJpegQuality only accepts 0 to 100, and
     * cacheFrame passes the value to compressToJpeg.
     */
    public static int jpegQuality = 80;

    /**
     * Hollow progress icons, one per motion. Every icon-row rebuild reads this array and stops at
     * its length, so a sequence of twelve motions still shows only ten icons.
     */
    private static final String[] noticeIcons = {
            "linkface_pic_one.png",
            "linkface_pic_two.png",
            "linkface_pic_three.png",
            "linkface_pic_four.png",
            "linkface_pic_five.png",
            "linkface_pic_six.png",
            "linkface_pic_seven.png",
            "linkface_pic_eight.png",
            "linkface_pic_nine.png",
            "linkface_pic_ten.png",
    };

    /**
     * Working copy that showMotion overwrites slot by slot with the solid icon as each motion
     * becomes current; the array is static, so replaced entries stay replaced for later instances
     * in the same process.
     */
    private static final String[] iconsCurrent = {
            "linkface_pic_one.png",
            "linkface_pic_two.png",
            "linkface_pic_three.png",
            "linkface_pic_four.png",
            "linkface_pic_five.png",
            "linkface_pic_six.png",
            "linkface_pic_seven.png",
            "linkface_pic_eightv.png",
            "linkface_pic_nine.png",
            "linkface_pic_ten.png",
    };

    /**
     * Filled icons copied into iconsCurrent at the same index when that motion starts.
     */
    private static final String[] iconsSolid = {
            "linkface_pic_onesolid.png",
            "linkface_pic_twosolid.png",
            "linkface_pic_threesolid.png",
            "linkface_pic_foursolid.png",
            "linkface_pic_fivesolid.png",
            "linkface_pic_sixsolid.png",
            "linkface_pic_sevensolid.png",
            "linkface_pic_eightsolid.png",
            "linkface_pic_ninesolid.png",
            "linkface_pic_tensolid.png",
    };

    /**
     * Null sentinel compared by reference in startTimeout: passing it starts the countdown without
     * switching from the positioning hint to the motion panel and without checking for the result
     * dialog.
     */
    private static final String[] noNotes = null;

    /**
     * Side of each progress icon in dp; every use converts it with UiHelper.dpToPx.
     */
    private static final int ICON_SIZE_DP = 15;

    /**
     * Per-motion image lists handed to showMotion; there only their being non-null and non-empty
     * is checked, and that restarts the countdown for the motion.
     */
    private static final String[] blinkImages = {
            "linkface_blink1.png",
            "linkface_blink2.png"
    };

    private static final String[] mouthImages = {
            "linkface_mouth1.png",
            "linkface_mouth2.png"
    };

    private static final String[] nodImages = {
            "linkface_nod1.png",
            "linkface_nod2.png",
            "linkface_nod3.png",
            "linkface_nod4.png",
            "linkface_nod5.png"
    };

    private static final String[] yawImages = {
            "linkface_yaw1.png",
            "linkface_yaw2.png",
            "linkface_yaw3.png",
            "linkface_yaw4.png",
            "linkface_yaw5.png"
    };

    private static final int DEFAULT_STATE = 0;

    private static final int DEFAULT_FLAG = 0;

    /**
     * Asset names copied into modelDir before MotionLivenessApi.init reads them back by file path.
     */
    private static final String MODEL_FILE = "liveness.model";

    private static final String LICENSE_FILE = "liveness.lic";

    /**
     * Evaluated once when the class loads, so AppUtil must already hold an application context by
     * then; it ends with a separator so file names can be appended directly.
     */
    private static final String modelDir = AppUtil.getApplicationContext().getFilesDir() + File.separator;

    /**
     * Static motion labels parsed from order in addMessageView; its length sizes the icon row, and
     * playNoticeFor indexes it with a 1-based step, so step 1 reads notes[0].
     */
    private static String[] notes;

    /**
     * Passed to livenessApi.prepare whenever a worker starts; stays 0 until setDifficulty is
     * called with a level from 1 to 4.
     */
    private static int faceDifficulty;

    /**
     * Written by the worker from the camera orientation and added to that orientation before
     * detect; being static, it keeps its last value when an unexpected orientation hits the
     * default branch.
     */
    private static int cameraRotation = 0;

    /**
     * Latest camera frame, sized for 640x480 NV21: 307200 luma bytes plus half as many interleaved
     * chroma bytes, 460800 in total. It doubles as the lock shared by the camera listener and the
     * worker while copying.
     */
    private final byte[] frameBuffer = new byte[640 * 480 * 3 / 2];

    private MotionLivenessApi livenessApi;

    /**
     * Index into motionTypes of the motion being checked; FaceCheckListener passes this index
     * itself to setMotion, while MotionListener passes the type stored at it.
     */
    private int motionIndex = 0;

    /**
     * Motion type codes in sequence, parsed from order; handleStatus understands 0 to 3, and
     * MotionListener finishes after the entry at the last index passes.
     */
    private int[] motionTypes = null;

    private CameraPreviewView previewView;

    private CameraUtil cameraUtil = CameraUtil.INSTANCE;

    /**
     * When true, a player that finishes preparing or playing does not start again; resetDetection
     * sets it and reinitLiveness clears it.
     */
    protected boolean noticeStopped = false;

    /**
     * Set by resetDetection when the dialog hides and cleared when detection restarts; together
     * with waitingFirstFrame it decides whether reinitLiveness calls stopDetection first.
     */
    private boolean paused = false;

    /**
     * Strategy the worker calls for every frame: a FaceCheckListener at first, a MotionListener
     * after the face check passes, and a fresh FaceCheckListener on each restart so its motionSet
     * flag starts false again.
     */
    private DetectListener detectListener = new FaceCheckListener();

    /**
     * Uptime in ms of the first normal frame in the current run of normal frames, or -1 when there
     * is none; it is shared by all FaceCheckListener instances.
     */
    private long passStartTime = -1;

    /**
     * Executor of the current detection loop; replaced by each startDetectThread and set to null
     * by stopDetectThread.
     */
    private ExecutorService executor = null;

    /**
     * JPEG taken from the camera while capturing; startMotion(0) clears it so cacheFrame encodes a
     * new one, and finishDetection returns it as result[0] when useBestFrame is set.
     */
    private byte[] cachedJpeg = null;

    private CircleTimeView timeView;

    /**
     * Drives timeView; created in addMessageView and set to null in onDismiss, so every other use
     * must happen between those two points.
     */
    private TimeoutController countdown;

    /**
     * Positioning hint that handleStatus rewrites for the out-of-bound, too-close and too-far
     * states.
     */
    private TextView tipText;

    /**
     * Destination of the rotation in cacheFrame, which reallocates it at the size of the incoming
     * frame.
     */
    private byte[] rotatedFrame = new byte[640 * 480 * 3 / 2];

    /**
     * Set when motion 0 starts and cleared by stopDetection and finishDetection; the camera
     * listener caches a frame only while this and useBestFrame are both true.
     */
    private boolean capturing = false;

    /**
     * Space-separated motion names; addMessageView replaces them with a random sequence when
     * LivenessDetectorImpl.mode is positive.
     */
    private String order;

    /*
     * 播放声音片段的对象
     */
    private MediaPlayer mediaPlayer;

    /*
     * 当前动作为单个检测动作或组合检测动作中的第几个动作。值与 ui 上动作索引保持一致，为 1基。
     */
    private int currentMotionStep;

    /*
     * 语音禁用的按钮。
     */
    private ImageButton voiceButton;

    /*
     * 返回取消的按钮。
     */
    private ImageButton backButton;

    /*
     * 总共需要执行的动作的图标列表。
     */
    private ViewGroup noticeIconsLayout;

    /**
     * Checked by every branch of playNoticeFor, so turning it off silences later prompts;
     * voiceButton toggles it.
     */
    private boolean soundON = true;

    /**
     * Obtained in the constructor after a successful SDK init; used to request and abandon
     * exclusive transient focus around prompts.
     */
    AudioManager audioManager = null;

    /*
     * 音频焦点变化的回调，失去焦点时放弃对音频焦点的占用。
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss gives focus up; transient losses are ignored, and the player
            // is not stopped here.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                audioManager.abandonAudioFocus(audioFocusChangeListener);
            }
        }
    };

    /*
     * 接受活体检测结果的回调。
     */
    private LivenessDetector.Callback<LivenessDetector.Frame[]> resultCallback;

    /**
     * One page per motion from MotionPagerAdapter; it swallows touches, so only setCurrentItem
     * moves it.
     */
    private ViewPager viewPager = null;

    /**
     * Holds the pager, countdown ring and icon row; hidden while positioning and visible during
     * motions, the reverse of boundHintLayout.
     */
    private LinearLayout motionPanel;

    /**
     * Positioning overlay with tipText; startTimeout hides it when a motion begins and
     * resetPreview shows it again.
     */
    private RelativeLayout boundHintLayout;

    private LinearLayout contentLayout;

    /**
     * Gate in handleStatus: until onCreate or showMotionPrompt sets it, a status update can only
     * stop the countdown and changes nothing else.
     */
    private boolean promptActive;

    /**
     * Plays of the current prompt; playNoticeSequence resets it to 1 when prepared, and both
     * completion listeners replay only while it is below 3.
     */
    private int noticePlayCount = 0;

    /**
     * Result dialog; while it shows, playNotice returns at once and showResultDialog does not
     * build a second one.
     */
    private AlertDialog dialog;

    /**
     * Chooses result[0] in finishDetection: true takes the JPEG cached from the camera, false
     * takes one SDK image picked by motion type.
     */
    private boolean useBestFrame = false;

    /**
     * Worker-owned copy of frameBuffer, allocated on first use, so the camera can overwrite
     * frameBuffer while detect is still reading this copy.
     */
    private byte[] detectFrame = null;

    /*
     * 输出的最佳帧在检测图片列表中的索引。
     */
    private int bestMotionIndex = 0;

    /**
     * Set by startMotion and cleared by MotionListener.prepareMotion once setMotion accepts the
     * new type, so each step sets its motion once.
     */
    private boolean motionPending = false;

    /**
     * Volatile because the main thread writes it and the worker reads it; true makes the worker
     * leave its loop at the next check.
     */
    private volatile boolean detectStopped = true;

    /**
     * Incremented for each worker start; every loop keeps the value it started with and exits once
     * a newer worker exists, even if detectStopped has been cleared again.
     */
    private volatile int detectGeneration = 0;

    /**
     * Set by finishDetection and cleared by reinitLiveness.
     */
    private boolean detectionDone = false;

    /**
     * Handshake flag: the camera listener sets it after copying a frame and the worker clears it
     * after detect, so each detect call waits for a fresh frame.
     */
    private volatile boolean frameReady = false;

    /**
     * True until the first camera frame arrives; while true, reinitLiveness skips stopDetection.
     */
    private boolean waitingFirstFrame = true;

    /*
     * 活体检测用的构造方法。
     * @param activity 所在的 Activity
     * @param order 检测的动作序列
     * @param resultCallback 接收检测结果的回调
     */
    public LivenessControl(Context activity, final String order,
                           LivenessDetector.Callback<LivenessDetector.Frame[]> resultCallback) {
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        AppUtil.logWrite(Log.ERROR, TAG, "motionLivenessApi start");
        // Gets the shared instance used later by the worker for prepare, detect and setMotion;
        // init below is a static call on the class.
        livenessApi = MotionLivenessApi.getInstance();
        AppUtil.logWrite(Log.ERROR, TAG, "motionLivenessApi end");

        // modelDirFile names the files directory itself, since the trailing separator is dropped;
        // both it and its parent are created if missing so the asset copies have somewhere to
        // land.
        if (this.modelDirFile == null) {
            this.modelDirFile = new File(modelDir);
        }
        if (!modelDirFile.getParentFile().exists()) {
            modelDirFile.getParentFile().mkdirs();
        }
        if (!modelDirFile.exists()) {
            modelDirFile.mkdirs();
        }
        // Model and license are copied out of assets on every construction because init takes file
        // paths, not assets.
        FileUtil.copyAssetsToFile(context, MODEL_FILE, modelDir + MODEL_FILE);
        AppUtil.logWrite(Log.ERROR, TAG, "MODEL_FILE:"+MODEL_FILE+modelDir + MODEL_FILE);
        FileUtil.copyAssetsToFile(context, LICENSE_FILE, modelDir + LICENSE_FILE);
        AppUtil.logWrite(Log.ERROR, TAG, "LICENSE_FILE:"+LICENSE_FILE+modelDir + LICENSE_FILE);

        AppUtil.logWrite(Log.ERROR, TAG, "motionLivenessApi start");
        // A failed license or model check reports RESULT_RETRY and a toast from the main thread,
        // closes the dialog and returns before order, the callback, audioManager and the views are
        // set up.
        LivenessCode code = MotionLivenessApi.init(context, modelDir + LICENSE_FILE, modelDir + MODEL_FILE);
        AppUtil.logWrite(Log.ERROR, TAG, "result:"+code);
        if (code != LivenessCode.OK) {
            AppUtil.ThreadUtil.postToMain(context, new Runnable() {
                @Override
                public void run() {
                    AppUtil.logWrite(Log.ERROR, TAG, "LivenessControl liveness");
                    finishWithCode(RESULT_RETRY);
                    Toast.makeText(
                            context,
                            "授权文件校验失败", Toast.LENGTH_LONG).show();
                }
            });

            AppUtil.logWrite(Log.ERROR, TAG, "MotionLivenessApi finish start");
            close();
            AppUtil.logWrite(Log.ERROR, TAG, "MotionLivenessApi finish end");

            return;
        }
        this.order = order;
        AppUtil.logWrite(Log.ERROR, TAG, "Order:"+this.order);
        this.resultCallback = resultCallback;
        ResourceHelper.StringResolver.setLanguage(0);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Must run after order is assigned, because addMessageView parses order into notes and
        // motionTypes.
        initView();
    }

    /**
     * Restarts the whole flow: stops an earlier detection when needed, re-copies the assets,
     * re-runs init, replays the prompt for currentMotionStep and starts a new worker. Called from
     * onShown and after MotionListener loses the face.
     */
    private void reinitLiveness() {
        detectionDone = false;
        noticeStopped = false;
        // stopDetection runs only if onHidden paused the dialog and a camera frame has already
        // arrived; it also rebuilds the icons and calls resetPreview.
        if (paused && !waitingFirstFrame) {
            stopDetection();
        }

        if (this.modelDirFile == null) {
            this.modelDirFile = new File(modelDir);
        }
        if (!modelDirFile.getParentFile().exists()) {
            modelDirFile.getParentFile().mkdirs();
        }
        if (!modelDirFile.exists()) {
            modelDirFile.mkdirs();
        }
        FileUtil.copyAssetsToFile(context, MODEL_FILE, modelDir + MODEL_FILE);
        FileUtil.copyAssetsToFile(context, LICENSE_FILE, modelDir + LICENSE_FILE);

        // Same failure handling as the constructor: retry code and toast on the main thread,
        // close, and no worker is started.
        LivenessCode code
                = MotionLivenessApi.init(context, modelDir + LICENSE_FILE, modelDir + MODEL_FILE);
        if(code != LivenessCode.OK){
            AppUtil.ThreadUtil.postToMain(context, new Runnable() {
                @Override
                public void run() {
                    AppUtil.logWrite(Log.ERROR, TAG, "onResume liveness");
                    finishWithCode(RESULT_RETRY);
                    Toast.makeText(
                            context,
                            "授权文件校验失败", Toast.LENGTH_LONG).show();
                }
            });
            close();
            return;
        }

        AppUtil.logWrite(Log.ERROR, TAG, "onResume restartPlaySoundNotice start");
        // With currentMotionStep at 0 this takes the non-positive branch of playNoticeFor, where 0
        // plays no clip.
        playNoticeFor(currentMotionStep);
        AppUtil.logWrite(Log.ERROR, TAG, "onResume restartPlaySoundNotice end");

        // The new worker uses whatever detectListener is current, a fresh FaceCheckListener after
        // stopDetection.
        startDetectThread();

    }

    /**
     * Called from onHidden and before a restart after a lost face: shows the positioning hint,
     * hides the motion panel, stops audio and the countdown, and marks detection stopped before
     * waiting for the worker.
     */
    private void resetDetection() {
        boundHintLayout.setVisibility(View.VISIBLE);
        motionPanel.setVisibility(View.GONE);
        viewPager.setCurrentItem(-1, false);

        // detectStopped makes the worker leave its loop at the next check; noticeStopped keeps a
        // prepare or completion callback that is still pending from starting audio.
        paused = true;
        detectStopped = true;
        noticeStopped = true;
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        // 释放掉之前的多媒体资源。
        releasePlayer();

        // 计时器停止计时倒计，并清空监听器。
        countdown.stop();
        countdown.setCallback(null);

        // Waits at most about 100 ms; a worker still inside detect drops its result afterwards
        // through the detectStopped check that follows detect.
        stopDetectThread();
    }

    /**
     * File for modelDir, created lazily by the constructor and by reinitLiveness.
     */
    private File modelDirFile;

    /**
     * Builds and shows a non-cancelable rounded dialog with an optional title and message, a
     * cancel button ending with RESULT_CANCELED and a restart button that goes back to
     * positioning. Before that it rebuilds the hollow icon row and resets the countdown.
     */
    private void showResultDialog(String title, String message) {

        if (isDialogShowing()) {
            return;
        }


        // Icon-row rebuild repeated in stopDetection, resetPreview and onCreate: one hollow icon
        // per note, capped at ten. With no notes nothing is removed or added; with twelve, ten
        // icons are shown.
        if (notes.length > 0) {
            noticeIconsLayout.removeAllViews();
        }

        if (notes.length >= 1 && notes.length <= noticeIcons.length) {
            for (int i = 0; i < notes.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        } else if (notes.length > noticeIcons.length) {
            for (int i = 0; i < noticeIcons.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        }

        // 重置timeout的控制器并清空监听器。
        countdown.reset();
        // With the callback cleared, a countdown that would fire later cannot open a second
        // timeout dialog.
        countdown.setCallback(null);

        // 如果应用的 activity 已经被关闭，则不显示提示 dialog。
        if (((Activity) context).isFinishing()) {
            return;
        }

        // A previous dialog is dismissed before the field points at the new one.
        if (dialog != null) {
            dialog.dismiss();
        }

        // The dialog is shown first and filled afterwards with setContentView and an explicit
        // window size.
        dialog = new AlertDialog.Builder(context).setCancelable(false).show();

        // RoundRectShape takes eight values, an x and y radius per corner, so all four corners get
        // 12 dp; null inset and inner radii give a solid rounded rectangle.
        float[] outerRadius = {UiHelper.dpToPx(context, 12),
                UiHelper.dpToPx(context, 12), UiHelper.dpToPx(context, 12),
                UiHelper.dpToPx(context, 12), UiHelper.dpToPx(context, 12),
                UiHelper.dpToPx(context, 12), UiHelper.dpToPx(context, 12),
                UiHelper.dpToPx(context, 12)};
        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(rr);
        bgDrawable.getPaint().setColor(Color.parseColor("#ffffff"));
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);

        LinearLayout ll = new LinearLayout(context);
        ll.setBackgroundDrawable(bgDrawable);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        // 显示出错的动作类别
        if (title != null) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiHelper.spToPx(context, 17));
            tv.setTextColor(Color.parseColor("#0066b3"));
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            ll.addView(tv, llp);
        }

        // 显示出错信息。
        if (message != null) {
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiHelper.spToPx(context, 15));
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            ll.addView(tv, llp);
        }

        // 分割线。
        View rule = new View(context);
        rule.setBackgroundColor(Color.parseColor("#dddddd"));
        ll.addView(rule, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiHelper.dpToPx(context, 1)));

        // 操作按钮
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        ll.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiHelper.dpToPx(context, 40)));
        Button cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(null);
        cancelButton.setText(getText("cancel"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UiHelper.spToPx(context, 15));
        cancelButton.setTextColor(Color.parseColor("#666666"));
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCode(RESULT_CANCELED);
            }
        });
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        View rule2 = new View(context);
        rule2.setBackgroundColor(Color.parseColor("#dddddd"));
        buttons.addView(rule2, new LinearLayout.LayoutParams(
                UiHelper.dpToPx(context, 1),
                LinearLayout.LayoutParams.MATCH_PARENT));
        Button newOperationButton = new Button(context);
        newOperationButton.setBackgroundDrawable(null);
        newOperationButton.setText(getText("restart_preview"));
        newOperationButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UiHelper.spToPx(context, 15));
        newOperationButton.setTextColor(Color.parseColor("#0066b3"));
        newOperationButton.setGravity(Gravity.CENTER);
        newOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restart: a fresh FaceCheckListener so motionSet starts false, unpause, then
                // resetPreview rebuilds the icons, restarts the countdown and shows the
                // positioning hint before this dialog closes.
                detectListener = new FaceCheckListener();
                paused = false;
                resetPreview();
                dialog.dismiss();
            }
        });
        buttons.addView(newOperationButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        dialog.setContentView(ll);

        // Without a title the dialog is 330 by 115 dp; with one it grows to 150 dp to fit the
        // extra line.
        if(title == null) {
            dialog.getWindow().setLayout(
                    UiHelper.dpToPx(context, 330),
                    UiHelper.dpToPx(context, 115)
            );
        }else{
            dialog.getWindow().setLayout(
                    UiHelper.dpToPx(context, 330),
                    UiHelper.dpToPx(context, 150)
            );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onShown() {
        super.onShown();
        AppUtil.logWrite(Log.ERROR, TAG, "onResume");
        // Every show of the dialog re-initializes the SDK and starts a worker.
        reinitLiveness();
    }

    /**
     * Opens the motion panel and dispatches the first motion type with index 0, which sets
     * promptActive first so handleStatus does not ignore it.
     */
    private void showMotionPrompt() {
        motionPanel.setVisibility(View.VISIBLE);
        promptActive = true;
        handleStatus(motionTypes[0], 0);
    }

    /*
     * 播放声音提示，isRequestFocus 判断是否需要先申请音频焦点。
     */
    private void playNotice(final String noticeFileName,
                            final boolean isRequestFocus) {

        // No prompt plays while the result dialog is up.
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }

        AssetManager am = context.getAssets();
        try {
            // openFd works only for assets stored uncompressed; otherwise it throws an
            // IOException, which is caught below and only printed, leaving the prompt silent.
            AssetFileDescriptor afd = am.openFd(noticeFileName);
            // With focus requested, a player that is playing is stopped and reset for reuse, and
            // otherwise any old one is released and replaced; the asset's offset and length select
            // its bytes as the data source.
            if (isRequestFocus) {

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                } else {
                    releasePlayer();
                    // 重新实例化。
                    mediaPlayer = new MediaPlayer();
                }

                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                // Before KitKat the sequence plays without asking for focus; from KitKat on it
                // plays only if exclusive transient music focus is granted, so a refused request
                // leaves the prompt silent.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                    this.playNoticeSequence();
                }else {
                    int state = this.audioManager.requestAudioFocus(
                            this.audioFocusChangeListener,
                            AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
                    if (state == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        // 获得焦点后准备并开始播放，最多播放 3 次。
                        this.playNoticeSequence();
                    }
                }
            } else {

                releasePlayer();
                // 重新实例化。
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                this.playSingleNotice();
            }
            // MediaPlayer allows closing the descriptor once setDataSource has returned, even
            // though preparing continues asynchronously.
            afd.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing without a player; otherwise stops it if playing, resets, releases and clears
     * the field so the next prompt builds a new player.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Overwrites the file at filePath with the whole array; any IOException goes to the caller.
     */
    public static void writeFile(String filePath, byte[] data)
            throws IOException {
        FileOutputStream fos = null;
        fos = new FileOutputStream(filePath);
        fos.write(data);
        fos.close();
    }

    /*
     * 初始化View
     */
    @Override
    protected void initView() {

        AppUtil.logWrite(Log.ERROR, TAG, "initComponent start");
        // The root is a white RelativeLayout holding one vertical LinearLayout that addMessageView
        // fills; setContentView then installs the tree.
        RelativeLayout rl = new RelativeLayout(context);
        rl.setBackgroundResource(android.R.color.white);

        int h = WindowManager.LayoutParams.WRAP_CONTENT;
        int w = WindowManager.LayoutParams.WRAP_CONTENT;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(w, h,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, -2);

        rl.setLayoutParams(lp);

        LinearLayout ll = new LinearLayout(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The height set here overrides the MATCH_PARENT given to the constructor, so only the
        // width keeps MATCH_PARENT.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        ll.setOrientation(LinearLayout.VERTICAL);

        ll.setLayoutParams(layoutParams);
        addMessageView(ll);
        rl.addView(ll);

        setContentView(rl);
        AppUtil.logWrite(Log.ERROR, TAG, "initComponent end");

    }

    /**
     * Resolves a localized string by key; the constructor selects the language before any view
     * text is built.
     */
    private String getText(String key) {
        return ResourceHelper.StringResolver.getString(key);
    }

    /**
     * Dismisses any result dialog when this dialog stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /*
     * 准备并播放提示音，播放完成后最多重复到 3 次。
     */
    private void playNoticeSequence() {
        // Plays the clip up to three times: onPrepared sets the count to 1 and starts, and each
        // completion replays while the count is below 3. Example: plays one, two and three, then
        // the third completion sees 3 and stops.
        mediaPlayer.prepareAsync();

        mediaPlayer
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 如果此时通过标志位知道不在播放中。
                        if (noticeStopped) {
                            return;
                        }

                        // The count starts over for every newly prepared prompt, so each one gets
                        // its own three plays.
                        LivenessControl.this.noticePlayCount = 1;
                        mediaPlayer.start();
                        mediaPlayer.setLooping(false);
                    }
                });

        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 如果此时通过标志位知道不在播放中。
                        if (noticeStopped
                                || LivenessControl.this.noticePlayCount >= 3) {
                            return;
                        }

                        LivenessControl.this.noticePlayCount++;
                        mediaPlayer.start();
                        mediaPlayer.setLooping(false);
                    }

                });
    }

    /*
     * 准备并播放提示音，提示对话框显示时不播放。
     */
    private void playSingleNotice() {
        // Same replay rule on completion as playNoticeSequence, but onPrepared does not reset
        // noticePlayCount here, so the number of replays follows the count left by the previous
        // prompt; at 3 or more the clip plays once.
        mediaPlayer.prepareAsync();

        mediaPlayer
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the result dialog appeared while preparing, playback is not started.
                        if (isDialogShowing()) {
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                            return;
                        }

                        // 如果此时通过标志位知道不在播放中。
                        if (noticeStopped) {
                            return;
                        }
                        mediaPlayer.start();
                        mediaPlayer.setLooping(false);
                    }
                });

        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 如果此时通过标志位知道不在播放中。
                        if (noticeStopped
                                || LivenessControl.this.noticePlayCount >= 3) {
                            return;
                        } else {
                            LivenessControl.this.noticePlayCount++;
                            mediaPlayer.start();
                            mediaPlayer.setLooping(false);
                        }
                    }
                });
    }

    /*
     * 包装函数（用来屏蔽 android6.0 的 api 变化）
     */
    private static boolean isMarshmallowOrLater() {
        // True from API level 23 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /*
     * 随机产生给定数量的组合动作。 如果 count 大于 4 则返回 count 个可重复的动作，
     * 如果小于等于 4，则返回 count 个不同动作。动作之间用空格分隔。
     */
    private String randomMotions(int count) {
        Random rm = new Random();
        // Above 4, every slot draws from all four names, so names can repeat; for 1 to 4 each
        // drawn name is removed, giving distinct names. Every name is followed by a space, so the
        // string ends in one, and a count of 0 or less gives an empty string.
        if (count > 4) {
            ArrayList<String> motionList = new ArrayList<String>();
            motionList.add("BLINK");
            motionList.add("MOUTH");
            motionList.add("NOD");
            motionList.add("YAW");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                builder.append(motionList.get(rm.nextInt(motionList.size())));
                builder.append(" ");

            }
            return builder.toString();
        } else {
            ArrayList<String> motionList = new ArrayList<String>();
            motionList.add("BLINK");
            motionList.add("MOUTH");
            motionList.add("NOD");
            motionList.add("YAW");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                int randomValue = rm.nextInt(motionList.size());
                builder.append(motionList.get(randomValue));
                builder.append(" ");
                // Removing the drawn name shrinks the list, so the bound for nextInt goes 4, 3, 2,
                // 1 and no name is drawn twice.
                motionList.remove(randomValue);
            }

            return builder.toString();
        }

    }

    /**
     * Last step given to playNoticeFor; for steps of 0 or less it stops the same hint from
     * replaying on every frame.
     */
    private int lastNotice;

    /**
     * Positive steps are 1-based indexes into notes, and the label is compared, ignoring case,
     * with the localized word for each motion to choose a clip; these always play. Steps of 0 or
     * less are hint codes that play only when they differ from lastNotice, so -1 on three frames
     * in a row plays once.
     */
    private void playNoticeFor(int noticeStep) {
        if (noticeStep > 0) {
            lastNotice = noticeStep;
            if (notes[noticeStep - 1].equalsIgnoreCase(getText("blink"))) {
                if (soundON) {
                    playNotice("linkface_notice_blink.mp3", true);
                }
            } else if (notes[noticeStep - 1].equalsIgnoreCase(getText("nod"))) {
                if (soundON) {
                    playNotice("linkface_notice_nod.mp3", true);
                }
            } else if (notes[noticeStep - 1].equalsIgnoreCase(getText("mouth"))) {
                if (soundON) {
                    playNotice("linkface_notice_mouth.mp3", true);
                }
            } else if (notes[noticeStep - 1].equalsIgnoreCase(getText("yaw")) && soundON) {
                playNotice("linkface_notice_yaw.mp3", true);
            }
        } else {
            if (lastNotice != noticeStep) {
                lastNotice = noticeStep;
                if (noticeStep == -1) {
                    if (soundON) {
                        playNotice("linkface_error_inbox.mp3", true);
                    }
                } else if (noticeStep == -2) {
                    if (soundON) {
                        playNotice("linkface_error_toofar.mp3", true);
                    }
                }
            }
        }
    }

    /*
     * 将 NV21 数据顺时针旋转 90 度。
     */
    private void rotateNv21(byte[] output, byte[] input, int width,
                            int height) {
        // Clockwise rotation: for each source column i, luma is read from the bottom row up, so a
        // 640x480 frame becomes 640 output rows of 480 bytes. The chroma plane is then walked the
        // same way in pairs over its half-height rows, keeping the two bytes of each pair in
        // order.
        int i;
        int j;
        int index = 0;

        int tempindex;

        // uindex is where the chroma plane begins, width*height, which is 307200 for 640x480.
        int uindex = j = width * height;

        for (i = 0; i < width; i++) {
            for (j = height - 1; j >= 0; j--) {
                output[index++] = input[j * width + i];
            }
        }

        for (i = 0; i < width; i += 2) {
            for (j = height / 2 - 1; j >= 0; j--) {
                tempindex = uindex + j * width + i;

                output[index++] = input[tempindex];
                output[index++] = input[tempindex + 1];
            }
        }
    }

    /**
     * True only while the result dialog exists and is on screen.
     */
    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing()
                && (dialog != null && dialog.isShowing());
    }

    /**
     * With a motion image list it switches from the positioning hint to the motion panel and skips
     * the countdown if the result dialog shows; with noNotes the views and the dialog check are
     * left alone. Otherwise the countdown restarts with a callback that stops audio and shows the
     * timeout dialog.
     */
    private void startTimeout(final String[] noticeList) {
        if (noticeList != noNotes) {
            boundHintLayout.setVisibility(View.INVISIBLE);
            motionPanel.setVisibility(View.VISIBLE);
            if (isDialogShowing()) {
                return;
            }
        }
        countdown.start();
        // The callback is set right after start; stop together with setCallback(null) elsewhere
        // detaches it again.
        countdown.setCallback(new TimeoutController.TimeoutCallback() {

            @Override
            public void onTimeout() {
                releasePlayer();

                showResultDialog(null, getText("time_out_dialog_msg"));
            }
        });
    }

    /**
     * Runs on the worker from FaceCheckListener. The listener is swapped at once, then the main
     * thread marks detection stopped, waits for the worker, starts a new one and begins motion 0;
     * the new generation makes the old loop end even though startDetectThread clears detectStopped
     * again.
     */
    private void onLivenessPassed() {
        // 切换为动作检测的回调。
        detectListener = new MotionListener();

        // 在主线程重启检测线程并开始第一个动作。
        AppUtil.ThreadUtil.postToMain(context, new Runnable() {
            @Override
            public void run() {
                detectStopped = true;
                stopDetectThread();
                startDetectThread();
                startMotion(0);
            }
        });
    }

    /**
     * Index 0 clears the cached JPEG and turns capturing on, so the next camera frame is encoded.
     * motionPending makes the worker call setMotion for the new type before its next detect, and
     * handleStatus updates the pager, icons and prompt from the main thread.
     */
    private void startMotion(int idx) {
        motionIndex = idx;
        if (motionIndex == 0) {
            cachedJpeg = null;
            capturing = true;
        }
        motionPending = true;
        handleStatus(motionTypes[idx], idx);
    }


    /**
     * Each call takes a new generation number and a new single-thread executor. The task prepares
     * the SDK with faceDifficulty, retrying once after stopDetect and giving up with a log line if
     * both fail, then loops: wait for frameReady, let the listener set its motion, copy
     * frameBuffer under its lock, detect, clear frameReady and pass the result on unless stopped
     * or superseded.
     */
    private void startDetectThread() {
        // The final local fixes the generation this loop belongs to; later calls only change the
        // field.
        final int generation = ++detectGeneration;
        this.executor = Executors.newSingleThreadExecutor();
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (livenessApi.prepare(faceDifficulty) != LivenessCode.OK) {
                    livenessApi.stopDetect(false, false);
                    if (livenessApi.prepare(faceDifficulty) != LivenessCode.OK) {
                        AppUtil.logWrite(Log.ERROR, TAG,"prepare difficulty error");
                        return;
                    }
                }

                // The loop polls every 10 ms until the camera callback sets frameReady. It ends
                // when detectStopped becomes true or a newer worker has been started.
                while (!detectStopped && generation == detectGeneration) {
                    if (!frameReady) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // Runs before the copy, so a motion requested by startMotion is set in the SDK
                    // before this frame is detected.
                    detectListener.prepareMotion();

                    // Copying under the same lock the camera listener uses keeps a half-written
                    // frame out of detectFrame.
                    synchronized (LivenessControl.this.frameBuffer) {
                        if (detectFrame == null) {
                            detectFrame = new byte[LivenessControl.this.frameBuffer.length];
                        }
                        System.arraycopy(LivenessControl.this.frameBuffer, 0, detectFrame, 0,
                                LivenessControl.this.frameBuffer.length);
                    }

                    // Extra rotation added to the sensor orientation before detect: 0 gives 270,
                    // 90 gives 90, 180 gives 270 and 270 stays 270. Any other orientation leaves
                    // the previous cameraRotation, 0 at first.
                    switch (cameraUtil.getCameraOrientation()) {
                        case 0:
                            cameraRotation = 270;
                            break;
                        case 90:
                            cameraRotation = 0;
                            break;
                        case 180:
                            cameraRotation = 90;
                            break;
                        case 270:
                            cameraRotation = 0;
                            break;
                        default:
                            AppUtil.logWrite(Log.ERROR, TAG, "default CameraOrientation:" + cameraUtil.getCameraOrientation());
                            break;
                    }

                    // The frame is always described as 640x480 NV21. The last BoundInfo value is
                    // one third of the preview parent's width, so a 1080 px wide parent gives 360,
                    // with the first two values at its centre.
                    DetectInfo detectInfo = livenessApi.detect(
                            detectFrame,
                            PixelFormat.NV21,
                            new Size(640, 480),
                            new Size(previewView.getWidth(), previewView.getHeight()),
                            cameraUtil.getCameraOrientation() + cameraRotation,
                            new BoundInfo(
                                    ((View) previewView.getParent()).getWidth() / 2,
                                    ((View) previewView.getParent()).getHeight() / 2,
                                    ((View) previewView.getParent()).getWidth() / 3
                            )
                    );
                    String faceDistance = "facedistance: " + detectInfo.getFaceDistance();
                    AppUtil.logWrite(Log.ERROR, TAG, faceDistance + " ,facestate: " + detectInfo.getFaceState());
                    // 本帧已处理，等待摄像头提供下一帧后再检测。
                    frameReady = false;

                    // Checked after detect so a result that finishes after a stop or restart is
                    // dropped instead of reaching the new listener.
                    if (detectStopped || generation != detectGeneration) {
                        break;
                    }

                    // The listener may replace detectListener from here; the field is read again
                    // on the next pass, so the new one takes over at the next frame.
                    detectListener.onDetect(detectInfo);
                }
            }
        });
        detectStopped = false;
    }

    /**
     * shutdown does not interrupt the running loop; it ends only through detectStopped or the
     * generation check. awaitTermination waits up to 100 ms, and the field is cleared whether or
     * not the loop has ended.
     */
    private void stopDetectThread() {
        if (executor == null) {
            return;
        }
        executor.shutdown();
        try {
            executor.awaitTermination(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        executor = null;
    }

    /**
     * Full stop and return to positioning: stops the worker flag, countdown, SDK detection,
     * capturing and audio, rebuilds the hollow icons and resets the countdown. Unless the activity
     * is finishing, it then installs a fresh FaceCheckListener, unpauses and calls resetPreview.
     */
    private void stopDetection() {
        // 移除继续进行的检测
        detectStopped = true;
        // 计时器停止计时倒计，并清空监听器。
        countdown.stop();
        countdown.setCallback(null);

        livenessApi.stopDetect(false, false);
        capturing = false;

        // 释放掉之前的多媒体资源。
        releasePlayer();

        if (notes.length > 0) {
            noticeIconsLayout.removeAllViews();
        }

        if (notes.length >= 1 && notes.length <= noticeIcons.length) {
            for (int i = 0; i < notes.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        } else if (notes.length > noticeIcons.length) {
            for (int i = 0; i < noticeIcons.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        }

        // 重置timeout的控制器
        countdown.reset();

        // 如果应用的 activity 已经被关闭，则不重新开始。
        if (((Activity) context).isFinishing()) {
            return;
        }

        detectListener = new FaceCheckListener();
        paused = false;
        resetPreview();

    }

    private void showMotion(String imageKey, String[] motionImages,
                            int currentMotion) {
        // Pages are 0-based while currentMotion is 1-based, so the second motion shows page 1.
        viewPager.setCurrentItem(currentMotion - 1, true);
        // A non-empty image list restarts the countdown for this motion and switches to the motion
        // panel.
        if (motionImages != null && motionImages.length > 0) {
            startTimeout(motionImages);
        }
        playNoticeFor(currentMotion);
        int currentIdx = currentMotion - 1;
        // Swaps the icon at the current position for its solid version; noticeIconsLayout must
        // already have a child at that index, as the rebuild gives it one per note up to ten.
        // Example: step 3 replaces child 2 with the third solid icon.
        if (currentIdx >= 0 && currentIdx < iconsCurrent.length) {

            iconsCurrent[currentIdx] = iconsSolid[currentIdx];
            noticeIconsLayout.removeViewAt(currentIdx);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    UiHelper.dpToPx(context, ICON_SIZE_DP),
                    UiHelper.dpToPx(context, ICON_SIZE_DP)));
            imageView.setImageDrawable(ResourceHelper.DrawableResolver
                    .loadDrawable(iconsCurrent[currentIdx]));

            noticeIconsLayout.addView(imageView, currentIdx);
        }

    }

    /**
     * Reports a code without frames and dismisses the dialog.
     */
    private void finishWithCode(int code) {
        notifyResult(code, null);
    }

    /*
     * 显示检测动作。
     */
    @Override
    protected void addMessageView(LinearLayout rootView) {
        // A positive mode replaces the given order with that many random motions; notes and
        // motionTypes are then parsed from the same string, so the icons, labels and motion types
        // follow one sequence.
        int mode = LivenessDetectorImpl.mode;

        if (mode > 0) {
            order = randomMotions(mode);
        }

        notes = MotionUtil.parseNotes(order);

        motionTypes = MotionUtil.parseTypes(order);

        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Layers in this FrameLayout, bottom to top: the camera preview in a fixed-ratio frame,
        // the mask image, the positioning hint, and the content column with title bar and motion
        // panel.
        FrameLayout relativeLayout = new FrameLayout(context);
        rootView.addView(relativeLayout, layoutParam);

        FixedAspectRatioFrameLayout layout = new FixedAspectRatioFrameLayout(
                context);
        relativeLayout.addView(layout, layoutParam);
        previewView = new CameraPreviewView(context);
        layout.addView(previewView, layoutParam);

        // cameraUtil is the shared singleton, so the preview and the listener set here bind the
        // camera to this dialog's views.
        cameraUtil.setPreviewView(previewView);

        AppUtil.logWrite(Log.INFO, TAG, "CameraOrientation" + cameraUtil.getCameraOrientation());

        // 摄像头监听回调。
        cameraUtil.setOnCameraListener(new OnCameraListener() {

            // 摄像头获取到帧数据时的回调。
            @Override
            public void onCameraDataFetched(byte[] nv21Data) {

                // Clears waitingFirstFrame, then under the frameBuffer lock zero-fills the buffer
                // before copying, so a frame shorter than 460800 bytes leaves zeros after it
                // instead of bytes from the previous frame. Empty or null data is ignored.
                waitingFirstFrame = false;
                synchronized (frameBuffer) {
                    if (nv21Data == null || nv21Data.length < 1) {
                        return;
                    }
                    // 复制最新一帧供检测线程使用。
                    Arrays.fill(frameBuffer, (byte) 0);
                    System.arraycopy(nv21Data, 0, frameBuffer, 0, nv21Data.length);

                    // Raised inside the lock and after the copy, so the worker never sees the flag
                    // before the frame is complete.
                    frameReady = true;

                    // cacheFrame encodes only the first frame after cachedJpeg was cleared; later
                    // frames in the same capture return at once.
                    if (capturing && useBestFrame) {
                        cacheFrame(nv21Data, nv21Data.length);
                    }
                }
            }

            @Override
            public void onError(CameraError error) {
                // A camera error stops the countdown, SDK detection and audio, and ends with
                // RESULT_CANCELED.
                countdown.stop();

                livenessApi.stopDetect(false, false);
                // 释放掉之前的多媒体资源。
                releasePlayer();
                finishWithCode(RESULT_CANCELED);
            }
        });

        // Transparent container for the full-size, center-cropped mask image drawn over the
        // preview.
        LinearLayout mask = new LinearLayout(context);
        mask.setBackgroundColor(Color.parseColor("#00000000"));

        final ImageView maskView = new ImageView(context);
        maskView.setImageDrawable(ResourceHelper.DrawableResolver
                .loadDrawable("linkface_mask_background.png"));
        maskView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mask.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(mask, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Positioning overlay shown before motions start: tipText sits 40 dp above the bottom edge
        // and starts with the out-of-bound text.
        boundHintLayout = new RelativeLayout(context);
        tipText = new TextView(context);
        tipText.setText(getText("track_out_bound"));
        tipText.setTextSize(30.0f);
        tipText.setTextColor(Color.WHITE);
        tipText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.bottomMargin = UiHelper.dpToPx(context, 40);
        tipLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boundHintLayout.addView(tipText, tipLayoutParams);
        relativeLayout.addView(boundHintLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 纵向布局：标题栏，动作布局。
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.parseColor("#00000000"));
        relativeLayout.addView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams layoutParams;

        int layoutPadding = UiHelper.dpToPx(context, 10);

        // 标题栏：返回按钮、提示文字与语音开关。
        RelativeLayout titleLayout = new RelativeLayout(context);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UiHelper.dpToPx(context, 15);
        contentLayout.addView(titleLayout, layoutParams);

        // Ends with RESULT_CANCELED, the same code the system back key sends.
        backButton = new ImageButton(context);
        backButton.setBackgroundDrawable(ResourceHelper.DrawableResolver
                .loadDrawable("linkface_icon_return.png"));
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                UiHelper.dpToPx(context, 35), UiHelper.dpToPx(context, 35));
        p1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        p1.leftMargin = UiHelper.dpToPx(context, 15);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCode(RESULT_CANCELED);
            }
        });
        titleLayout.addView(backButton, p1);

        TextView titleText = new TextView(context);
        titleText.setText("请保持您的脸在头像框内");
        titleText.setTextSize(20.0f);
        titleText.setTextColor(Color.WHITE);
        p1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(titleText, p1);

        voiceButton = new ImageButton(context);
        voiceButton.setBackgroundDrawable(ResourceHelper.DrawableResolver
                .loadDrawable("linkface_icon_voice.png"));
        p1 = new RelativeLayout.LayoutParams(UiHelper.dpToPx(context, 35),
                UiHelper.dpToPx(context, 35));
        p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        p1.rightMargin = UiHelper.dpToPx(context, 15);
        titleLayout.addView(voiceButton, p1);

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning sound off stops and releases a player that is playing and swaps the
                // icon. Turning it on swaps back and replays the prompt for currentMotionStep,
                // which plays nothing during positioning because handleStatus sets the step to 0
                // there.
                if (soundON) {
                    // 停止正在播放的提示音。
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    voiceButton.setBackgroundDrawable(ResourceHelper.DrawableResolver
                            .loadDrawable("linkface_icon_novoice.png"));
                    soundON = false;
                } else {
                    voiceButton.setBackgroundDrawable(ResourceHelper.DrawableResolver
                            .loadDrawable("linkface_icon_voice.png"));
                    soundON = true;
                    playNoticeFor(currentMotionStep);
                }

            }
        });

        // 底部对齐的动作提示区域。
        LinearLayout topLayout = new LinearLayout(context);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 9 this row takes the height left below the title bar, and its bottom gravity
        // keeps the motion panel at the lower edge.
        layoutParams.weight = 9;
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setBackgroundColor(Color.parseColor("#00000000"));
        topLayout.setGravity(Gravity.BOTTOM);
        contentLayout.addView(topLayout, layoutParams);

        // 可左右滚动的动作提示 layout。
        motionPanel = new LinearLayout(context);
        motionPanel.setVisibility(View.GONE);
        motionPanel.setOrientation(LinearLayout.VERTICAL);
        topLayout.addView(motionPanel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout animationPanel = new LinearLayout(context);
        animationPanel.setOrientation(LinearLayout.HORIZONTAL);
        motionPanel.addView(animationPanel, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout vpLayout = new RelativeLayout(context);
        vpLayout.setGravity(Gravity.CENTER_VERTICAL);
        animationPanel.addView(vpLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(context);
        // Returning true consumes every touch, so the user cannot swipe between motion pages.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        viewPager.setAdapter(new MotionPagerAdapter(motionTypes));
        // Replaces ViewPager's private mScroller with a FixedScroller through reflection, which
        // governs the animation of setCurrentItem with smooth scroll. If the field is missing or
        // cannot be set, the pager keeps its own scroller and only a stack trace is printed.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedScroller scroller = new FixedScroller(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        vpLayout.addView(
                viewPager,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        UiHelper.dpToPx(context, 166)
                                + UiHelper.spToPx(context, 26)));

        // 右侧的圆圈进度条
        RelativeLayout imageIndicatorLayout = new RelativeLayout(context);
        vpLayout.addView(imageIndicatorLayout,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        // Countdown ring at the right of the pager, 60 dp square and invisible at first; its
        // public fields are set directly before refresh, and TimeoutController drives it from here
        // on.
        timeView = new CircleTimeView(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                UiHelper.dpToPx(context, 60), UiHelper.dpToPx(context, 60));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.rightMargin = UiHelper.dpToPx(context, 5);
        timeView.setVisibility(View.INVISIBLE);
        timeView.ringWidth = UiHelper.dpToPx(context, 4);
        timeView.ringColor = Color.parseColor("#ffffff");
        timeView.totalValue = 100.0f;
        timeView.textSize = 10;
        timeView.textColor = Color.parseColor("#aa000000");
        timeView.refresh();
        imageIndicatorLayout.addView(timeView, rlp);
        // Created here, so every method that touches countdown must run after addMessageView.
        countdown = new TimeoutController(timeView);

        // 所有动作的图标队列
        LinearLayout motionsList = new LinearLayout(context);
        motionsList.setOrientation(LinearLayout.HORIZONTAL);

        motionPanel.addView(motionsList, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout leftLayout = new RelativeLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.bottomMargin = layoutPadding;
        layoutParams.topMargin = layoutPadding;
        layoutParams.rightMargin = layoutPadding;
        layoutParams.leftMargin = layoutPadding;
        motionsList.addView(leftLayout, layoutParams);

        // The icon row filled by the rebuilds and by showMotion; the field is typed as ViewGroup,
        // hence the casts for the LinearLayout settings.
        noticeIconsLayout = new LinearLayout(context);
        ((LinearLayout) noticeIconsLayout).setOrientation(LinearLayout.HORIZONTAL);
        ((LinearLayout) noticeIconsLayout).setGravity(Gravity.CENTER_HORIZONTAL);
        leftLayout.addView(noticeIconsLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Takes the SDK's last detect images and fails with RESULT_FAILED when there are none;
     * otherwise returns one representative frame followed by every image, so three images give a
     * four-element array.
     */
    public void finishDetection() {
        // 标识检测已完成
        detectionDone = true;
        detectedImages = livenessApi.getLastDetectImages();
        if (detectedImages == null || detectedImages.size() < 1) {
            finishWithCode(RESULT_FAILED);
            return;
        }

        LivenessDetector.Frame[] result = new LivenessDetector.Frame[detectedImages.size() + 1];
        result[0] = new LivenessDetector.Frame();

        // The four scans run yaw (2), nod (3), mouth (1), blink (0), each keeping its last match
        // and overwriting earlier scans, so blink beats mouth, mouth beats nod and nod beats yaw.
        // Example: types [2, 1, 2] give index 1. The index is then used in detectedImages, which
        // must have an entry at that position.
        if (useBestFrame) {
            result[0].data = cachedJpeg;
        } else {

            // 获取单个动作中最佳帧的索引
            // 如果有摇头动作，用其输出的 detectedImage。
            for (int i = 0; i < motionTypes.length; i++) {
                if (motionTypes[i] == 2) {
                    bestMotionIndex = i;
                }
            }

            // 如果有点头动作，用其输出的 detectedImage。
            for (int i = 0; i < motionTypes.length; i++) {
                if (motionTypes[i] == 3) {
                    bestMotionIndex = i;
                }
            }

            // 如果有张嘴动作，用其输出的 detectedImage。
            for (int i = 0; i < motionTypes.length; i++) {
                if (motionTypes[i] == 1) {
                    bestMotionIndex = i;
                }
            }

            // 如果有眨眼动作，用其输出的 detectedImage。
            for (int i = 0; i < motionTypes.length; i++) {
                if (motionTypes[i] == 0) {
                    bestMotionIndex = i;
                }
            }

            // 获取动作中的图片
            result[0].data = detectedImages.get(bestMotionIndex);
        }
        // Stops the camera listener from caching further frames.
        capturing = false;
        for (int i = 0; i < detectedImages.size(); i++) {
            result[i + 1] = new LivenessDetector.Frame();
            result[i + 1].data = detectedImages.get(i);
        }

        notifyResult(RESULT_SUCCESS, result);
    }

    /**
     * Hiding stops detection; onShown reverses it through reinitLiveness.
     */
    @Override
    protected void onHidden() {
        super.onHidden();
        resetDetection();
    }

    /**
     * Releases the SDK and stops and clears the countdown when the dialog goes away, then flushes
     * the log.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (livenessApi != null) {
            livenessApi.release();
        }

        if (this.countdown != null) {
            this.countdown.stop();
            this.countdown = null;
        }
        AppUtil.logWrite(Log.INFO, TAG, "face dismiss");
        AppUtil.flushLog();
    }

    /**
     * Two calls per frame from the worker: prepareMotion before the frame is copied and onDetect
     * with the SDK result afterwards.
     */
    private interface DetectListener {
        void prepareMotion();

        void onDetect(DetectInfo sdkResult);
    }


    /**
     * Positioning phase. A frame with non-normal state or distance resets the timer; the first
     * normal frame records the uptime, and the next normal frame with a later uptime calls
     * onLivenessPassed and returns without updating the hint. Example: normal at 1000 ms, normal
     * at 1033 ms, pass.
     */
    private class FaceCheckListener implements DetectListener {

        private boolean motionSet = false;

        @Override
        public void onDetect(DetectInfo sdkResult) {

            if (sdkResult.getFaceState() != DetectInfo.FaceState.NORMAL
                    || sdkResult.getFaceDistance() != DetectInfo.FaceDistance.NORMAL) {
                passStartTime = -1;
            } else {
                if (passStartTime < 0) {
                    passStartTime = SystemClock.uptimeMillis();
                } else {
                    if ((SystemClock.uptimeMillis() - passStartTime) > 0) {
                        passStartTime = -1;
                        onLivenessPassed();
                        return;
                    }
                }
            }
            showFaceStatus(sdkResult.getFaceState(), sdkResult.getFaceDistance());

        }

        @Override
        public void prepareMotion() {
            if (!motionSet) {
                // Retries setMotion with motionIndex on each frame until it returns true, then
                // stops calling it for this listener.
                motionSet = livenessApi.setMotion(motionIndex);
            }
        }

    }

    /**
     * Motion phase: a lost face restarts from positioning, and a passing result moves to the next
     * motion or finishes after the last.
     */
    private class MotionListener implements DetectListener {

        @Override
        public void onDetect(DetectInfo sdkResult) {

            // An out-of-bound, null, unknown or missed state counts as a lost face; the null
            // comparison is safe in this order since enum values are compared by reference.
            if (sdkResult.getFaceState() == DetectInfo.FaceState.OUT_OF_BOUND
                    || sdkResult.getFaceState() == null
                    || sdkResult.getFaceState() == DetectInfo.FaceState.UNKNOWN
                    || sdkResult.getFaceState() == DetectInfo.FaceState.MISSED
                    ) {

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // resetDetection marks everything stopped, stopDetection installs a
                        // FaceCheckListener, clears paused and calls resetPreview, so
                        // reinitLiveness then skips a second stop, replays the prompt and starts a
                        // new worker.
                        resetDetection();
                        stopDetection();
                        reinitLiveness();
                    }
                });

                return;
            }

            if (sdkResult.isPass()) {
                // 当前动作通过，进入下一个动作或结束检测
                AppUtil.logWrite(Log.ERROR, TAG, "CurrentMotionIndex:" + motionIndex);
                // Last index reached: stop the SDK and the worker loop, then send the completion
                // status so finishDetection runs on the main thread.
                if (motionIndex == motionTypes.length - 1) {
                    // 所有的动作都完成了，认为可以检测完成。
                    livenessApi.stopDetect(false, true);
                    detectStopped = true;

                    // Index 0 makes handleStatus stop the countdown before finishing.
                    handleStatus(-2044447951, 0);
                } else {
                    // 非可选的动作被验证完成时重新开始计时。
                    startMotion(motionIndex + 1);
                }
            }
        }

        @Override
        public void prepareMotion() {
            // Sets the SDK motion to the type at motionIndex; while setMotion fails, motionPending
            // stays true and the next frame retries.
            if (motionPending && motionIndex > -1) {
                if (livenessApi
                        .setMotion(motionTypes[motionIndex])) {
                    // 注意，置为 false 后，只有当本动作完成之后才会再次调
                    // 用。
                    motionPending = false;
                }
            }
        }
    }

    /**
     * Returns the UI to positioning: rebuilds the hollow icons, restarts the countdown, shows the
     * hint, hides the motion panel, stops audio and requests the out-of-bound clip, which plays
     * only if -1 was not the last hint.
     */
    private void resetPreview() {
        if (notes.length > 0) {
            noticeIconsLayout.removeAllViews();
        }

        if (notes.length >= 1 && notes.length <= noticeIcons.length) {
            for (int i = 0; i < notes.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        } else if (notes.length > noticeIcons.length) {
            for (int i = 0; i < noticeIcons.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        }

        // The restart button calls this before dismissing the result dialog; with noNotes
        // startTimeout skips its dialog check, so the countdown still starts.
        startTimeout(noNotes);

        boundHintLayout.setVisibility(View.VISIBLE);
        motionPanel.setVisibility(View.GONE);
        releasePlayer();
        playNoticeFor(-1);
    }

    /**
     * The callback runs before dismiss, while this dialog is still showing; onDismiss then
     * releases the SDK.
     */
    private void notifyResult(int code, LivenessDetector.Frame[] result) {
        if (this.resultCallback != null) {
            this.resultCallback.onResult(code, result);
        }
        LivenessControl.this.dismiss();
    }

    /**
     * Filled by finishDetection from the SDK and kept after the result is sent.
     */
    List<byte[]> detectedImages = null;

    /**
     * Distance is checked before state, so too close or too far wins over any state, then a normal
     * state, and anything else counts as out of bound. Every call uses index -1, so the countdown
     * keeps running and currentMotionStep becomes 0; the normal-state code has no branch in
     * handleStatus.
     */
    private void showFaceStatus(DetectInfo.FaceState faceState, DetectInfo.FaceDistance faceDistance) {
        if (faceDistance == DetectInfo.FaceDistance.CLOSE) {
            handleStatus(-2044447947, -1);
        } else if (faceDistance == DetectInfo.FaceDistance.FAR) {
            handleStatus(-2044447946, -1);
        } else if (faceState == DetectInfo.FaceState.NORMAL) {
            handleStatus(-2044447945, -1);
        } else {
            handleStatus(-2044447948, -1);
        }
    }

    /*
     * 在主线程处理动作类型（0 眨眼、1 张嘴、2 摇头、3 点头）或检测状态码。
     */
    private void handleStatus(final int status, final int index) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A non-negative index marks a motion step: the countdown stops here and
                // showMotion restarts it. Positioning codes use -1 and leave it running.
                if (index >= 0) {
                    countdown.stop();
                }
                if (!promptActive) {
                    return;
                }
                // Motion steps become 1-based here, and positioning codes give 0.
                currentMotionStep = index + 1;

                if (status == 0) {
                    showMotion("note_wink", blinkImages, index + 1);
                } else if (status == 1) {
                    showMotion("note_mouth", mouthImages, index + 1);
                } else if (status == 3) {
                    showMotion("note_nod", nodImages, index + 1);
                } else if (status == 2) {
                    showMotion("note_shakehead", yawImages, index + 1);
                } else if (status == -2044447951) {
                    // 所有动作完成
                    releasePlayer();
                    synchronized (this) {
                        finishDetection();
                    }
                } else if (status == -2044447950) {
                    releasePlayer();
                } else if (status == -2044447949) {
                    releasePlayer();
                } else if (status == -2044447948) {
                    // 人脸不在框内
                    playNoticeFor(-1);

                    // Only the out-of-bound and too-far branches request a clip; too close changes
                    // the text alone.
                    tipText.setText(getText("track_out_bound"));
                } else if (status == -2044447947) {
                    // 人脸太近
                    tipText.setText(getText("track_too_close"));
                } else if (status == -2044447946) {
                    // 人脸太远
                    playNoticeFor(-2);
                    tipText.setText(getText("track_too_far"));
                }
            }
        });
    }

    /**
     * Keeps the screen on, hides the base dialog's buttons, builds the hollow icon row and opens
     * promptActive so handleStatus updates take effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮。
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.setButtonsVisibility(false, false);

        if (notes.length > 0) {
            noticeIconsLayout.removeAllViews();
        }

        if (notes.length >= 1 && notes.length <= noticeIcons.length) {
            for (int i = 0; i < notes.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        } else if (notes.length > noticeIcons.length) {
            for (int i = 0; i < noticeIcons.length; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UiHelper.dpToPx(context, ICON_SIZE_DP),
                        UiHelper.dpToPx(context, ICON_SIZE_DP)));
                imageView.setImageDrawable(ResourceHelper.DrawableResolver
                        .loadDrawable(noticeIcons[i]));
                noticeIconsLayout.addView(imageView);
            }
        }

        promptActive = true;
    }

    /*
     * 设置 JPEG 压缩质量（0-100）。
     */
    public static void setJpegQuality(int quality) {
        // Values outside 0 to 100 are ignored: with the default 80, a request for 120 leaves 80.
        if (quality >= 0 && quality <= 100) {
            jpegQuality = quality;
        }
    }

    /**
     * Maps levels 1 to 4 to 0, 256, 512 and 768, which startDetectThread passes to prepare; any
     * other level leaves faceDifficulty as it was.
     */
    public static void setDifficulty(int level) {
        switch (level) {
            case 1:
                faceDifficulty = 0;
                break;
            case 2:
                faceDifficulty = 256;
                break;
            case 3:
                faceDifficulty = 512;
                break;
            case 4:
                faceDifficulty = 768;
                break;
        }
    }

    /**
     * Encodes at most one JPEG per capture, only while cachedJpeg is null. The frame is rotated
     * with rotateNv21 when the camera orientation is 90 and with rotateYuv otherwise, then
     * compressed at jpegQuality.
     */
    public void cacheFrame(byte[] frameData, int dataSize) {

        if (cachedJpeg == null) {
            rotatedFrame = new byte[dataSize];
            if (cameraUtil.getCameraOrientation() == 90) {
                rotateNv21(rotatedFrame, frameData, 640, 480);
            } else {
                rotateYuv(rotatedFrame, frameData, 640, 480);
            }

            // YuvImage reads the rotated buffer as FrameSize.width by FrameSize.height with
            // default strides, so those values must match the rotated 480 by 640 layout.
            YuvImage image = new YuvImage(rotatedFrame, ImageFormat.NV21,
                    FrameSize.width, FrameSize.height, null);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, FrameSize.width, FrameSize.height),
                    jpegQuality, baos);

            byte[] temp = baos.toByteArray();
            try {
                // toByteArray has already copied the bytes, and flush and close on a
                // ByteArrayOutputStream have no effect.
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            cachedJpeg = temp;

        }

    }

    /*
     * 将 NV21 数据逆时针旋转 90 度。
     */
    private void rotateYuv(byte[] output, byte[] input, int pWidth, int pHeight) {
        // Counter-clockwise rotation: source columns are taken from the rightmost to the leftmost,
        // each read top to bottom, so column 639 of a 640x480 frame becomes the first output row.
        // Chroma pairs come from columns i-1 and i as i steps down by 2 from width-1, keeping each
        // pair's byte order.
        int halfHeight = pHeight >> 1;
        int uvStart = pWidth * pHeight;

        int position = 0;
        // 旋转Y
        for (int i = pWidth - 1; i >= 0; i--) {
            for (int j = 0; j < pHeight; j++) {
                output[position++] = input[j * pWidth + i];
            }
        }
        // 旋转UV
        for (int i = pWidth - 1; i > 0; i -= 2) {
            for (int j = 0; j < halfHeight; j++) {
                int index = j * pWidth + uvStart + i;
                output[position] = input[index - 1];
                output[position + 1] = input[index];
                position += 2;
            }
        }
    }

    /*
     * 将 NV21 数据旋转 180 度。
     */
    private void rotateNv21By180(byte[] output, byte[] input, int width, int height) {
        // Reverses the luma plane pixel by pixel, then walks chroma rows bottom up and pairs right
        // to left, keeping the two bytes of each pair in order; a row with pairs at 0-1 and 2-3
        // comes out as 2-3, 0-1.
        int uvStart = width * height;
        int position = 0;
        // 旋转Y
        for (int row = height - 1; row >= 0; row--) {
            for (int col = width - 1; col >= 0; col--) {
                output[position++] = input[width * row + col];
            }
        }
        // 旋转UV
        for (int row = (height >> 1) - 1; row >= 0; row--) {
            for (int col = width - 1; col > 0; col -= 2) {
                int index = width * row + uvStart + col;
                output[position] = input[index - 1];
                output[position + 1] = input[index];
                position += 2;
            }
        }
    }

    /**
     * Public way to end with any code through the same notifyResult path.
     */
    public void finish(int code) {
        finishWithCode(code);
    }

    /**
     * After the default back handling, abandons audio focus and reports RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        finishWithCode(RESULT_CANCELED);
    }


}

/*
 * Groups static helpers used across the package: byte codecs (hex, BCD, big- and little-endian,
 * TLV lookup, command framing), thread posting, device checks, a shared file log and
 * native-library loading. The codecs keep no state and work only on the arrays and offsets the
 * caller passes in. Shared state is limited to the lazily created FileLogger behind logWrite and
 * flushLog, the lazily created Handlers in ThreadUtil, and the static instance whose class is used
 * to read bundled resources. loadNativeLibs ties several of these together: it hashes files,
 * copies classpath resources into app storage, loads them and logs each step through logWrite.
 */
package app.resources;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class AppUtil {
    private static String TAG = "Util";
    /**
     * Created on the first logWrite while FileLogger.enabled is true. flushLog closes it but keeps
     * the reference.
     */
    private static FileLogger logger;
    /**
     * Only its Class is used, as the anchor for getResourceAsStream when reading the bundled
     * native libraries.
     */
    static AppUtil instance = new AppUtil();

    public static class HexCodec {
        private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        /**
         * Writes two uppercase hex digits per byte for b[start] through b[start+length-1]. Masking
         * after the shift removes sign extension, so 0xAB (-85) gives 'A' then 'B'. Null input
         * gives an empty string, and a range outside the array throws.
         */
        public static String toHexString(byte[] b, int start, int length) {
            if (b == null) {
                return "";
            }
            int loop = start + length;
            char[] hexchars = new char[(length * 2)];
            int hexCode = 0;
            for (int i = start; i < loop; i++) {
                int hexCode2 = hexCode + 1;
                hexchars[hexCode] = HEX_CHARS[(b[i] >> 4) & 15];
                hexCode = hexCode2 + 1;
                hexchars[hexCode2] = HEX_CHARS[b[i] & 15];
            }
            return new String(hexchars);
        }

        /**
         * Lower-cases the input and strips spaces, then reads characters in pairs, high nibble
         * first, so "0a 1B" becomes {0x0a, 0x1b}. The output length is half the cleaned length
         * rounded down, so an odd trailing character is dropped. Null throws
         * IllegalArgumentException.
         */
        public static byte[] fromHexString(String s) {
            if (s == null) {
                throw new IllegalArgumentException("this hexString must not be empty");
            }
            int deata = 0;
            String str = s.toLowerCase().replace(" ", "");
            byte[] hexString = new byte[(str.length() / 2)];
            for (int i = 0; i < hexString.length; i++) {
                byte high = (byte) (Character.digit(str.charAt(deata), 16) & 255);
                hexString[i] = (byte) (high << 4);
                byte low = (byte) (Character.digit(str.charAt(deata + 1), 16) & 255);
                hexString[i] = (byte) (hexString[i] | low);
                deata += 2;
            }
            return hexString;
        }

        public static int unsignedByte(byte b) {
            return b & 255;
        }

        /**
         * Swaps mirrored pairs up to the midpoint, so an odd-length array keeps its middle byte in
         * place.
         */
        public static void reverseInPlace(byte[] bytes) {
            for (int i = 0; i < bytes.length / 2; i++) {
                byte temp = bytes[i];
                bytes[i] = bytes[(bytes.length - i) - 1];
                bytes[(bytes.length - i) - 1] = temp;
            }
        }

        /**
         * Walks the range from its last byte back to start, so {0x12, 0x34} gives "3412". Unlike
         * toHexString, this method makes no null check.
         */
        public static String toReversedHexString(byte[] b, int start, int length) {
            char[] hexchars = new char[(length * 2)];
            int hexCode = 0;
            int i = (start + length) - 1;
            while (i >= start) {
                int hexCode2 = hexCode + 1;
                hexchars[hexCode] = HEX_CHARS[(b[i] >> 4) & 15];
                hexCode = hexCode2 + 1;
                hexchars[hexCode2] = HEX_CHARS[b[i] & 15];
                i += -1;
            }
            return new String(hexchars);
        }

        public static String toHexString(byte[] b) {
            if (b == null) {
                return "";
            }
            return toHexString(b, 0, b.length);
        }

        /**
         * Returns a new reversed copy and leaves src untouched. The loop stops before the
         * midpoint, so for an odd length the middle byte is copied separately below.
         */
        public static byte[] reversed(byte[] src) {
            byte[] dest = new byte[src.length];
            for (int i = 0; i < src.length / 2; i++) {
                dest[i] = src[(src.length - i) - 1];
                dest[(src.length - i) - 1] = src[i];
            }
            if (src.length % 2 == 1) {
                dest[src.length / 2] = src[src.length / 2];
            }
            return dest;
        }
    }

    public static class ApduBuilder {
        /**
         * Each non-null hex string is decoded with HexCodec.fromHexString; a null argument reaches
         * build as null.
         */
        public static byte[] buildFromHex(String headerHex, String dataHex) {
            return build(headerHex == null ? null : HexCodec.fromHexString(headerHex), dataHex != null ? HexCodec.fromHexString(dataHex) : null);
        }

        // First four header bytes, then the data length byte, then the data
        public static byte[] build(byte[] header, byte... data) {
            // The output is the data length plus five bytes. With 7 data bytes the result is 12
            // bytes and command[4] is 7; null or empty data gives a 5-byte command with length 0.
            // Only header[0..3] is copied, so header must hold at least four bytes, and the (byte)
            // cast keeps only the low 8 bits of the length.
            int total = (data == null ? 0 : data.length) + 5;
            byte[] command = new byte[total];
            System.arraycopy(header, 0, command, 0, 4);
            if (data != null && data.length > 0) {
                System.arraycopy(data, 0, command, 5, data.length);
            }
            command[4] = (byte) (total - 5);
            return command;
        }
    }

    public static class BcdCodec {
        public static int bcdToInt(byte[] b) {
            return bcdToInt(b, b.length);
        }

        /**
         * Reads each byte as two decimal digits, the high nibble as tens and the low nibble as
         * ones, and appends them to the result. So {0x12, 0x34} gives 12, then 1234. Nibbles are
         * not checked for being at most 9, and length must not exceed b.length.
         */
        public static int bcdToInt(byte[] b, int length) {
            int result = 0;

            for(int i = 0; i < length; ++i) {
                int t = (b[i] >> 4 & 15) * 10 + (b[i] & 15);
                result = result * 100 + t;
            }
            return result;
        }
    }

    public static class BigEndianCodec {
        /**
         * Folds count bytes from begin into an int, most significant first. Negative bytes are
         * raised by 256 into 0..255, so {0x01, 0xFF} gives 0x01FF = 511. With count above 4, the
         * earliest bytes shift out of the 32-bit result.
         */
        public static int readBigEndian(byte[] src, int begin, int count) {
            int value = 0;
            for (int i = begin; i < begin + count; i++) {
                int b;
                if (src[i] < 0) {
                    b = src[i] + 256;
                } else {
                    b = src[i];
                }
                value = (value << 8) + b;
            }
            return value;
        }

        public static void writeBigEndian(long target, int bytes, byte[] dst) {
            writeBigEndianAt(target, bytes, dst, 0);
        }

        /**
         * Byte i of target, counted from the least significant, goes to buf[pos + bytes - 1 - i].
         * So 0x0102 with bytes 2 writes {0x01, 0x02}, and bits of target above bytes*8 are
         * dropped.
         */
        public static void writeBigEndianAt(long target, int bytes, byte[] buf, int pos) {
            for (int i = 0; i < bytes; i++) {
                buf[(bytes - i) - 1 + pos] = (byte) ((int) (target >> (i * 8) & 255));
            }
        }

        /**
         * Returns a new count-byte array holding the low count bytes of n in big-endian order.
         */
        public static byte[] toBigEndianBytes(long n, int count) {
            byte[] buf = new byte[count];
            writeBigEndian(n, count, buf);
            return buf;
        }
    }

    public static class LittleEndianCodec {
        /**
         * Mirrors readBigEndian but treats the first byte as least significant, so {0x02, 0x01}
         * gives 2 + (1 << 8) = 258. The & 255 mask keeps negative bytes unsigned.
         */
        public static int readLittleEndian(byte[] src, int begin, int count) {
            int value = 0;
            int j = 0;
            for (int i = begin; i < begin + count; i++) {
                value += (src[i] & 255) << (j * 8);
                j++;
            }
            return value;
        }

        public static void writeLittleEndian(long target, int bytes, byte[] dst) {
            writeLittleEndianAt(target, bytes, dst, 0);
        }

        /**
         * Byte i of target goes to dst[pos + i], lowest first, so 0x0102 with bytes 2 writes
         * {0x02, 0x01}. The & 255 on the shift leaves i*8 unchanged for any i below 32.
         */
        public static void writeLittleEndianAt(long target, int bytes, byte[] dst, int pos) {
            for (int i = 0; i < bytes; i++) {
                long shift = (long) ((i * 8) & 255);
                dst[pos + i] = (byte) ((int) ((target >> ((int) shift)) & 255));
            }
        }

        public static byte[] toLittleEndianBytes(long n, int count) {
            byte[] buf = new byte[count];
            writeLittleEndian(n, count, buf);
            return buf;
        }
    }

    public static class StreamUtil {
        private void copyBytes(byte[] src, int srcPos, int size, byte[] dst, int dstPos) {
        }

        /**
         * A single read may return fewer bytes than requested, so the loop advances r by each
         * result until off + len is reached. A negative return means the stream ended early and
         * raises IOException; a zero return just repeats the read.
         */
        public static void readFully(InputStream is, byte[] buf, int off, int len) throws IOException {
            int end = off + len;
            int r = off;
            while (r < end) {
                int ret = is.read(buf, r, end - r);
                if (ret < 0) {
                    throw new IOException("the end of the stream has been reached.");
                }
                r += ret;
            }
        }
    }

    public static class TlvParser {
        /**
         * Copies getLen bytes of value, starting at index, behind a tag byte and a one-byte
         * length. When tag is 2 and the first copied byte is above 128 unsigned, a zero byte goes
         * before the value and the length grows by one. Example: tag 2, getLen 3, first byte 0x90
         * gives {0x02, 0x04, 0x00, then the three value bytes}.
         */
        public static byte[] buildTlv(byte tag, byte[] value, int index, int getLen) {
            int lenSize = 2;
            byte[] tlv;
            if (tag != (byte) 2 || (value[index] & 255) <= 128) {
                tlv = new byte[(getLen + 2)];
            } else {
                tlv = new byte[(getLen + 3)];
                tlv[2] = (byte) 0;
                lenSize = 3;
            }
            tlv[0] = tag;
            // lenSize - 2 is 1 only when the zero byte was inserted, and 0 otherwise.
            tlv[1] = (byte) ((lenSize - 2) + getLen);
            System.arraycopy(value, index, tlv, lenSize, getLen);
            return tlv;
        }

        /**
         * Walks tag-length-value elements from offset 0 up to length, each with a one-byte tag. A
         * length byte above 128 is long form: its low 7 bits give the number of big-endian length
         * bytes that follow, so 0x82 0x01 0x00 means 256. Returns a copy of the value of the no-th
         * element with a matching tag (no of 1 or less means the first), or null if none matches.
         * Example: {0x01,0x01,0xAA,0x02,0x02,0xBB,0xCC} with tag 2 skips the first element and
         * returns {0xBB,0xCC}.
         */
        public static byte[] findTlvValue(byte[] data, int length, byte tag, int no) {
            int i = 0;
            int remaining = no;
            while (i < length) {
                int lenIndex = i + 1;
                byte tlvtype = data[i];
                i = lenIndex + 1;
                int rlen = data[lenIndex] & 255;
                if (rlen > 128) {
                    rlen &= 127;
                    int t = 0;
                    for (int idx = 0; idx < rlen; idx++) {
                        t = (t << 8) + (data[i] & 255);
                        i++;
                    }
                    rlen = t;
                }
                if (tlvtype == tag) {
                    remaining--;
                    if (remaining <= 0) {
                        byte[] value = new byte[rlen];
                        System.arraycopy(data, i, value, 0, rlen);
                        return value;
                    }
                }
                // Skipping the value of a non-matching element puts i on the next tag byte.
                i = i + rlen;
            }
            return null;
        }

        // Returns the whole element: tag, length bytes and value
        public static byte[] findTlvRaw(byte[] data, int length, byte tag, int no) {
            // Headers are parsed the same way as in findTlvValue, with t holding the decoded value
            // length.
            int t;
            int i = 0;
            int remaining = no;
            while (i < length) {
                int lenIndex = i + 1;
                byte tt = data[i];
                i = lenIndex + 1;
                int len = data[lenIndex] & 255;
                if (len > 128) {
                    len &= 127;
                    int longLen = 0;
                    for (int i3 = 0; i3 < len; i3++) {
                        longLen = (longLen << 8) + (data[i] & 255);
                        i++;
                    }
                    t = longLen;
                } else {
                    t = len;
                }
                if (tt == tag) {
                    remaining--;
                    if (remaining <= 0) {
                        // At a match, i points past the length bytes and lenIndex - 1 is the tag
                        // offset, so i - lenIndex + 1 is the header size. Example: a tag at 3 with
                        // short length 2 gives lenIndex 4 and i 5, so 2 + 2 = 4 bytes are copied
                        // from offset 3.
                        byte[] raw = new byte[((i - lenIndex + 1) + t)];
                        System.arraycopy(data, lenIndex - 1, raw, 0, raw.length);
                        return raw;
                    }
                }
                i += t;
            }
            return null;
        }
    }

    public static class Throttling {

        /**
         * Counts taps and runs the action once maxCount taps arrive with no gap longer than
         * delayMillis between them. A longer pause lets resetTask clear the count. Example:
         * maxCount 5 with delay 500 needs five taps, each within 500 ms of the one before.
         */
        public static class TapCounter {
            private int count = 0;
            private int delayMillis;
            private Runnable action;
            private Handler handler;
            private int maxCount;
            private Runnable resetTask;

            public TapCounter(int delayMillis, int maxCount, Runnable runnable) {
                this.delayMillis = delayMillis;
                this.maxCount = maxCount;
                this.action = runnable;
                // The no-argument Handler binds to the constructing thread's Looper. The counter
                // must therefore be built on a thread that has one, and resetTask runs on that
                // thread.
                this.handler = new Handler();
                this.resetTask = new Runnable() {
                    @Override
                    public void run() {
                        TapCounter.this.count = 0;
                    }
                };
            }

            public void onTap() {
                // Cancelling the pending reset first restarts the idle window on every tap.
                this.handler.removeCallbacks(this.resetTask);
                this.count++;
                if (this.count >= this.maxCount) {
                    // The count is cleared before the action runs, so the next tap starts a new
                    // series.
                    this.count = 0;
                    this.action.run();
                    return;
                }
                this.handler.postDelayed(this.resetTask, (long) this.delayMillis);
            }
        }
    }

    public static class ThreadUtil {
        /**
         * Both handlers are created lazily inside synchronized methods, so at most one of each
         * exists.
         */
        private static Handler mainHandler;
        private static Handler workerHandler;

        public static synchronized void postToWorker(Runnable r) {
            postToWorkerDelayed(r, 0L);
        }

        /**
         * The first call starts one HandlerThread and keeps its Handler. All worker tasks then
         * share that single background thread and run one at a time; nothing here stops the
         * thread.
         */
        public static synchronized void postToWorkerDelayed(Runnable r, long delayMillis) {
            if (workerHandler == null) {
                HandlerThread handlerThread = new HandlerThread("tdrlooper");
                handlerThread.start();
                workerHandler = new Handler(handlerThread.getLooper());
            }
            workerHandler.postDelayed(r, delayMillis);
        }

        /**
         * The handler is built from the main Looper of the first context passed; later context
         * arguments are not used.
         */
        public static synchronized void postToMain(Context context, Runnable r) {
            if (mainHandler == null) {
                mainHandler = new Handler(context.getMainLooper());
            }
            mainHandler.post(r);
        }

        /**
         * Compares the current thread's id with the id of the thread that owns the main Looper.
         */
        public static boolean isMainThread(Context context) {
            return Thread.currentThread().getId() == context.getMainLooper().getThread().getId();
        }
    }

    public static class ViewShaker {
        /**
         * Plays the same one-second, seven-cycle shake as AnimationHelper.shakeView, swinging
         * between -10 and +10 px on x.
         */
        public static void shakeView(View view) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f);
            translateAnimation.setDuration(1000);
            CycleInterpolator cycleInterpolator = new CycleInterpolator(7.0f);
            translateAnimation.setInterpolator(cycleInterpolator);
            view.requestFocus();
            view.startAnimation(translateAnimation);
        }
    }

    public static class BroadcastHelper {
        public static void sendPackageBroadcast(Context context, Intent intent) {
            // Restricting the intent to this app's package keeps receivers in other apps from
            // getting it. The caller's intent object is modified.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static class DeviceFeatures {
        /**
         * The version and system-feature checks run first, so the adapter is queried only when
         * both pass. A null default adapter still gives false.
         */
        public static boolean isNfcSupported(Context context) {
            if (Build.VERSION.SDK_INT < 10 || !context.getPackageManager().hasSystemFeature("android.hardware.nfc")) {
                return false;
            }
            return NfcAdapter.getDefaultAdapter(context) != null;
        }

        public static boolean isBluetoothLeSupported(Context context) {
            if (Build.VERSION.SDK_INT < 18 || !context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                return false;
            }
            return BluetoothAdapter.getDefaultAdapter() != null;
        }

        /**
         * checkPermission returns 0 (PERMISSION_GRANTED) when a permission is granted. The first
         * permission that is not granted returns false, and an empty list gives true.
         */
        public static boolean hasPermissions(Context context, String... permissions) {
            for (int i=0; i<permissions.length; i++) {
                if (context.checkPermission(permissions[i], android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class ButtonDrawables {
        /**
         * The pressed-enabled state set is added before the empty set because StateListDrawable
         * uses the first matching entry, and the empty set matches every state. Both sets are read
         * by reflection from View's static fields. If reflection fails, the stack trace is printed
         * and the list is returned with whatever states were added by then.
         */
        public static StateListDrawable createStateDrawable(int pressedColor, int normalColor) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            ColorDrawable colorDrawable = new ColorDrawable(pressedColor);
            ColorDrawable colorDrawable2 = new ColorDrawable(normalColor);
            try {
                Field pressedField = View.class.getDeclaredField("PRESSED_ENABLED_STATE_SET");
                pressedField.setAccessible(true);
                Object fdObj = pressedField.get((Object) null);
                Field emptyField = View.class.getDeclaredField("EMPTY_STATE_SET");
                emptyField.setAccessible(true);
                Object fdObj2 = emptyField.get((Object) null);
                stateListDrawable.addState((int[]) fdObj, colorDrawable);
                stateListDrawable.addState((int[]) fdObj2, colorDrawable2);
                return stateListDrawable;
            } catch (Exception e) {
                e.printStackTrace();
                return stateListDrawable;
            }
        }
    }

    /**
     * Returns an integer from min to max inclusive. With min 3 and max 5, Math.random() is scaled
     * to [0, 3) and shifted to [3, 6), so truncation gives 3, 4 or 5. Negative bounds or min above
     * max give -1, which can never be a valid result.
     */
    public static int randomInt(int min, int max) {
        if (min > max || min < 0 || max < 0) {
            return -1;
        }
        return (int) ((Math.random() * ((double) ((max - min) + 1))) + ((double) min));
    }

    public static boolean isSdCardMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static Context getApplicationContext() {
        // A context already stored in LivenessFactory.context is returned first.
        Context context = face.liveness.LivenessFactory.context;
        if (context != null) {
            return context;
        }
        context = null;
        // Otherwise the Application is fetched by reflection through
        // ActivityThread.currentActivityThread().getApplication(). Any reflection failure is
        // printed, and null is returned.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object singleActivityThread = currentActivityThread.invoke(null, new Object[0]);
            Method getApplication = activityThread.getMethod("getApplication");
            getApplication.setAccessible(true);
            context = (Context) getApplication.invoke(singleActivityThread, new Object[0]);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        }
        return context;
    }

    /**
     * Nothing is created or written while FileLogger.enabled is false. The first enabled call
     * creates the logger, which writes faceLog.txt in the tdrLog folder on external storage.
     */
    public static void logWrite(int logLevel, String logTag, String message) {
        if (FileLogger.enabled) {
            if (logger == null) {
                logger = new FileLogger("faceLog.txt");
            }
            logger.log(logLevel, logTag, message);
        }
    }

    /**
     * Closing releases the file, but the logger field still holds the closed instance.
     */
    public static void flushLog() {
        if (FileLogger.enabled && logger != null) {
            logger.close();
        }
    }

    /**
     * For each of two native libraries, any copy already in the app's files directory is
     * MD5-compared with the copy bundled as a classpath resource. On a match the existing file is
     * loaded; otherwise the resource is copied over the file and the new copy is loaded. The
     * resource folder is arm64-v8a when Build.CPU_ABI names that ABI, and armeabi-v7a for any
     * other.
     */
    public static void loadNativeLibs(Context context) {
        File[] fileArr = new File[]{new File(context.getFilesDir() + File.separator + "libcvfinance_api.so"), new File(context.getFilesDir() + File.separator + "libjnidispatch.so")};
        // Resource paths start at the classpath root, giving for example
        // "/arm64-v8a/libjnidispatch.so".
        String[] dst = new String[]{"/", "/"};
        if (Build.CPU_ABI.equalsIgnoreCase("arm64-v8a")) {
            dst[0] = dst[0] + "arm64-v8a";
            dst[1] = dst[1] + "arm64-v8a";
        } else {
            dst[0] = dst[0] + "armeabi-v7a";
            dst[1] = dst[1] + "armeabi-v7a";
        }
        dst[0] = dst[0] + "/libcvfinance_api.so";
        dst[1] = dst[1] + "/libjnidispatch.so";
        for (int i = 0; i < 2; i++) {
            logWrite(6, TAG, "fileArr: " + i);
            InputStream inputStream = null;
            if (fileArr[i].exists()) {
                // A 1-byte placeholder can never equal a 16-byte MD5 digest. If hashing the file
                // fails, the comparison below misses and the library is extracted again.
                byte[] fileBytes = new byte[1];
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(fileArr[i]);
                    MessageDigest md5 = MessageDigest.getInstance("md5");
                    byte[] buf = new byte[1024];
                    // read returns -1 at end of file, which the len <= 0 test catches.
                    while (true) {
                        int len = fileInputStream.read(buf);
                        if (len <= 0) {
                            break;
                        }
                        md5.update(buf, 0, len);
                    }
                    fileBytes = md5.digest();
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e) {
                        }
                    }
                } catch (FileNotFoundException e2) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e3) {
                        }
                    }
                } catch (NoSuchAlgorithmException e4) {
                    e4.printStackTrace();
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e5) {
                        }
                    }
                } catch (IOException e6) {
                    e6.printStackTrace();
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e7) {
                        }
                    }
                } catch (Throwable th) {
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException e9) {
                        }
                    }
                    throw th;
                }
                try {
                    // The bundled resource is hashed the same way so the two digests can be
                    // compared.
                    inputStream = instance.getClass().getResourceAsStream(dst[i]);
                    MessageDigest md52 = MessageDigest.getInstance("md5");
                    byte[] buf2 = new byte[1024];
                    while (true) {
                        int length = inputStream.read(buf2);
                        if (length <= 0) {
                            break;
                        }
                        md52.update(buf2, 0, length);
                    }
                    // An already extracted copy that matches the bundled library is loaded as is
                    if (Arrays.equals(fileBytes, md52.digest())) {
                        System.load(fileArr[i].getAbsolutePath());
                        logWrite(6, TAG, "load file1:" + fileArr[i].getAbsolutePath());
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e11) {
                            }
                        }
                        // continue skips the copy and the second load below, so a matching file is
                        // loaded once, unchanged.
                        continue;
                    } else if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e10) {
                        }
                    }
                } catch (FileNotFoundException e12) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e13) {
                        }
                    }
                } catch (NoSuchAlgorithmException e14) {
                    e14.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e15) {
                        }
                    }
                } catch (IOException e16) {
                    e16.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e17) {
                        }
                    }
                } catch (Throwable th2) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e18) {
                        }
                    }
                    throw th2;
                }
            }
            // Reached when the file is missing, its digest differs, or hashing failed. The
            // resource is then streamed over the file in 1 KB chunks.
            InputStream resourceAsStream = instance.getClass().getResourceAsStream(dst[i]);
            logWrite(6, TAG, "resourceAsStream: " + resourceAsStream);
            FileOutputStream fileOutputStream = null;
                try {
                    // Opening without append truncates the old file, so no stale bytes remain past
                    // the new end.
                    fileOutputStream = new FileOutputStream(fileArr[i]);
                    byte[] buf3 = new byte[1024];
                    while (true) {
                        int len2 = resourceAsStream.read(buf3);
                        if (len2 <= 0) {
                            break;
                        }
                        fileOutputStream.write(buf3, 0, len2);
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e19) {
                        }
                    }
                    if (resourceAsStream != null) {
                        try {
                            resourceAsStream.close();
                        } catch (IOException e20) {
                        }
                    }
                } catch (FileNotFoundException e21) {
                    e21.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e22) {
                        }
                    }
                    if (resourceAsStream != null) {
                        try {
                            resourceAsStream.close();
                        } catch (IOException e23) {
                        }
                    }
                } catch (IOException e24) {
                    e24.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e25) {
                        }
                    }
                    // After a write failure, the partial file is deleted.
                    fileArr[i].delete();
                    if (resourceAsStream != null) {
                        try {
                            resourceAsStream.close();
                        } catch (IOException e26) {
                        }
                    }
                } catch (Throwable th3) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e27) {
                        }
                    }
                    if (resourceAsStream != null) {
                        try {
                            resourceAsStream.close();
                        } catch (IOException e28) {
                        }
                    }
                    throw th3;
                }
            System.load(fileArr[i].getAbsolutePath());
            logWrite(6, TAG, "load file2:" + fileArr[i].getAbsolutePath());
        }
    }
}

/*
 * Writes timestamped log lines to a file, flushing each one, and also sends tagged messages to
 * logcat. The static enabled flag gates construction, writing and closing, so it must be set
 * before a logger is built. A logger built while the flag is false has no writer and writes
 * nothing. Each logger that opens its file becomes the static instance that logToFile writes to.
 */
package app.resources;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {

    private String tag;
    private FileOutputStream stream;
    private BufferedWriter writer;

    private static FileLogger instance;

    /**
     * Checked on every call, so turning it off also silences loggers that already exist.
     */
    public static boolean enabled = false;

    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Does nothing until an enabled logger has been constructed.
     */
    public static void logToFile(String str) {
        if (!enabled || instance == null) {
            return;
        }
        instance.writeLine(str);
    }

    /**
     * Maps android.util.Log priority constants to one-letter level names; any other value falls
     * back to "I".
     */
    static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
        }
        return "I";
    }

    private void setTag(String str) {
        tag = str;
    }

    /**
     * The file goes in a tdrLog folder under the external storage root, for example
     * tdrLog/faceLog.txt.
     */
    public FileLogger(String name) {
        this(
            new File(
                Environment.getExternalStorageDirectory().getPath() +
                File.separatorChar +
                "tdrLog" +
                File.separatorChar +
                name
            )
        );
    }

    public FileLogger(File f) {
        if (!enabled) {
            return;
        }

        try {
            // Missing parent folders are created and an existing file is deleted. Each logger
            // therefore starts with an empty file, even though the stream opens in append mode.
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (f.exists()) {
                f.delete();
            }
            this.stream = new FileOutputStream(f, true);
            this.writer = new BufferedWriter(new OutputStreamWriter(this.stream));
            instance = this;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            // The header records the app version, device model and Android release, all with the
            // same timestamp. Failures here are ignored, and the logger stays usable.
            String appVersion = getAppVersion(AppUtil.getApplicationContext());
    
            StringBuilder sb = new StringBuilder();
            String format = "yyyy-MM-dd hh:mm:ss";
            String currentDateAndTime = new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
            // The timestamp is the formatted second followed by the current millisecond part, for
            // example ":05.42".
            sb.append(currentDateAndTime).append(".").append(System.currentTimeMillis() % 1000);
            android.util.Log.i("TDRVERSION", appVersion);
    
            this.writer.append("[" + sb.toString() + "][I][VERSION]" + appVersion + "\n");
            this.writer.append("[" + sb.toString() + "][I][MODEL]" + Build.MODEL + "\n");
            this.writer.append("[" + sb.toString() + "][I][ANDROID]" + Build.VERSION.RELEASE + "\n");
            this.writer.flush();
        } catch (Exception e) {
            
        }
    }

    public void close() {
        if (!enabled) {
            return;
        }

        // The writer is closed before its underlying stream.
        if (this.writer != null) {
            try {
                this.writer.close();
            } catch (Exception e) {
            }
        }
        if (this.stream != null) {
            try {
                this.stream.close();
                return;
            } catch (IOException ex) {
                return;
            }
        }
    }

    public void log(int type, String tag, String message) {
        // With no tag filter set, every message passes; otherwise only messages whose tag matches
        // it. A message goes to logcat and, through writeLine, to the file as "[level][tag]
        // message".
        if (this.tag == null || this.tag.equals(tag)) {
            if (enabled)
                Log.println(type, tag, message);
            writeLine(String.format("[%s][%s] %s", levelName(type), tag, message));
        }
    }

    public void writeLine(String line) {
        if (!enabled) {
            return;
        }
        
        if (this.writer != null) {
            try {
                StringBuilder sb = new StringBuilder();
                String format = "yyyy-MM-dd hh:mm:ss";
                String currentDateAndTime = new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
                sb.append(currentDateAndTime).append(".").append(System.currentTimeMillis() % 1000);

                // Flushing after each line keeps the file up to date if the process dies.
                this.writer.append("[" + sb.toString() + "]" + line + '\n');
                this.writer.flush();
            } catch (Exception e) {
            }
        }
    }
}

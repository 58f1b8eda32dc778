// Stand-in for everisk's loader utilities (proprietary, not in the tree).
package com.misarel.everisk.loaderUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /** Ends the current step with an error carrying its code. */
    public static void fail(int code, String message) {
        throw new RuntimeException("[" + code + "] " + message);
    }

    public static void waitSeconds(int seconds) {
        try {
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Writes the stream to the file; false when that fails. */
    public static boolean writeStreamToFile(InputStream in, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Sends one HTTP GET or POST and leaves the outcome in the public responseCode and responseBody
 * fields, not in the return value. sendRequest reports each failure through ErrorReporter with its
 * own negative code and carries on where it can. Only an exception that escapes the inner handlers
 * makes it return false. Callers therefore must read responseCode and responseBody after a true
 * return, since true alone does not mean success.
 */
package com.misarel.everisk.loaderUtils;

import android.content.Context;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.plugin.RiskLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONObject;

public class HttpComm {
    private static String digits = "00123456789";
    public static final String TAG = "EveriskLog-Loader" + ":HttpComm";
    /**
     * Each request first puts back 400 and a null body, so a request that fails leaves no result
     * of an earlier call.
     */
    public byte[] responseBody = new byte[]{0};
    public int responseCode = 400;
    public JSONObject resultJson = new JSONObject();

    /**
     * send request to remote url.
     */
    public boolean sendRequest(String hashurl, byte data[], int timeout) {

        URL location;
        HttpURLConnection urlConnection = null;
        OutputStream outstream = null;
        InputStream in = null;
        String method = null;

        this.responseCode = 400;
        this.responseBody = null;
        if (data == null)
            method = "GET";
        else
            method = "POST";

        try {
            // timeout is in milliseconds. The log shows whole seconds by integer division, so 1500
            // prints as 1.
            Log2.verbose("hash url is: " + hashurl + " data:[" + method + "] timeout:" + timeout / 1000);

            // A missing connection is only reported, and the request is still attempted.
            if (this.hasNetworkConnection() == false)
                ErrorReporter.report(-101113, "network issue, no network connection." + "errno:[" + NetworkUtil.getNetworkState(RiskLoader.getInstance().context) + "].");

            // System properties apply to the whole process, so these defaults also reach
            // connections created later elsewhere.
            System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(timeout));
            System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(timeout));

            try {

                // remotely hash Url
                location = new URL(hashurl);
                urlConnection = (HttpURLConnection) (location.openConnection());

            } catch (MalformedURLException e) {
                ErrorReporter.report(-101114,
                        "parse URL error:" + "[" + e.getMessage() + "].");

            } catch (IOException e) {
                ErrorReporter.report(-101115,
                        "create connection error:" + "[" + e.getMessage() + "].");
            }

            // If the URL could not be parsed or opened, urlConnection is still null here. This
            // call then throws NullPointerException, which the outer catch turns into a false
            // return.
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(timeout);// 设置连接hashurl等待时间
            urlConnection.setReadTimeout(timeout);// 设置从hashurl读取数据超时时间

            try {
                // A null data array selects GET. A non-null one, even an empty one, selects POST
                // with Content-Length set to its byte count.
                if (data == null) {

                    urlConnection.setRequestMethod("GET");

                } else {

                    urlConnection.setDoOutput(true);

                    urlConnection.setRequestMethod("POST");

                    urlConnection.setRequestProperty("Content-Length", "" + data.length);

                    urlConnection.setRequestProperty("Content-Type", "application/text");

                    urlConnection.setRequestProperty("Charset", "UTF-8");

                    outstream = urlConnection.getOutputStream();

                    outstream.write(data);
                }

                // !=200
                if (200 != (this.responseCode = urlConnection.getResponseCode()))
                    ErrorReporter.report(-101116,
                            "error code from server side:[" + this.responseCode + "].");

                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                in = urlConnection.getInputStream();
                byte[] buff = new byte[1024];
                int len = 0;
                // Copies the body in chunks of up to 1024 bytes until read returns -1. An empty
                // body yields a zero-length array, not null.
                while (true) {
                    len = in.read(buff, 0, buff.length);
                    if (len == -1) break;//-1代表读完
                    bytearrayoutputstream.write(buff, 0, len);
                }

                this.responseBody = bytearrayoutputstream.toByteArray();

            } catch (ProtocolException e) {

                ErrorReporter.report(-101117,
                        "setup http Method error," + "error msg:[" + e.getMessage() + "].");
            } catch (IOException e) {

                // Protocol and I/O failures are reported and swallowed, so the method still
                // returns true. responseCode keeps whatever value was set before the failure.
                ErrorReporter.report(-101118,
                        "detect I/O issue," + "error msg:[" + e.getMessage() + "].");
            }

        } catch (Exception e) {
            Log2.debug("description error mesg:" + e.getMessage());
            Log2.logException(e);
            return false;
        } finally {
            // Closes both streams even after a failure. An error while closing is ignored, so it
            // cannot replace the return value.
            try {

                if (outstream != null)
                    outstream.close();
                if (in != null)
                    in.close();

            } catch (IOException e) {
            }
        }

        return true;

    }

    public static void init() {
        JniLib1512723589.cV(new Object[]{105});
    }


    /**
     * check network connection status
     */
    public boolean hasNetworkConnection() {
        return JniLib1512723589.cZ(new Object[]{this, 103});
    }

    public boolean hasNetworkPermission(Context context) {
        return JniLib1512723589.cZ(new Object[]{this, context, 104});
    }
}

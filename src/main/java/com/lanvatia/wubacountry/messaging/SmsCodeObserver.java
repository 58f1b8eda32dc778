package com.lanvatia.wubacountry.messaging;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox and sends a code from the newest matching unread message to the handler
 * with what = 0.
 */
public class SmsCodeObserver extends ContentObserver {
    private Cursor cursor = null;

    private Context context;

    private static final String SMS_INBOX_URI = "content://sms/inbox";

    private static final String[] PROJECTION = new String[]{"_id", "address", "body", "date"};

    private Handler handler;

    public SmsCodeObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }


    /**
     * Returns the last run of six digits in input, or "" if there is none. For "123456 then
     * 654321" it returns "654321". For "1234567" it returns "123456".
     */
    private String extractCode(String input) {
        Pattern pattern = Pattern.compile(new String("(\\d{6})"));
        Matcher matcher = pattern.matcher(input);
        String code = "";
        while (matcher.find()) {
            code = matcher.group(0);
        }
        Log.e("sms", "smsCode extracted");
        return code;
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // 读取收件箱中的未读短信
        ContentResolver contentResolver = context.getContentResolver();
        cursor = contentResolver.query(Uri.parse(SMS_INBOX_URI),
                PROJECTION, "read=?", new String[]{"0"}, "date DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String smsbody = cursor.getString(cursor.getColumnIndex("body"));

            Log.e("sms", "smsBody received");
            // Only a body containing the fixed marker is used. The first match ends the scan.
            if (smsbody.contains("示例平台")) {
                String smsCode = extractCode(smsbody);
                Message message = new Message();
                message.what = 0;
                message.obj = smsCode;
                handler.sendMessage(message);
                return;
            }
        }
        if (Build.VERSION.SDK_INT < 14) {
            cursor.close();
        }
    }

}

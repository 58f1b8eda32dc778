/*
 * Listens for incoming SMS broadcasts and decodes the first message of each. When its body starts
 * with a fixed bracketed prefix, it takes the last six-digit run from the body. It posts that code
 * to the Handler given at construction as a Message whose what is 0 and whose obj is the code
 * string.
 */
package com.lanvatia.commlib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadSmsCodeReceiver extends BroadcastReceiver {
    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * Receives every extracted code; it must be non-null, because handleSmsIntent sends to it
     * without a check.
     */
    private Handler handler;

    public ReadSmsCodeReceiver(Handler handler) {
        this.handler = handler;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (action.equals(SMS_RECEIVED_ACTION)) {
            handleSmsIntent(intent);
        }
    }



    private void handleSmsIntent(Intent intent) {
        Log.e("sms", "getSmsCodeFromReceiver");
        SmsMessage[] messages;
        // KitKat and later use the platform parser; older versions rebuild the messages from the
        // raw "pdus" extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null) {
                return;
            }
        } else {
            messages = getSmsMessages(intent);
            if (messages == null) {
                return;
            }
        }

        // Only the first part is inspected, so in a multi-part SMS both the prefix and the code
        // must fall in the first segment.
        if (messages.length > 0) {
            SmsMessage sms = messages[0];
            //得到发短信人的号码
            String smsSendNumber = sms.getOriginatingAddress();
            //得到短信的内容
            String smsBody = sms.getMessageBody();
            Log.e("sms", "smsBody received");
            // Messages without this exact leading prefix are dropped and nothing is sent to the
            // handler.
            if (smsBody.startsWith("【示例平台】")) {
                //提取短信中最后一个六位数字验证码
                String smsCode = extractSmsCode(smsBody);
                Log.e("sms", "smsCode extracted");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = smsCode;
                handler.sendMessage(msg);
            }

        }

    }

    /**
     * Extract Sms Messages From intent
     */
    private SmsMessage[] getSmsMessages(Intent intent) {
        Object[] pdus;

        Bundle bundle = intent.getExtras();
        pdus = (Object[]) bundle.get("pdus");
        // A missing or empty PDU array yields null, which handleSmsIntent treats as nothing to
        // process.
        if (pdus == null || pdus.length == 0) {
            return null;
        }
        SmsMessage[] messages = new SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
            // From M onward the "format" extra (3GPP or 3GPP2) is passed so that each PDU is
            // decoded with the matching format.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String format = bundle.getString("format");
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
            } else {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
        }
        return messages;
    }


    /**
     * Scans all matches and keeps the last. For "12345678901234" the matches are 123456 and then
     * 789012, so 789012 is returned. A body with no six-digit run returns an empty string.
     */
    private String extractSmsCode(String str) {
        String regEx = "(\\d{6})";
        Pattern p = Pattern.compile(new String(regEx));
        Matcher m = p.matcher(str);
        String smsCode = "";
        while (m.find()) {
            smsCode = m.group(0);

        }
        Log.e("sms", "smsCode extracted");
        return smsCode;
    }
}

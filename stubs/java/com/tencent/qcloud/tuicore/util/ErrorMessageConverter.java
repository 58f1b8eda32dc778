// Stand-in for Tencent TUIKit's ErrorMessageConverter (on no registry): without TUIKit's table of
// localised IM errors the SDK's own description is used.
package com.tencent.qcloud.tuicore.util;

public class ErrorMessageConverter {
    public static String convertIMError(int code, String msg) {
        return msg;
    }
}

package com.misarel.everisk.crash;

import com.misarel.andJni.JniLib1512723589;

import java.net.URLConnection;

public class DefaultExceptionPolicy implements ExceptionPolicy {
	public static final String LOG_TAG = "EveriskLog-Loader-UncaughtExceptionAction";

	public boolean shouldReportWithConnection(Throwable thr,
			URLConnection conn) {
		return JniLib1512723589.cZ(new Object[]{this, thr, conn, 43});
	}

	public boolean shouldReport(Throwable thr) {
		return JniLib1512723589.cZ(new Object[]{this, thr, 42});
	}
}

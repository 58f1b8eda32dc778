package com.misarel.everisk.crash;

import java.net.URLConnection;

public interface ExceptionPolicy {
	public boolean shouldReportWithConnection(Throwable thr, URLConnection conn);
	public boolean shouldReport(Throwable thr);
}

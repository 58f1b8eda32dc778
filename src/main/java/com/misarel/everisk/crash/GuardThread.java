package com.misarel.everisk.crash;

import com.misarel.everisk.loaderUtils.Log2;

class GuardThread extends Thread {
	final CrashHandler crashHandler;

	GuardThread(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	@Override
	public void run() {
		crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		while (true) {
			try {
				Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
				if (crashHandler.handler != currentHandler)
					Thread.setDefaultUncaughtExceptionHandler(crashHandler.handler);
				sleep(crashHandler.checkIntervalMs);
			} catch (Exception e) {
				Log2.logException(e);
			}
		}
	}
}

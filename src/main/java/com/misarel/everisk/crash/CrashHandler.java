package com.misarel.everisk.crash;

import com.misarel.andJni.JniLib1512723589;

public class CrashHandler {
	private static CrashHandler instance = null;
	private static String logTag = "EveriskLog-Loader-UncaughtException";
	public int checkIntervalMs = 1000 * 60;
	Thread.UncaughtExceptionHandler defaultHandler = null;
	private ExceptionPolicy policy = null;
	private boolean enabled = false;
	UncaughtHandler handler = new UncaughtHandler();

	class UncaughtHandler implements Thread.UncaughtExceptionHandler {
		private UncaughtHandler() {}

		@Override
		public void uncaughtException(Thread thr, Throwable ex) {
			JniLib1512723589.cV(new Object[]{this, thr, ex, 37});
		}
	}

	private CrashHandler() {

	}

	public static final synchronized CrashHandler getInstance() {
		return (CrashHandler) JniLib1512723589.cL(new Object[]{41});
	}

	public synchronized void install() {
		JniLib1512723589.cV(new Object[]{this, 38});
	}

	public ExceptionPolicy resolvePolicy(ExceptionPolicy parent) {
		return (ExceptionPolicy) JniLib1512723589.cL(new Object[]{this, parent, 39});
	}

	public static void report(Throwable thr) {
		JniLib1512723589.cV(new Object[]{thr, 40});
	}
}

package jc.lib.lang.thread;

public class JcUThread {

	/**
	 * Returns early when the thread is interrupted; the interrupt is taken as the wake-up.
	 */
	public static void sleep(final long pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (final InterruptedException e) {
			// woken up early
		}
	}

	/**
	 * Sleeps until System.currentTimeMillis() reaches pTimeMillis, or the thread is interrupted.
	 */
	public static void sleepTil(final long pTimeMillis) {
		final long millis = pTimeMillis - System.currentTimeMillis();
		if (millis > 0) sleep(millis);
	}

	public static Thread start(final Runnable pRunnable) {
		final Thread t = new Thread(pRunnable);
		t.start();
		return t;
	}

	public static Thread startDaemonThread(final Class<?> pOwner, final Runnable pRunnable) {
		return startDaemonThread(pOwner.getSimpleName(), pRunnable);
	}

	public static Thread startDaemonThread(final String pName, final Runnable pRunnable) {
		final Thread t = new Thread(pRunnable, pName);
		t.setDaemon(true);
		t.start();
		return t;
	}
}

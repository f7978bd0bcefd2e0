/*
 * Runs the copy loop on a new thread started by start(), sharing volatile fields with callers.
 * stop() sets a request that the loop checks after each read, and getStatus() reads the status the
 * loop writes last. Each call of start() starts another thread over the same streams, so call it
 * once.
 */
package jc.lib.io.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jc.lib.lang.events.JcEvent;

/**
 * Copies an input stream to an output stream on a thread of its own, telling EVENT after each
 * buffer. stop() ends the copy after the buffer in hand.
 */
public class JcStreamTransfer {

	public enum JcEStreamTransferStatus {
		IDLE, RUNNING, COMPLETED, STOPPED, FAILED
	}

	public final JcEvent<JcStreamTransfer> EVENT = new JcEvent<>();

	/** Bytes copied so far. */
	public volatile long bytesTransferred = 0;

	private final InputStream	mInputStream;
	private final OutputStream	mOutputStream;
	private final int			mBufferSize;
	private final boolean		mCloseInputStream;
	private final boolean		mCloseOutputStream;
	private final boolean		mDaemon;

	private volatile boolean					mStopRequested	= false;
	/**
	 * Written by start() and after that only by the transfer thread.
	 */
	private volatile JcEStreamTransferStatus	mStatus			= JcEStreamTransferStatus.IDLE;

	public JcStreamTransfer(final InputStream pInputStream, final OutputStream pOutputStream, final int pBufferSize, final boolean pCloseInputStream, final boolean pCloseOutputStream, final boolean pDaemon) {
		mInputStream = pInputStream;
		mOutputStream = pOutputStream;
		mBufferSize = pBufferSize;
		mCloseInputStream = pCloseInputStream;
		mCloseOutputStream = pCloseOutputStream;
		mDaemon = pDaemon;
	}

	public Thread start() {
		mStatus = JcEStreamTransferStatus.RUNNING;
		final Thread t = new Thread(this::run, getClass().getSimpleName());
		t.setDaemon(mDaemon);
		t.start();
		return t;
	}

	private void run() {
		final byte[] buffer = new byte[mBufferSize];
		try {
			for (int read; (read = mInputStream.read(buffer)) >= 0;) {
				// A buffer read after the request is dropped without being written, and the flush
				// is skipped.
				if (mStopRequested) {
					mStatus = JcEStreamTransferStatus.STOPPED;
					return;
				}
				mOutputStream.write(buffer, 0, read);
				bytesTransferred += read;
				// Listeners run on the transfer thread, once per buffer.
				EVENT.trigger(this);
			}
			mOutputStream.flush();
			// A stop requested during the last write still ends as STOPPED, though all the data
			// was copied.
			mStatus = mStopRequested ? JcEStreamTransferStatus.STOPPED : JcEStreamTransferStatus.COMPLETED;
		} catch (final IOException e) {
			e.printStackTrace();
			mStatus = JcEStreamTransferStatus.FAILED;
		} finally {
			// Runs on every outcome, stop and failure included.
			try {
				if (mCloseInputStream) mInputStream.close();
				if (mCloseOutputStream) mOutputStream.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		mStopRequested = true;
	}

	public JcEStreamTransferStatus getStatus() {
		return mStatus;
	}
}

package jacuzzi.util.queues.event_processing;

import jacuzzi.util.concurrency.execution_control.PausableElement;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads messages in one thread and handles them, in the order read, in another one.
 *
 */
public class MessageProcessor {

	private MessageReader reader;

	private MessageHandler handler;

	private boolean daemon;

	/**
	 * Unbounded, so the reader never waits for the handler.
	 */
	private LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

	private PausableElement readerPause = new PausableElement();

	/**
	 * Volatile because stop() runs on the caller's thread while read() checks it on its own
	 * thread.
	 */
	private volatile boolean stopped;

	/**
	 * @param reader of the messages.
	 * @param handler of the messages read.
	 * @param daemon whether the two threads are daemon threads.
	 */
	public MessageProcessor(MessageReader reader, MessageHandler handler, boolean daemon) {
		this.reader = reader;
		this.handler = handler;
		this.daemon = daemon;
	}

	/**
	 * Creates a processor with no reader: the handler waits for messages until it is stopped.
	 * @param handler of the messages.
	 */
	public MessageProcessor(MessageHandler handler) {
		// Not a daemon, so the handler thread keeps the JVM alive until stop().
		this(null, handler, false);
	}

	public void start() {
		if (reader != null) {
			startThread(new Runnable() {
				public void run() {
					read();
				}
			});
		}
		startThread(new Runnable() {
			public void run() {
				handle();
			}
		});
	}

	/**
	 * Ends the reading; the handler ends when it reaches the stop message.
	 */
	public void stop() {
		// The flag ends the reader, the queued message wakes and ends the handler, and resume()
		// lets a paused reader reach the check.
		stopped = true;
		queue.add(new StopReadingMessages());
		readerPause.resume();
	}

	/**
	 * Holds the reader before its next read until {@link #resume()}.
	 */
	public void pauseReader() {
		readerPause.pause();
	}

	public void resume() {
		readerPause.resume();
	}

	private void startThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setDaemon(daemon);
		thread.start();
	}

	private void read() {
		while (true) {
			readerPause.access();
			// Checked only between reads: a message read while stop() runs is queued behind the
			// stop message and never handled.
			if (stopped) {
				break;
			}
			Object message = reader.readMessage();
			queue.add(message);
			// A reader can end the processing itself by returning this message.
			if (message instanceof StopReadingMessages) {
				break;
			}
		}
		reader.stopped();
	}

	private void handle() {
		while (true) {
			Object message;
			try {
				message = queue.take();
			} catch (InterruptedException e) {
				return;
			}
			if (message instanceof StopReadingMessages) {
				return;
			}
			handler.handleMessage(message);
		}
	}
}

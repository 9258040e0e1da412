/*
 * Robolectric tests that drive DownloadManager, DownloadQueue and DownloadService against the
 * inherited book server and a local server with endless bodies. They check resuming after a cut
 * connection, 404 handling and retry, the cap on downloads running at once, deleting a running
 * download, and that a stale running snapshot does not fetch a finished file again. Each test adds
 * rows through the manager and polls the download table with waitFor until the expected status
 * appears. tearDown waits for an empty queue and for the service's update thread to end before
 * destroying the service, so no download work runs into the next test.
 */
package com.galritra.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import host.WithBookServer;

/** The engine's rules against the local book server (and a slow server of the test's own). */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest extends WithBookServer {
	private static final String CHAPTER = "http://audiobooks.example/audio/1001/1.mp3";

	private Application app;
	private DownloadManager manager;
	private ServiceController<DownloadService> service;
	private File dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		manager = DownloadManager.getInstance(app);
		dir = new File(app.getFilesDir(), "downloads");
		// The service is created and sent one start command before any download is added.
		service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
	}

	@After
	public void tearDown() throws Exception {
		// Draining the queue, then waiting for mUpdateThread to clear (read while holding the
		// service's monitor), means destroy never runs while a download thread is still working.
		waitFor(() -> DownloadQueue.getInstance().getTotalCount() == 0);
		final DownloadService s = service.get();
		waitFor(() -> {
			synchronized (s) {
				return s.mUpdateThread == null;
			}
		});
		service.destroy();
	}

	@Test
	public void resumeAfterACutConnectionContinuesFromTheBytesWritten() throws Exception {
		// The next audio response is dropped after 20000 bytes, so the first attempt ends in
		// STATUS_HTTP_DATA_ERROR with exactly 20000 bytes in the .temp file.
		server.cutNextAudioAfter(20000);
		long id = manager.addDownload(CHAPTER, dir.getPath(), "a.mp3", "第1集", "剑影江湖");
		waitFor(() -> status(id) == Downloads.STATUS_HTTP_DATA_ERROR);
		File temp = new File(dir, "a.mp3.temp");
		assertEquals(20000, temp.length());
		// Mark a byte written before the cut: only a transfer that continues leaves it as it is.
		RandomAccessFile file = new RandomAccessFile(temp, "rw");
		// XOR with 0xff flips all eight bits, so the marker always differs from the byte the
		// server sent; a transfer restarted from zero would overwrite it.
		byte marker = (byte) (file.read() ^ 0xff);
		file.seek(0);
		file.write(marker);
		file.close();

		manager.continueDownload(id);
		waitFor(() -> status(id) == Downloads.STATUS_SUCCESS);
		byte[] expected = fetch(CHAPTER);
		byte[] got = Files.readAllBytes(new File(dir, "a.mp3").toPath());
		// Byte 0 must keep the marker; once it is put back the file must equal a direct fetch,
		// which proves the bytes after 20000 were appended at the right offset.
		assertEquals(marker, got[0]);
		got[0] = expected[0];
		assertArrayEquals(expected, got);
		assertFalse(temp.exists());
		boolean completed = false;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			completed |= DownloadManager.ACTION_DOWNLOAD_COMPLETED.equals(intent.getAction());
		}
		assertTrue(completed);
	}

	@Test
	public void notFoundMarksTheRowAsAnErrorAndRetrySucceeds() throws Exception {
		long id = manager.addDownload("http://audiobooks.example/audio/1001/99.mp3", dir.getPath(), "b.mp3", "第99集", "剑影江湖");
		// The HTTP code 404 is stored as the row status itself; the wait also requires the row to
		// have left the queue so later checks see a settled row.
		waitFor(() -> status(id) == 404 && !DownloadQueue.getInstance().contains(id));
		assertTrue(Downloads.isStatusError(status(id)));
		// The file appears on the server; the row stays failed until it is retried.
		ContentValues values = new ContentValues();
		values.put(Downloads.URI, CHAPTER);
		// Updating the URI and waiting 300 ms shows that an update alone does not restart a failed
		// row; only continueDownload does.
		manager.update(id, values, null);
		Thread.sleep(300);
		assertEquals(404, status(id));

		manager.continueDownload(id);
		waitFor(() -> status(id) == Downloads.STATUS_SUCCESS);
		assertEquals(fetch(CHAPTER).length, new File(dir, "b.mp3").length());
	}

	@Test
	public void atMostTheQueueLimitRunAtOnce() throws Exception {
		// Six downloads against bodies that never end: five connect and the sixth stays pending,
		// and 500 ms later still no sixth connection has arrived.
		SlowServer slow = new SlowServer();
		long[] ids = new long[6];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = manager.addDownload(slow.url(i), dir.getPath(), i + ".mp3", null, "slow");
		}
		waitFor(() -> slow.connections.get() == 5 && DownloadQueue.getInstance().getTotalCount() == 6);
		Thread.sleep(500);
		assertEquals(5, slow.connections.get());
		assertEquals(1, countStatus(Downloads.STATUS_PENDING));
		// Without these deletes the endless transfers would keep the queue non-empty and
		// tearDown's wait would time out after 30 s.
		for (long id : ids) {
			manager.deleteDownload(id);
		}
		waitFor(() -> DownloadQueue.getInstance().getTotalCount() == 0);
		slow.close();
	}

	@Test
	public void deletingARunningDownloadStopsItAndRemovesItsFile() throws Exception {
		SlowServer slow = new SlowServer();
		long id = manager.addDownload(slow.url(0), dir.getPath(), "c.mp3", null, "slow");
		File temp = new File(dir, "c.mp3.temp");
		// Waiting for bytes on disk and STATUS_RUNNING makes the delete hit a transfer in
		// progress; afterwards the partial .temp file must be gone.
		waitFor(() -> temp.length() > 0 && status(id) == Downloads.STATUS_RUNNING);

		manager.deleteDownload(id);
		waitFor(() -> DownloadQueue.getInstance().getTotalCount() == 0);
		assertFalse(temp.exists());
		assertEquals(0, countStatus(Downloads.STATUS_RUNNING));
		slow.close();
	}

	@Test
	public void aFinishedRowThatAPassStillSawRunningIsNotFetchedAgain() throws Exception {
		// A DownloadInfo read from the finished row, with mStatus set back to running, stands for
		// a pass that read the row before the thread ended; enqueueing it must not fetch again.
		long id = manager.addDownload(CHAPTER, dir.getPath(), "d.mp3", "第1集", "剑影江湖");
		waitFor(() -> status(id) == Downloads.STATUS_SUCCESS && !DownloadQueue.getInstance().contains(id));
		File done = new File(dir, "d.mp3");
		long modified = done.lastModified();
		Cursor cursor = manager.query(Downloads.TABLE, null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null, null);
		cursor.moveToFirst();
		DownloadInfo stale = new DownloadInfo(app);
		stale.updateFromDatabase(cursor);
		cursor.close();
		stale.mStatus = Downloads.STATUS_RUNNING; // as read before the thread finished

		// The pause lets time move on, so a rewrite of the file would show as a changed
		// lastModified.
		Thread.sleep(50);
		DownloadQueue.getInstance().enqueue(stale);
		waitFor(() -> !DownloadQueue.getInstance().contains(id));
		assertEquals(Downloads.STATUS_SUCCESS, status(id));
		assertEquals(modified, done.lastModified());
		int completions = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			completions += DownloadManager.ACTION_DOWNLOAD_COMPLETED.equals(intent.getAction()) ? 1 : 0;
		}
		// Exactly one completion broadcast: the stale entry must not announce the download a
		// second time.
		assertEquals(1, completions);
	}

	private int status(long id) {
		Cursor cursor = manager.query(Downloads.TABLE, null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null, null);
		try {
			// Returns -1 when no row has the id, as after a delete; a missing status column
			// throws.
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.STATUS)) : -1;
		} finally {
			cursor.close();
		}
	}

	private int countStatus(int status) {
		// Counts matching rows in the whole table, not only rows added by the current test.
		Cursor cursor = manager.query(Downloads.TABLE, null, "status = ?", new String[] { String.valueOf(status) }, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reads the body straight from the server as the reference copy a finished download must
	 * match.
	 */
	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 20 ms and fails with "timed out" once 30000 ms pass without the condition
		// holding.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Answers every request with a long body, 1 KB every 50 ms, until the client goes away. */
	private static final class SlowServer extends Thread {
		/**
		 * Port 0 lets the system pick a free port on the loopback address, with a backlog of 50;
		 * url() reads the chosen port back.
		 */
		final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		final AtomicInteger connections = new AtomicInteger();

		SlowServer() throws Exception {
			setDaemon(true);
			start();
		}

		String url(int n) {
			return "http://localhost:" + socket.getLocalPort() + "/" + n + ".mp3";
		}

		@Override
		public void run() {
			try {
				while (true) {
					final Socket client = socket.accept();
					// Counted on accept, before any byte is sent, so the count equals the
					// downloads that opened a socket.
					connections.incrementAndGet();
					new Thread(() -> {
						try (Socket s = client) {
							OutputStream out = s.getOutputStream();
							// At 1 KB per 50 ms, about 20 KB/s, a 100000000-byte body would take
							// over 80 minutes, so it never completes in a test; the loop ends when
							// the client leaves and a write throws.
							out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000000\r\n\r\n".getBytes());
							while (true) {
								out.write(new byte[1024]);
								out.flush();
								Thread.sleep(50);
							}
						} catch (Exception e) {
							// the download stopped
						}
					}).start();
				}
			} catch (Exception e) {
				// closed
			}
		}

		/**
		 * Closing the listening socket makes accept throw and ends run; each connection thread
		 * ends once its client goes away.
		 */
		void close() throws Exception {
			socket.close();
		}
	}
}

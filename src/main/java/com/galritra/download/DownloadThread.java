/*
 * Runs one download row on its own thread. run first claims the row, then executeDownload makes
 * the folder, measures the temp file, calls transfer when bytes or the name are missing, and
 * renames the file. transfer sends the GET and streams the body into the temp file. Meanwhile
 * reportProgress writes the progress at most every 500 ms and aborts when the row is paused or
 * deleted, or when the service cancels. On every outcome, the finally block in run writes the
 * status, byte counts and etag, then tells the queue and the observers.
 */
package com.galritra.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads one row: an HTTP GET into "<name>.temp" that continues from the bytes already in that
 * file, then the rename to the final name. Progress goes into the table; a pause or a deleted row
 * stops the thread.
 */
final class DownloadThread extends Thread {
	private static final String USER_AGENT = "AndroidDownloadManager";
	/** 数据库进度更新间隔 */
	private static final long UPDATE_INTERVAL = 500;
	private static final int BUFFER_SIZE = 8192;

	private final Context mContext;
	private final DownloadInfo mInfo;
	/**
	 * The hint, or a name chosen by transfer from the response when the hint is null. It is stored
	 * in FILE_NAME only on success.
	 */
	private String mFileName;

	DownloadThread(Context context, DownloadInfo info) {
		super("DownloadThread-" + info.mId);
		mContext = context;
		mInfo = info;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		DownloadManager manager = DownloadManager.getInstance(mContext);
		DownloadState state = new DownloadState(mInfo);
		state.etag = mInfo.mETag;
		state.startTime = System.currentTimeMillis();
		File temp = new File(state.filePath, state.tempFileName);
		ContentValues values = new ContentValues();
		// aborted records that a ThreadAbortException ended the run. started records that this
		// thread claimed the row, and only then are the results written back in finally.
		boolean aborted = false;
		boolean started = false;
		AndroidHttpClient client = null;
		try {
			// A row paused, deleted or no longer pending, running or waiting for the network (finished
			// meanwhile) does not start, and keeps its status and byte counts.
			ContentValues running = new ContentValues();
			running.put(Downloads.STATUS, Downloads.STATUS_RUNNING);
			if (!manager.update(mInfo.mId, running, Downloads.CONTROL + " = " + Downloads.CONTROL_RUN + " AND " + Downloads.STATUS + " IN ("
					+ Downloads.STATUS_PENDING + ", " + Downloads.STATUS_RUNNING + ", " + Downloads.STATUS_WAITING_FOR_NETWORK + ")")) {
				throw new ThreadAbortException(this);
			}
			started = true;
			// Checked after claiming the row, so the WAITING_FOR_NETWORK status is written back.
			// nextAction makes the service queue the row again once the network is available.
			if (!Helper.isNetworkAvailable(mContext)) {
				throw new DownloadStatusException(this, Downloads.STATUS_WAITING_FOR_NETWORK, "network unavailable");
			}
			client = AndroidHttpClient.newInstance(USER_AGENT);
			// On a connection Helper.isCmwap reports, requests go through a fixed HTTP proxy.
			if (Helper.isCmwap(mContext)) {
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.172", 80));
			}
			executeDownload(manager, client, state, temp);
			values.put(Downloads.STATUS, Downloads.STATUS_SUCCESS);
			values.put(Downloads.FILE_NAME, mFileName);
		} catch (DownloadStatusException e) {
			LogUtil.w(DownloadThread.class, "download " + mInfo.mId + " failed: " + e.getMessage());
			values.put(Downloads.STATUS, e.statusCode);
		} catch (ThreadAbortException e) {
			aborted = true;
		} catch (RuntimeException e) {
			LogUtil.e(DownloadThread.class, "download " + mInfo.mId + " failed: " + e);
			values.put(Downloads.STATUS, Downloads.STATUS_UNKNOWN_ERROR);
		} finally {
			// The stream can still be open when a read or write failed. Closing it here releases
			// the temp file on every path.
			if (state.outputStream != null) {
				try {
					state.outputStream.close();
				} catch (IOException e) {
				}
			}
			if (client != null) {
				client.close();
			}
			values.put(Downloads.CURRENT_BYTES, state.currentBytes);
			values.put(Downloads.TOTAL_BYTES, state.totalBytes);
			values.put(Downloads.ETAG, state.etag);
			// A paused row turns PAUSED. A service stop (mCancelled) leaves it RUNNING, which
			// nextAction treats as ready, so the next service start queues it again.
			if (aborted && !mInfo.mCancelled) {
				ContentValues paused = new ContentValues();
				paused.put(Downloads.STATUS, Downloads.STATUS_PAUSED);
				manager.update(mInfo.mId, paused, Downloads.CONTROL + " = " + Downloads.CONTROL_PAUSED);
			}
			// No row left: the download was deleted, and so is its unfinished file.
			if (started && !manager.update(mInfo.mId, values, null)) {
				temp.delete();
			}
			// done is set only after the rename, so the broadcast announces finished files only.
			if (state.done) {
				Intent completed = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETED);
				completed.setPackage(mContext.getPackageName());
				mContext.sendBroadcast(completed);
			}
			// Reached on every path, aborts included, and before notifyChanged below.
			DownloadQueue.getInstance().onDownloadFinished(mInfo.mId);
			// The service looks again, for a row that was resumed while this thread ended.
			manager.notifyChanged();
		}
	}

	private void executeDownload(DownloadManager manager, AndroidHttpClient client, DownloadState state, File temp)
			throws DownloadStatusException, ThreadAbortException {
		File dir = new File(state.filePath);
		// Checked after mkdirs: another thread of the same book may create the folder meanwhile.
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new DownloadStatusException(this, Downloads.STATUS_FILE_ERROR, "can't create " + dir);
		}
		// Continues from the bytes that are really in the file.
		state.currentBytes = temp.length();
		mFileName = mInfo.mHint;
		// The GET is skipped only when a known total equals the bytes on disk and a name is known.
		// For example, 5000 of 5000 bytes with a hint goes straight to the rename. Without a hint,
		// the GET is still needed to choose the name.
		if (state.totalBytes <= 0 || state.currentBytes != state.totalBytes || mFileName == null) {
			transfer(manager, client, state, temp);
		}
		if (!temp.renameTo(new File(dir, mFileName))) {
			throw new DownloadStatusException(this, Downloads.STATUS_FILE_ERROR, "can't rename " + temp);
		}
		state.done = true;
	}

	private void transfer(DownloadManager manager, AndroidHttpClient client, DownloadState state, File temp)
			throws DownloadStatusException, ThreadAbortException {
		HttpGet request = new HttpGet(state.uri);
		// A resume asks only for the rest of the file. Under HTTP rules, If-Range makes the server
		// send the whole file (200) when the ETag no longer matches, and the non-append branch
		// below handles that.
		if (state.currentBytes > 0) {
			request.addHeader("Range", "bytes=" + state.currentBytes + "-");
			if (state.etag != null) {
				request.addHeader("If-Range", state.etag);
			}
		}
		try {
			HttpResponse response;
			try {
				response = client.execute(request);
			} catch (IOException e) {
				throw new DownloadStatusException(this, Downloads.STATUS_HTTP_DATA_ERROR, "request failed", e);
			}
			state.responseCode = response.getStatusLine().getStatusCode();
			// Appending needs both a 206 and bytes on disk. A 200 means a full body, and any other
			// code fails, including a 206 when nothing is on disk.
			boolean append = state.responseCode == 206 && state.currentBytes > 0;
			if (!append && state.responseCode != 200) {
				// Server codes from 400 to 599 are stored as the status. Anything else, such as a
				// 3xx, becomes STATUS_UNKNOWN_ERROR.
				throw new DownloadStatusException(this, Downloads.isStatusError(state.responseCode) ? state.responseCode
						: Downloads.STATUS_UNKNOWN_ERROR, "http status " + state.responseCode);
			}
			HeaderInfo header = new HeaderInfo();
			header.eTag = getHeader(response, "ETag");
			header.contentType = getHeader(response, "Content-Type");
			header.contentDisposition = getHeader(response, "Content-Disposition");
			if (!append) {
				// The server sends the whole file: start it again.
				state.currentBytes = 0;
				// A new ETag is kept only with a fresh body. On a 206 the old one still describes
				// the file.
				state.etag = header.eTag;
			}
			state.mimeType = header.contentType;
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			// The content length counts only the bytes sent. With 4000 bytes on disk and 6000
			// sent, the total is 10000. It is -1 when unknown.
			state.totalBytes = length < 0 ? -1 : state.currentBytes + length;
			if (mFileName == null) {
				mFileName = Helper.chooseFilename(state.filePath, state.uri, null, header.contentDisposition,
						getHeader(response, "Content-Location"), state.totalBytes);
			}
			try {
				// append false truncates the temp file, which matches the reset of currentBytes
				// above.
				state.outputStream = new FileOutputStream(temp, append);
			} catch (FileNotFoundException e) {
				throw new DownloadStatusException(this, Downloads.STATUS_FILE_ERROR, "can't open " + temp, e);
			}
			InputStream in;
			try {
				in = entity.getContent();
			} catch (IOException e) {
				throw new DownloadStatusException(this, Downloads.STATUS_HTTP_DATA_ERROR, "no content", e);
			}
			byte[] buffer = new byte[BUFFER_SIZE];
			while (true) {
				int count;
				try {
					count = in.read(buffer);
				} catch (IOException e) {
					throw new DownloadStatusException(this, Downloads.STATUS_HTTP_DATA_ERROR, "connection lost", e);
				}
				if (count == -1) {
					break;
				}
				try {
					state.outputStream.write(buffer, 0, count);
				} catch (IOException e) {
					state.writeFailed = true;
					throw new DownloadStatusException(this, Downloads.STATUS_FILE_ERROR, "can't write " + temp, e);
				}
				state.currentBytes += count;
				reportProgress(manager, state);
			}
			// With a known total, a body that ended early fails. With an unknown total, whatever
			// arrived counts as the whole file and becomes the total.
			if (state.totalBytes > 0 && state.currentBytes != state.totalBytes) {
				throw new DownloadStatusException(this, Downloads.STATUS_HTTP_DATA_ERROR, "file incomplete");
			}
			state.totalBytes = state.currentBytes;
			try {
				// Closed here so that a failing close counts as a file error instead of being
				// ignored in run's finally.
				state.outputStream.close();
			} catch (IOException e) {
				throw new DownloadStatusException(this, Downloads.STATUS_FILE_ERROR, "can't write " + temp, e);
			}
		} finally {
			// Aborting on every exit releases the connection, even when the body was not read to
			// its end.
			request.abort();
		}
	}

	/** Writes the progress now and then; stops the thread when the row is paused or gone. */
	private void reportProgress(DownloadManager manager, DownloadState state) throws ThreadAbortException {
		// mCancelled is checked on every buffer, not only every 500 ms, so a service stop ends the
		// thread after at most one more read.
		if (mInfo.mCancelled) {
			throw new ThreadAbortException(this);
		}
		long now = System.currentTimeMillis();
		if (now - state.lastUpdateTime >= UPDATE_INTERVAL) {
			state.lastUpdateTime = now;
			ContentValues values = new ContentValues();
			values.put(Downloads.CURRENT_BYTES, state.currentBytes);
			values.put(Downloads.TOTAL_BYTES, state.totalBytes);
			// The update matches only a row still set to run. False therefore means the row is
			// paused or deleted, and the thread stops.
			if (!manager.update(mInfo.mId, values, Downloads.CONTROL + " = " + Downloads.CONTROL_RUN)) {
				throw new ThreadAbortException(this);
			}
		}
	}

	private static String getHeader(HttpResponse response, String name) {
		Header header = response.getFirstHeader(name);
		return header == null ? null : header.getValue();
	}
}

package lib.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the image library's cache: images fetched by url (HttpURLConnection), kept in
 * memory and on disk as dir/<FileNameGenerator.generate(url)>.jpg; load delivers on the main thread.
 */
public class ImageCache {
	private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3);
	private final File dir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public ImageCache(File dir) {
		this.dir = dir;
	}

	private File fileFor(String url) {
		return new File(dir, FileNameGenerator.generate(url) + ".jpg");
	}

	/** The cached image, or null. */
	public Bitmap get(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		Bitmap bitmap = memory.get(url);
		File file = fileFor(url);
		if (bitmap == null && file.exists()) {
			try {
				byte[] data = Files.readAllBytes(file.toPath());
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IOException e) {
				return null;
			}
			if (bitmap != null)
				memory.put(url, bitmap);
		}
		return bitmap;
	}

	/** Fetches in the background; the callback gets the image on the main thread (nothing on failure). */
	public void load(final String url, int flag, final BitmapCallback callback) {
		if (TextUtils.isEmpty(url))
			return;
		LOADERS.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap != null)
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onBitmapLoaded(bitmap, url);
						}
					});
			}
		});
	}

	private Bitmap fetch(String url) {
		Bitmap bitmap = get(url);
		if (bitmap != null)
			return bitmap;
		HttpURLConnection connection = null;
		File temp = null;
		try {
			dir.mkdirs();
			temp = File.createTempFile("img", ".tmp", dir);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
			if (!temp.renameTo(fileFor(url)))
				return null;
			bitmap = get(url);
			if (bitmap == null)
				fileFor(url).delete();
			return bitmap;
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
			if (temp != null)
				temp.delete();
		}
	}
}

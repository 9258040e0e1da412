package image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;

import lib.image.cache.ImageCache;

import java.io.File;

/** Replacement for the banner's image loader: the same cache as lib.image.cache.ImageCache, in cacheDir. */
public class ImageLoader extends ImageCache {
	public ImageLoader(Context context, File cacheDir) {
		super(cacheDir);
	}

	public Bitmap getBitmap(String url) {
		return get(url);
	}

	public void loadBitmap(String url, int position, BitmapCallback callback) {
		load(url, position, callback);
	}
}

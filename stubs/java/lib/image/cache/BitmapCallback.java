package lib.image.cache;

import android.graphics.Bitmap;

/**
 * Replacement for the image library's load callback; called on the main thread with the url
 * that was passed to ImageCache.load. The same callback under other names: image.cache.loader
 * and image.loader.core BitmapCallback extend this one.
 */
public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap, String url);
}

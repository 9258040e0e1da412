package image.loader.core;

/** Replacement for the image library's load callback: the same as lib.image.cache.BitmapCallback. */
public interface BitmapCallback extends lib.image.cache.BitmapCallback {
}

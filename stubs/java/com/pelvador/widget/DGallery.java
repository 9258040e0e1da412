package com.pelvador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** Replacement for the banner's gallery widget: a plain Gallery, declared in the banner layout. */
public class DGallery extends Gallery {
	public DGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

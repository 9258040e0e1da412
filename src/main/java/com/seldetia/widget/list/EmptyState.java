/*
 * Contract for the placeholder shown when a list has no rows: a network error, a message with an
 * icon, or a text-only state, plus the root view to place in a layout.
 */
package com.seldetia.widget.list;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface EmptyState {

	public abstract void showNetworkError(Drawable icon);

	public abstract void showMessage(Drawable icon, String message);
	
	public abstract void showEmpty(String message);

	public abstract View getView();
}

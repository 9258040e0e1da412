/*
 * Callback reporting whether any items remain selected after a change.
 */
package com.zallenex.listen.sign;

public interface SelectionListener {
	public void onSelectionChanged(boolean hasSelectedItems);
}

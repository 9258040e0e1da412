/*
 * Callback reporting that one list position became checked or unchecked.
 */
package com.zallenex.listen.sign;

public interface PositionCheckListener {
	public void onPositionChecked(int position, boolean checked);
}

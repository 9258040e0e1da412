package com.zallenex.listen.widget;

import android.widget.PopupWindow;

import com.zallenex.listen.R;

/**
 * Puts the idle background back on the speed button when the popup closes, undoing the selected
 * background set on open.
 */
final class SpeedPopupDismissListener implements PopupWindow.OnDismissListener {
    final SpeedPopupClickListener owner;

    SpeedPopupDismissListener(SpeedPopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.owner.speedButton.setBackgroundResource(R.drawable.volume_bg_idle);
    }
}

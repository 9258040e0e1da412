package com.zallenex.listen.widget;

import android.widget.PopupWindow;

import com.zallenex.listen.R;

/**
 * Puts the idle background back on the volume button when the popup closes, undoing the selected
 * background set on open.
 */
final class VolumePopupDismissListener implements PopupWindow.OnDismissListener {
    final VolumePopupClickListener owner;

    VolumePopupDismissListener(VolumePopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.owner.volumeButton.setBackgroundResource(R.drawable.volume_bg_idle);
    }
}

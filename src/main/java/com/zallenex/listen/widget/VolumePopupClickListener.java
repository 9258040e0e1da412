package com.zallenex.listen.widget;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.zallenex.listen.R;

final class VolumePopupClickListener implements View.OnClickListener {
    final PlayerControlPanel owner;

    VolumePopupClickListener(PlayerControlPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // A new popup is built on every click. It is centred over the play button, and its dismiss
        // listener restores the volume button's background.
        final VolumePopup popup = new VolumePopup(v.getContext());
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F,
                owner.activity.getResources().getDisplayMetrics()));

        popup.showAtLocation(owner.playButton, Gravity.CENTER, 0, 0);
        popup.resetDismissTimer();
        popup.setOnDismissListener(new VolumePopupDismissListener(this));
        owner.volumeButton.setBackgroundResource(R.drawable.volume_bg_selected);
    }
}

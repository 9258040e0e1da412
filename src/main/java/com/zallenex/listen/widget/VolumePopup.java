/*
 * Focusable popup that controls the music stream volume through a seek bar and up/down buttons.
 * Every change to the bar's progress, whether from the user or from the buttons, is written
 * straight to AudioManager. The popup is its own Runnable: a Handler posts it to dismiss the
 * window after 5 seconds without interaction. Touching the bar cancels that timer, and releasing
 * the bar or pressing a button restarts it. An outside listener set through setOnDismissListener
 * is chained from the popup's own dismiss handling.
 */
package com.zallenex.listen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zallenex.listen.R;

public final class VolumePopup extends PopupWindow implements View.OnClickListener, 
                            PopupWindow.OnDismissListener, SeekBar.OnSeekBarChangeListener, Runnable {
    /**
     * Outside listener, called after the timer is cancelled on dismiss.
     */
    protected OnDismissListener dismissListener;
    protected Context context;
    protected AudioManager audioManager;
    protected SeekBar volumeBar;
    protected Button increaseButton;
    protected Button decreaseButton;
    protected int maxVolume;
    /**
     * Created on the constructing thread, so timer posts run on that thread's looper.
     */
    Handler handler = new Handler();
   

    public VolumePopup(Context context) {
        super(View.inflate(context, R.layout.volume_popupwin, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        this.increaseButton = (Button)this.getContentView().findViewById(R.id.btn_media_volumeup);
        this.decreaseButton = (Button)this.getContentView().findViewById(R.id.btn_media_volumedown);
        this.volumeBar = (SeekBar)this.getContentView().findViewById(R.id.volume_bar);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The bar's range equals the stream's volume steps, so progress maps one to one onto
        // volume.
        this.volumeBar.setMax(this.maxVolume);
        this.volumeBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));  
        this.increaseButton.setOnClickListener(this);
        this.decreaseButton.setOnClickListener(this);
        this.volumeBar.setOnSeekBarChangeListener(this);  
        setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        setOutsideTouchable(true);
        // The super call is needed because the override below only stores the outside listener.
        super.setOnDismissListener(this);
    }
    
    // closes the popup after 5 seconds without interaction
    public final void resetDismissTimer() {
        // Removing first keeps only one pending dismiss, so each call restarts the full 5 seconds.
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 5000);
    }

    @Override
    public final void onClick(View view) {
        // The step is a tenth of the range, rounded, e.g. 15 levels give round(1.5) = 2; a range
        // under 5 rounds to 0.
        int step = Math.round(this.maxVolume / 10f);
        if (view.getId() == this.increaseButton.getId()) {
            int progress = this.volumeBar.getProgress() + step;
            if (progress > this.maxVolume)    		
                progress = this.maxVolume;
            // setProgress calls onProgressChanged, which applies the new volume.
            this.volumeBar.setProgress(progress);
        } else {
        	// Every click that is not from the increase button lowers the volume, clamped at 0.
        	int progress = this.volumeBar.getProgress() - step;
        	if (progress < 0)    		
                progress = 0;
            this.volumeBar.setProgress(progress);
        }
        this.resetDismissTimer();
    }

    @Override
    public final void onDismiss() {
        // Cancels the pending timer so it cannot call dismiss again after the popup has closed.
        this.handler.removeCallbacks(this);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }      
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applied whether or not the user moved the bar, with flags 0 so no system volume UI is
        // shown.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // The timer stays off while the bar is held, so a long drag does not close the popup.
        this.handler.removeCallbacks(this);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.resetDismissTimer();
    }

	@Override
	public final void run() {
		// Called by the handler when the 5-second timer runs out.
		this.dismiss();
	}

	@Override
	public final void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}

/*
 * Builds a loading dialog from the loading layout. Its image runs a rotate animation, its text
 * shows msg, and the layout fills a dialog styled with loading_dialog. The caller shows the
 * returned dialog and must dismiss it.
 */
package com.yang.listen.backup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallenex.listen.R;

public final class LoadingDialogFactory {

	public static Dialog createLoadingDialog(Context context, String msg) {

		
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading, null);
		// Only the inner loading_layout view becomes the dialog's content, not the inflated root
		// v.
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.loading_layout);
		ImageView loadingImage = (ImageView) v.findViewById(R.id.loading_img);
		TextView tipTextView = (TextView) v.findViewById(R.id.loading_txt);

		Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_image_rotate);
		loadingImage.startAnimation(rotateAnimation);

		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Because the dialog is not cancelable, the back key cannot close it, so the code that
		// shows it must dismiss it.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

}

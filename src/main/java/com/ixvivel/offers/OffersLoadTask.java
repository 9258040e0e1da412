/*
 * Fetches the offer list in the background for an OffersView. It stores the response in a
 * temporary cache file, parses it, and on success hands that file to moveFile with
 * apprecommend.json and saves the new ad version. onPreExecute shows or hides the view's progress
 * indicator according to hideProgress, and doInBackground runs the fetch. onPostExecute hides the
 * indicator, then either refreshes the view or, unless hideProgress is set, shows the empty state.
 * Every failure path, from a missing device id or network to a parse with no offers, yields false.
 */
package com.ixvivel.offers;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

final class OffersLoadTask extends AsyncTask {

	final OffersView owner;

	OffersLoadTask(OffersView offersview) {
		super();
		owner = offersview;
	}

	private Boolean fetchOffers() {
		// With no device id or no network, the fetch ends before any request is made.
		if (TextUtils.isEmpty(com.ixvivel.DeviceUtils.getDeviceId(owner.context)))
			return Boolean.valueOf(false);
		if (!com.ixvivel.DeviceUtils.isNetworkAvailable(owner.context))
			return Boolean.valueOf(false);
		// offerUrlFormat is filled with four arguments in this order: device id, the fixed "2",
		// the user id and the channel.
		String url = String.format(com.ixvivel.ServerConfig.getInstance(owner.getContext()).offerUrlFormat, new Object[] { com.ixvivel.DeviceUtils.getDeviceId(owner.context), "2",
				Integer.valueOf(com.ixvivel.AccountManager.getInstance(owner.context).getUserInfo(owner.context).getId()), com.ixvivel.DeviceUtils.getChannel(owner.context) });
		HttpEntity entity = com.ixvivel.DeviceUtils.requestEntity(owner.context, url);
		if (entity == null)
			return Boolean.valueOf(false);
		// The response goes to a temporary file first, and moveFile is reached only after a
		// non-empty offer list has parsed. A failed fetch therefore never touches
		// apprecommend.json.
		File file = new File(owner.context.getCacheDir(), "apprecommend_temp.json");
		try (FileOutputStream fileoutputstream = new FileOutputStream(file);
				InputStream inputstream = entity.getContent()) {
			byte buffer[] = new byte[1024];
			int count;
			while ((count = inputstream.read(buffer, 0, buffer.length)) != -1)
				fileoutputstream.write(buffer, 0, count);
			// The streams are closed here so the file is complete before it is read back;
			// try-with-resources closes them again on exit.
			fileoutputstream.flush();
			fileoutputstream.close();
			inputstream.close();
			FileInputStream fileinputstream = new FileInputStream(file);
			String json = com.ixvivel.DeviceUtils.readStream(fileinputstream);
			fileinputstream.close();
			if (TextUtils.isEmpty(json))
				return Boolean.valueOf(false);
			com.ixvivel.Logger.log("offer ad:" + json);
			com.ixvivel.OfferParser offerparser = new com.ixvivel.OfferParser();
			offerparser.parse(owner.context, json);
			// The fetch runs on a background thread, so the toast is shown from the main thread.
			if (!offerparser.parsed && com.ixvivel.AccountManager.isDebug())
				owner.post(new Runnable() {
					public final void run() {
						Toast.makeText(owner.context, "\u89E3\u6790\u6570\u636E\u51FA\u9519", Toast.LENGTH_LONG).show();
					}
				});
			// A missing or empty offer list leaves the stored file and ad version unchanged and
			// returns false.
			if (offerparser.offers != null && offerparser.offers.size() > 0) {
				com.ixvivel.Logger.log("offer ad updated adVer:" + offerparser.adVer + " adVer2:" + offerparser.adVer2 + " size:"
						+ offerparser.offers.size());
				if (com.ixvivel.DeviceUtils.moveFile(owner.context.getFileStreamPath("apprecommend.json"), file)) {
					// adVer2, not adVer, is stored as the ad version, and only after moveFile
					// reports success.
					com.ixvivel.AccountManager.getInstance(owner.getContext()).getUserInfo(owner.getContext()).setAdVersion(offerparser.adVer2);
					return Boolean.valueOf(true);
				}
			}
			return Boolean.valueOf(false);
		} catch (FileNotFoundException filenotfoundexception) {
			filenotfoundexception.printStackTrace();
		} catch (IllegalStateException illegalstateexception) {
			illegalstateexception.printStackTrace();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		return Boolean.valueOf(false);
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		return fetchOffers();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Boolean loaded = (Boolean) obj;
		super.onPostExecute(loaded);
		// A cancelled task leaves the view as it is, including the progress indicator.
		if (!isCancelled()) {
			owner.progressView.setVisibility(View.GONE);
			if (loaded.booleanValue())
				owner.refreshView();
			else if (!owner.hideProgress)
				OffersView.showEmpty(owner);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		owner.progressView.setVisibility(owner.hideProgress ? View.GONE : View.VISIBLE);
	}
}

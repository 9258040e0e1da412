/*
 * Opens the player for a history row: network books go to PlayActivity and every other source type
 * to LCPlayActivity, with action 1 and the source as extras.
 */
package com.zallenex.listen.widget;

import android.content.Intent;
import android.view.View;

import com.zallenex.listen.model.Source;
import com.zallenex.listen.model.SourceType;
import com.zallenex.listen.ui.LCPlayActivity;
import com.zallenex.listen.ui.PlayActivity;

final class OpenBookClickListener implements View.OnClickListener {

	OpenBookClickListener(HistoryItemView holder) {
		this.holder = holder;
	}

	final HistoryItemView holder;

	@Override
	public final void onClick(View view) {
		final Source item = (Source) holder.data.payload;
		final Intent intent = new Intent(holder.getContext(),
				item.sourceType == SourceType.NetBook ? PlayActivity.class
						: LCPlayActivity.class);
		intent.putExtra("action", 1);
		// The source goes into the Intent as an extra, so its type must be storable there.
		intent.putExtra("obj", item);
		holder.getContext().startActivity(intent);
	}

}

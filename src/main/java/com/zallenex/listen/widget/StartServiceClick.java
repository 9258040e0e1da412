package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class StartServiceClick implements View.OnClickListener {
    final PlayListItemView owner;

    StartServiceClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(View view) {
        PlayService.sendStop(this.owner.getContext());
    }
}

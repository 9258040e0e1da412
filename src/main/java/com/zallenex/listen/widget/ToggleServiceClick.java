package com.zallenex.listen.widget;

import android.view.View;

import com.zallenex.listen.service.PlayService;

final class ToggleServiceClick implements View.OnClickListener {
    final PlayListItemView owner;

    ToggleServiceClick(PlayListItemView itemView) {
        super();
        this.owner = itemView;
    }

    public final void onClick(View view) {
        PlayService.sendResume(this.owner.getContext());
    }
}

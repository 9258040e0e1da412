/*
 * Jumps the play screen's chapter list to the chapter number typed into its input field.
 */
package com.zallenex.listen.ui;

import android.text.TextUtils;
import android.view.View;

final class ChapterJumpClickListener implements View.OnClickListener {
    final PlayActivity activity;

    ChapterJumpClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard();
        String chapterText = this.activity.chapterInput.getEditableText().toString();
        // Empty input is ignored; "12" jumps to chapter 12, and text Integer.valueOf cannot parse
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(chapterText)) {
            Integer chapter = Integer.valueOf(chapterText);
            this.activity.chapterList.jumpTo(chapter);
        }
    }
}

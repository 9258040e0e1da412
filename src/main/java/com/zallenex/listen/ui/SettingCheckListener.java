/*
 * Stores a settings switch state under the key the listener was built with.
 */
package com.zallenex.listen.ui;

import android.widget.CompoundButton;

final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final String key;
    final SetActivity activity;

    SettingCheckListener(SetActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the keys autopause and opensuo are written, both as booleans; a listener built with
        // any other key changes nothing.
        if ("autopause".equals(this.key)) {
            this.activity.preferences.putBoolean(this.key, isChecked);
        } else if ("opensuo".equals(this.key)) {
            this.activity.preferences.putBoolean(this.key, isChecked);
        }
    }
}

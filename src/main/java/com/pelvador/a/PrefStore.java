/*
 * Thin wrapper over the private SharedPreferences file "zhu_listen"; the three public key fields
 * name its entries, and each put commits synchronously, so a following get sees the new value.
 */
package com.pelvador.a;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefStore {
	public String openKey = "isOpen";
	public String minuteSleepKey = "minuteSleep";
	public String stopModeKey = "stopMode";
	
    SharedPreferences preferences = null;
    
    public PrefStore(Context context) {
        preferences = context.getSharedPreferences("zhu_listen", Context.MODE_PRIVATE);
    }
    
    /**
     * Returns 30 for any key that has not been stored yet, whatever the key.
     */
    public final int getInt(String key) {
    	return preferences.getInt(key, 30);
    }
    
    public final void putInt(String key, int value) {
    	preferences.edit().putInt(key, value).commit();
    }
    
    public final void putBoolean(String key, Boolean value) {
    	preferences.edit().putBoolean(key, value).commit();
    }
    
    /**
     * defaultValue is unboxed when passed to getBoolean, so passing null throws.
     */
    public final Boolean getBoolean(String key, Boolean defaultValue) {
    	return preferences.getBoolean(key, defaultValue);
    }

}

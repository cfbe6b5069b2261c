/*
 * Wraps the private TZ_STORE SharedPreferences file with string getters and setters for a language
 * value, an agreement state and arbitrary keys. The setters skip null or empty input, so none of
 * them can clear a stored value.
 */
package com.evdario.jy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class HLSpStore {
    private static final String PREFERENCES_NAME = "TZ_STORE";
    private static final String LANG_SP = "LANG_SP";
    private static final String XIEYI_SP = "XIEYI_SP";
    private final SharedPreferences preferences;


    public HLSpStore(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }


    public void setGameLangSp(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        // commit writes synchronously on the calling thread, and its success result is ignored.
        preferences.edit().putString(LANG_SP, lang).commit();
    }

    public String getGameLangSp() {
        // Returns "0" until a language has been saved.
        return preferences.getString(LANG_SP, "0");
    }

    public void setXieyiState(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        preferences.edit().putString(XIEYI_SP, lang).commit();
    }

    public String getXieyiState() {
        return preferences.getString(XIEYI_SP, "0");
    }

    public void setAnyState(String key,String state) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(state)) {
            return;
        }
        preferences.edit().putString(key, state).commit();
    }

    /**
     * A null or empty key, or a key that was never saved, yields an empty string.
     */
    public String getAnyState(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return preferences.getString(key,"");
    }
}

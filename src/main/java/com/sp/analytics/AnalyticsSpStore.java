/*
 * Persists one game random id in private SharedPreferences so it outlives the process. A missing
 * id reads back as an empty string, and a null context is rejected with IllegalArgumentException.
 */
package com.sp.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class AnalyticsSpStore {
    private final SharedPreferences preferences;
    private static final String PREFERENCES_NAME = "SP_ANALYTICS_STORE";
    private static final String GAME_RANDOM_ID = "GAME_RANDOM_ID";
    public AnalyticsSpStore(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
    public String getGameRandomId() {
        return preferences.getString(GAME_RANDOM_ID, "");
    }

    public void setGameRandomId(String gamerandomid) {
        // commit writes synchronously, so the id is stored before the call returns.
        preferences.edit().putString(GAME_RANDOM_ID, gamerandomid).commit();
    }

}

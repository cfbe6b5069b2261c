package com.elteza.sdk.inner.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the SDK started and still waits for: download id to the APK's file name.
 */
public class uiState {
    /**
     * A plain HashMap, so access from several threads needs outside locking.
     */
    public static Map<Long, String> downloadList = new HashMap<>();
}

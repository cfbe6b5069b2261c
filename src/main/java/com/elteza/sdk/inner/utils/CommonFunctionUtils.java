/*
 * Hands a downloaded APK file to the system package installer.
 */
package com.elteza.sdk.inner.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class CommonFunctionUtils {

    /**
     * Opens the package installer on a downloaded APK, shared through the app's file provider.
     */
    public static void install(File apkFile, Context context) {
        // The authority must match a FileProvider in the manifest with this exact suffix, and the
        // file must lie under that provider's paths, or getUriForFile throws.
        Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".xmw_file_provider", apkFile);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

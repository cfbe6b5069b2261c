/*
 * Installs a finished download when the broadcast's download id is one recorded in
 * uiState.downloadList. The file is looked up in the external storage download folder under the
 * name stored for that id, and the entry is removed afterwards. On Android O and later it first
 * checks the install-unknown-apps permission. Without that permission it only shows a toast and
 * keeps the entry.
 */
package com.elteza.sdk.inner.service;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.elteza.sdk.inner.ui.uiState;
import com.elteza.sdk.inner.utils.CommonFunctionUtils;

import java.io.File;

public class InstallApkReceiver extends BroadcastReceiver {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, which matches nothing unless -1 was stored as a key.
        long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (uiState.downloadList.keySet().contains(completeId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    Toast.makeText(context, "请在设置中打开允许安装应用权限", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            CommonFunctionUtils.install(new File(Environment.getExternalStorageDirectory() + "/download/" + uiState.downloadList.get(completeId)),context);
            // Removing the entry after installing means a repeated broadcast for the same id does
            // nothing.
            uiState.downloadList.remove(completeId);
        }
    }
}

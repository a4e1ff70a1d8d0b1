// Stand-in for CheckVersionLib's DownloadBuilder (com.allenliu.versionchecklib.v2.builder): version dialog, download with progress, then install.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadBuilder {
    private static final List<DownloadBuilder> MISSIONS = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UIData uiData;
    private boolean showNotification = true, showDownloadingDialog = true, forceRedownload;
    private CustomVersionDialogListener versionDialogListener;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private Dialog versionDialog, downloadingDialog;
    private volatile boolean cancelled;

    public DownloadBuilder(UIData uiData) { this.uiData = uiData; }

    /** The stand-in posts no notification either way. */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        downloadingDialogListener = listener;
        return this;
    }

    /** Shows the version dialog; its commit button (id versionchecklib_version_dialog_commit) starts the download. */
    public void executeMission(final Context context) {
        synchronized (MISSIONS) { MISSIONS.add(this); }
        if (versionDialogListener == null) {
            download(context);
            return;
        }
        versionDialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        versionDialog.show();
        int id = context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", context.getPackageName());
        View commit = id == 0 ? null : versionDialog.findViewById(id);
        if (commit != null) commit.setOnClickListener(v -> {
            versionDialog.dismiss();
            download(context);
        });
    }

    public static void cancelAll() {
        synchronized (MISSIONS) {
            for (DownloadBuilder b : MISSIONS) b.cancel();
            MISSIONS.clear();
        }
    }

    private void cancel() {
        cancelled = true;
        main.post(() -> {
            if (versionDialog != null) versionDialog.dismiss();
            if (downloadingDialog != null) downloadingDialog.dismiss();
        });
    }

    private void download(final Context context) {
        if (showDownloadingDialog && downloadingDialogListener != null) {
            downloadingDialog = downloadingDialogListener.getCustomDownloadingDialog(context, 0, uiData);
            downloadingDialog.show();
        }
        final String url = uiData.getDownloadUrl();
        String name = url == null ? "" : Uri.parse(url).getLastPathSegment();
        if (name == null || !name.endsWith(".apk")) name = context.getPackageName() + ".apk";
        final File dir = new File(context.getCacheDir(), "versionchecklib");
        final File apk = new File(dir, name);
        new Thread(() -> {
            try {
                if (forceRedownload || !apk.isFile()) fetch(url, dir, apk);
                if (!cancelled) main.post(() -> finished(context, apk));
            } catch (IOException e) {
                main.post(() -> {
                    if (downloadingDialog != null) downloadingDialog.dismiss();
                });
            } finally {
                synchronized (MISSIONS) { MISSIONS.remove(this); }
            }
        }, "versionchecklib-download").start();
    }

    private void fetch(String url, File dir, File apk) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File tmp = new File(dir, apk.getName() + ".tmp");
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(15000);
        con.setReadTimeout(15000);
        try {
            if (con.getResponseCode() / 100 != 2) throw new IOException("HTTP " + con.getResponseCode());
            long total = con.getContentLengthLong(), done = 0;
            int last = -1;
            try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (cancelled) throw new IOException("cancelled");
                    out.write(buf, 0, n);
                    done += n;
                    final int p = total > 0 ? (int) (done * 100 / total) : 0;
                    if (p != last) {
                        last = p;
                        main.post(() -> {
                            if (downloadingDialog != null && !cancelled) downloadingDialogListener.updateUI(downloadingDialog, p, uiData);
                        });
                    }
                }
            }
            if (!tmp.renameTo(apk)) throw new IOException("cannot write " + apk);
        } finally {
            con.disconnect();
            tmp.delete();
        }
    }

    private void finished(Context context, File apk) {
        if (downloadingDialog != null) {
            downloadingDialogListener.updateUI(downloadingDialog, 100, uiData);
            downloadingDialog.dismiss();
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.fileprovider", apk);
        } catch (RuntimeException e) {
            uri = Uri.fromFile(apk);
        }
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}

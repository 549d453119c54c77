/*
 * The work runs as one Completable on the io scheduler: download opens the zip stream, and unpack
 * writes each entry below the dist folder. Only when both succeed does the main-thread callback
 * record the new version. context and model are kept from construction and read on every call.
 */
package com.pelrovia.supplier.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.model.CheckHtmlModel;
import com.pelrovia.supplier.utils.http.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Brings the web pages up to the version /version/h5-check named: downloads the zip at its
 * download_url, unpacks it into getFilesDir()/supplier/dist/ (where the web view screens load
 * index.html from) and then stores latest_version as the html version.
 */
public class DownLoader {

    private Context context;
    private CheckHtmlModel model;

    public DownLoader(Context context, CheckHtmlModel model) {
        this.context = context;
        this.model = model;
    }

    /**
     * Shows a progress dialog while the pages are fetched and unpacked; a failure leaves the
     * stored version as it was, so the next check tries again.
     */
    public void showDialog() {
        // The dialog cannot be cancelled, so the screen stays blocked until the success or error
        // callback dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content("正在更新页面资源...")
                .progress(true, 0)
                .cancelable(false)
                .show();
        final File distDir = new File(context.getFilesDir(), "supplier/dist");
        // download runs before unpack, so an HTTP failure throws before any file is touched. A
        // failure partway through unpack can leave some files already overwritten.
        Completable.fromAction(() -> unpack(download(), distDir))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    AppContext.setHtmlVersion(model.latestVersion);
                    dialog.dismiss();
                }, e -> {
                    dialog.dismiss();
                    AppContext.showToast("页面资源更新失败");
                });
    }

    private InputStream download() throws IOException {
        Request request = new Request.Builder().url(model.downloadUrl).build();
        // execute is synchronous; it blocks the io thread the Completable subscribed on, not the
        // main thread.
        Response response = ApiClient.getInstance().getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        // The body stream is handed to unpack, whose try-with-resources closes it by closing the
        // ZipInputStream that wraps it.
        return response.body().byteStream();
    }

    private void unpack(InputStream in, File distDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(distDir, entry.getName());
                // Canonical paths resolve ".." and links, so an entry such as "../x" lands outside
                // distDir and is rejected. Adding the separator stops a sibling folder like
                // "dist2" from passing the prefix test.
                String basePath = distDir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here because a directory entry may come after its files
                // or be missing from the archive.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file receives only its own bytes.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}

/*
 * Gives the app a random UUID string that stays the same across launches, kept in a file named
 * INSTALLATION in the app's files directory and cached in a static field after the first read.
 */
package com.pelrovia.supplier.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    private static String installationId;

    /**
     * Synchronized so concurrent first callers in a process create and read the file once; any I/O
     * failure is rethrown wrapped in RuntimeException.
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");

            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                installationId = readFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return installationId;
    }

    private static String readFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int)f.length()];
        f.readFully(bytes);
        f.close();
        // Decoded with the platform default charset, the same one getBytes uses in
        // writeInstallationFile.
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}

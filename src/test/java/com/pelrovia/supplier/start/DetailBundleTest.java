/*
 * Checks that logging in and reaching the home screen downloads the page bundle and unpacks it
 * into the app's files directory. The unpacked index.html must match the backend's served copy
 * byte for byte.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertArrayEquals;

import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.activity.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The start brings the web pages of the detail screens up to the server's version. */
@RunWith(RobolectricTestRunner.class)
public class DetailBundleTest {

    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void theStartDownloadsAndUnpacksThePageBundle() throws Exception {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800008010", "123456"), IndexActivity.class);
        // A non-empty stored html version is the sign that the bundle step has finished.
        AppDriver.waitUntil(() -> !AppContext.getHtmlVersion().isEmpty(), "the page bundle");

        File page = new File(home.getFilesDir(), "supplier/dist/index.html");
        // Reads the file the backend serves from the project's directory and compares it with the
        // unpacked page.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/h5/index.html").toPath()), Files.readAllBytes(page.toPath()));
    }
}

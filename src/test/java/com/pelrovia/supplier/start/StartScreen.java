package com.pelrovia.supplier.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelrovia.supplier.activity.IndexActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What the README's start command runs (through StartApp): the stand-in backend, then the app from
 * its launcher to the home screen; prints the screen's visible texts and, where Robolectric can
 * draw (x86_64), saves it as target/start/home.png. Not a test: surefire leaves it out by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    @BeforeClass
    public static void startBackend() {
        AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppDriver.stopBackend();
    }

    @Test
    public void launcherToHomeScreen() throws Exception {
        IndexActivity home = AppDriver.launchToHome();
        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getClass().getSimpleName() + " ==");
        for (String text : AppDriver.visibleTexts(root)) {
            System.out.println(text);
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start/home.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved " + png.getPath() + " ==");
        }
    }
}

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
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * What the README's start command runs (through StartApp): the stand-in backend, then the app from
 * its launcher to the home screen of a 360x640 dp phone (xhdpi); prints the screen's visible texts
 * and, where Robolectric can draw (x86_64), saves it as target/start/home.png. What the app and its
 * libraries write to standard error (the X5 SDK's traces where Android's getprop is missing,
 * Robolectric's resource notes) goes to target/start/log.txt. Not a test: surefire leaves it out
 * by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @BeforeClass
    public static void startBackend() throws Exception {
        File log = new File("target/start/log.txt");
        log.getParentFile().mkdirs();
        System.setErr(new PrintStream(new FileOutputStream(log), true, "UTF-8"));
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

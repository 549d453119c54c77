package com.pelrovia.supplier.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Entry point of the README's start command: Robolectric has no entry point outside JUnit, so this
 * runs StartScreen through JUnitCore. Drawing needs Robolectric's native graphics, which only
 * x86_64 machines have; elsewhere the texts are printed without a picture.
 */
public final class StartApp {

    public static void main(String[] args) {
        String arch = System.getProperty("os.arch");
        if ("amd64".equals(arch) || "x86_64".equals(arch)) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

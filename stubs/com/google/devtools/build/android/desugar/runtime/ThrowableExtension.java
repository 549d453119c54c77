/*
 * Stand-in for the desugar runtime's ThrowableExtension (injected by the desugar tool, published
 * in no artifact): only printStackTrace, which prints the stack trace as Throwable does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}

/*
 * Stand-in for EasyPermissions 1.x (not served by any Maven registry for the support library):
 * checks runtime permissions with ContextCompat, asks for them through ActivityCompat or the
 * support Fragment (first showing the rationale in a dialog when the system says one should be
 * shown), and sorts the result into PermissionCallbacks.onPermissionsGranted/onPermissionsDenied;
 * when all were granted it also runs the receiver's methods annotated
 * {@code @AfterPermissionGranted(requestCode)}.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /** true when every one of perms is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for perms; the result arrives in the activity's onRequestPermissionsResult. */
    public static void requestPermissions(final Activity host, String rationale, final int requestCode,
                                          final String... perms) {
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(host, perms, requestCode);
            }
        };
        if (shouldShowRationale) {
            showRationale(host, host, rationale, request, requestCode, perms);
        } else {
            request.run();
        }
    }

    /** Asks for perms; the result arrives in the fragment's onRequestPermissionsResult. */
    public static void requestPermissions(final Fragment host, String rationale, final int requestCode,
                                          final String... perms) {
        boolean shouldShowRationale = false;
        for (String perm : perms) {
            shouldShowRationale |= host.shouldShowRequestPermissionRationale(perm);
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                host.requestPermissions(perms, requestCode);
            }
        };
        if (shouldShowRationale) {
            showRationale(host.getActivity(), host, rationale, request, requestCode, perms);
        } else {
            request.run();
        }
    }

    /** For callers holding the host as a plain type (e.g. a Context): it must be an Activity or a support Fragment. */
    public static void requestPermissions(Object host, String rationale, int requestCode, String... perms) {
        if (host instanceof Activity) {
            requestPermissions((Activity) host, rationale, requestCode, perms);
        } else if (host instanceof Fragment) {
            requestPermissions((Fragment) host, rationale, requestCode, perms);
        } else {
            throw new IllegalArgumentException("host must be an Activity or a support Fragment: " + host);
        }
    }

    /** OK asks for the permissions; Cancel reports them all denied to the host. */
    private static void showRationale(Context context, final Object host, String rationale, final Runnable request,
                                      final int requestCode, final String[] perms) {
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode,
                                    new ArrayList<>(Arrays.asList(perms)));
                        }
                    }
                })
                .show();
    }

    /**
     * To be called from onRequestPermissionsResult: tells each receiver that is a
     * PermissionCallbacks which permissions were granted and which denied, and, when none was
     * denied, runs the receiver's methods annotated {@code @AfterPermissionGranted(requestCode)}.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /** Runs the no-argument methods of receiver's class (and superclasses) annotated with requestCode. */
    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        Set<String> done = new HashSet<>();
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation == null || annotation.value() != requestCode || !done.add(method.getName())) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot run " + method.getName()
                            + ": an @AfterPermissionGranted method takes no arguments");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "Cannot run " + method.getName(), e);
                } catch (InvocationTargetException e) {
                    Log.e(TAG, method.getName() + " failed", e.getCause());
                }
            }
        }
    }
}

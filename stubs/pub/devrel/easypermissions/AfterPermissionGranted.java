/*
 * Stand-in for EasyPermissions' AfterPermissionGranted (not served by any Maven registry for the
 * support library): marks a no-argument method that EasyPermissions.onRequestPermissionsResult
 * runs once every permission asked with request code value() was granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}

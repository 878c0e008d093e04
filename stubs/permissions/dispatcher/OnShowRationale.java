// Stand-in for PermissionsDispatcher's OnShowRationale (not served here), written from this app's calls.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for PermissionsDispatcher's @OnShowRationale (the served 4.x takes androidx Fragments only).
 * Marks the method that explains why, given a PermissionRequest to proceed or cancel;
 * the checked-in *PermissionsDispatcher classes call it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    /** The permissions, as Manifest.permission names. */
    String[] value();
}

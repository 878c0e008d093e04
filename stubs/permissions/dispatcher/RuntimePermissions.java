// Stand-in for PermissionsDispatcher's RuntimePermissions (not served here), written from this app's calls.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for PermissionsDispatcher's @RuntimePermissions (the served 4.x takes androidx
 * Fragments only). Marks a class whose *PermissionsDispatcher companion is checked into this
 * tree; no processor runs.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}

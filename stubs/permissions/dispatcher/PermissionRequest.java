// Stand-in for PermissionsDispatcher's PermissionRequest (not served here), written from this app's calls.
package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's PermissionRequest (the served 4.x takes androidx
 * Fragments only): handed to a rationale method, which calls proceed to ask the system again or
 * cancel to give up.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}

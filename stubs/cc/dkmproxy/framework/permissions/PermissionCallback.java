// Stand-in for the aggregator host framework's permission answer.
package cc.dkmproxy.framework.permissions;

public interface PermissionCallback {
    void permissionGranted();

    void permissionDenied();

    void permissionNeverAskAgain();
}

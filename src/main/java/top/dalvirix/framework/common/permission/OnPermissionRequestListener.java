/*
 * Callback pair that reports how a permission request ended, passing back the requested
 * permissions and the request code.
 */
package top.dalvirix.framework.common.permission;

public interface OnPermissionRequestListener {
    /*
     * 权限请求成功
     */
    void onPermissionRequestSuccess(String[] mPermissions, int mRequestCode);

    /**
     * 有权限没有通过
     */
    void onPermissionRequestFail(String[] mPermissions, int mRequestCode);
}

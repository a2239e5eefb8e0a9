// Stand-in for the YY mobile SDK wrapper's event args: the permissions of a user queried.
package com.yy.mobile.sdkwrapper.yylive.event;

public class UserPermissionsResEventArgs {
    private final long uid;
    private final long permission;

    /** perm is 1-based; a permission is held when its bit (perm - 1) is clear. */
    public boolean hasPermission(int perm) {
        return (permission & (0x01L << (perm - 1))) == 0;
    }

    public UserPermissionsResEventArgs(long uid, long permission, Object event) {
        this.uid = uid;
        this.permission = permission;
    }

    public long getUid() {
        return uid;
    }
}

/*
 * Request parameter holding a lock type that is derived from AppLocaleConfig.
 */
package com.gartera.bean.param;

import com.gartera.config.AppLocaleConfig;

public class LockParam {

    private int lockType;

    /**
     * Sets 1 when AppLocaleConfig reports enabled and 0 otherwise. Until this runs, getLockType
     * returns the default 0.
     */
    public void prepareLockTye() {
        if (AppLocaleConfig.getInstance().isEnabled()) {
            this.lockType = 1;
        } else {
            this.lockType = 0;
        }
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }
}

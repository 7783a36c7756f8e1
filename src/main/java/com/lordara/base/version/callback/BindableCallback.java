/*
 * Base for download progress callbacks that need to reach the VersionDialog showing them.
 * bindDialog and setForceUpdate both return this, so they can be chained while the dialog is
 * built, and subclasses read the two fields directly.
 */
package com.lordara.base.version.callback;

import com.lordara.base.version.listener.UpdateCallback;
import com.lordara.base.version.widget.VersionDialog;

/**
 * An UpdateCallback that VersionDialog binds itself to, with the dialog's force flag.
 */
public abstract class BindableCallback implements UpdateCallback {

    protected VersionDialog dialog;
    protected boolean forceUpdate;

    public BindableCallback bindDialog(VersionDialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public BindableCallback setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }
}

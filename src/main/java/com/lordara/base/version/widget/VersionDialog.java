/*
 * A full-screen, non-cancelable update prompt that shows the new version's name and descriptions,
 * with an OK button and a cancel button that can be hidden. OK either installs a file supplied
 * through createForFile or starts a download through VManager with the caller's callback. It then
 * closes the dialog in forced mode, or swaps the buttons for an updating text otherwise. Window
 * focus drives the same states: losing focus shows the updating text, and regaining it restores
 * the buttons or closes the dialog. Showing, OK and cancel each report an event to VersionReporter
 * with the installed and target version codes.
 */
package com.lordara.base.version.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordara.base.BaseResource;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.version.VManager;
import com.lordara.base.version.callback.BindableCallback;
import com.lordara.base.version.listener.UpdateCallback;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.BaseEvent;
import com.lordara.base.version.udp.event.CancelUpdate;
import com.lordara.base.version.udp.event.ClickUpdate;
import com.lordara.base.version.udp.event.ShowHint;
import com.zalnotix.tvlayout.TvFrameLayout;
import com.zalnotix.tvlayout.TvLayoutScaler;
import com.zalnotix.tvlayout.TvLayoutConfig;

import java.io.File;
import java.lang.ref.WeakReference;

public class VersionDialog extends Dialog {
    /**
     * Held weakly so the dialog does not keep the activity alive; once it has been collected, show
     * skips displaying and the OK click skips the update.
     */
    private WeakReference<Activity> activityRef;
    /**
     * May be null from either factory; the first OK click then replaces it with a callback that
     * only shows failure messages, and later clicks reuse that one.
     */
    private UpdateCallback callback;
    /**
     * True makes OK dismiss the dialog and lets VManager.isSkipFocus() suppress the updating text
     * on focus loss; false keeps the dialog open showing the updating text.
     */
    private boolean forceUpdate;
    private AppVInfo info;
    /**
     * Set only by createForFile; when non-null, OK installs it instead of starting a download.
     */
    private File file;

    private Button cancelButton;
    private View bgLeft;
    private View bgRight;
    private TextView updatingView;
    private Button okButton;

    private VersionDialog(Activity context, AppVInfo info, boolean forceUpdate, UpdateCallback callback) {
        super(context);
        // Gives a BindableCallback a handle to this dialog and the force flag before any field of
        // the dialog is assigned.
        if (callback != null && callback instanceof BindableCallback) {
            ((BindableCallback) callback).bindDialog(this).setForceUpdate(forceUpdate);
        }
        activityRef = new WeakReference<>(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);// 不允许返回键关闭dialog
        this.forceUpdate = forceUpdate;
        this.info = info;
        this.callback = callback;
        TvFrameLayout layout = (TvFrameLayout) View.inflate(context, BaseResource.Layout.dialog_version, null);
        TextView hintView = (TextView) layout.findViewById(BaseResource.Id.version_hint);
        TextView versionView = (TextView) layout.findViewById(BaseResource.Id.version_version);
        TextView desView = (TextView) layout.findViewById(BaseResource.Id.version_description);
        bgLeft = layout.findViewById(BaseResource.Id.version_bg_left);
        bgRight = layout.findViewById(BaseResource.Id.version_bg_right);
        updatingView = (TextView) layout.findViewById(BaseResource.Id.version_updating);
        okButton = (Button) layout.findViewById(BaseResource.Id.version_ok);
        cancelButton = (Button) layout.findViewById(BaseResource.Id.version_cancel);
        versionView.setText(info.versionName);
        desView.setText(info.descriptions());
        int currentVCode = AppUtils.getVersionCode(getContext());
        // Without force, an installed version at or below minForceUpdateVersion hides cancel and
        // darkens the background; for example, installed 5 with minimum 7 leaves only OK, while
        // installed 8 keeps both buttons.
        if (!forceUpdate && currentVCode <= info.minForceUpdateVersion) {
            cancelButton.setVisibility(View.GONE);
            applyDarkBackground();
        }
        bindOkClick();
        bindCancelClick();
        applyScale(hintView, versionView, desView, updatingView, okButton, cancelButton);
        setContentView(layout);

    }

    @Override
    public void show() {
        // Makes the window background transparent, full screen and undimmed before it is shown.
        Window w = getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(w.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f;
            w.setAttributes(lp);
        }
        Activity activity = activityRef.get();
        // The dialog appears, and ShowHint is reported, only while the activity exists, is not
        // finishing and AppUtils reports its own package as installed; otherwise show returns
        // without displaying anything.
        if (activity != null && !activity.isFinishing() &&
                AppUtils.isAppInstalled(activity, activity.getPackageName())) {
            reportShowHint();
            super.show();
        }
    }

    private void bindOkClick() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the activity check, so it is counted even when the
                // activity is gone and nothing else happens.
                reportClickUpdate();
                Activity activity = activityRef.get();
                if (activity != null) {
                    if (callback == null) {
                        callback = new UpdateCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onFailure(String message) {
                                AppUtils.showMessage(getContext(), message);
                            }

                            @Override
                            public void onSuccess(String result) {
                            }
                        };
                    }
                    // A prepared file skips the download and goes straight to installation.
                    if (file != null) {
                        AppUtils.installApk(activity, file.getAbsolutePath());
                    } else {
                        VManager.INSTANCE.start(callback, info);
                    }
                    if (forceUpdate) {
                        dismiss();
                    } else {
                        showUpdatingState();
                    }
                }
            }
        });
    }

    private void bindCancelClick() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportCancelUpdate();
                // Only reports and closes; neither the callback nor VManager is told about the
                // cancel.
                dismiss();
            }
        });
    }

    /**
     * Factory for the download flow; a callback that is a BindableCallback gets bound in the
     * constructor.
     */
    public static VersionDialog create(Activity activity, final AppVInfo info, boolean forceUpdate,
                                       UpdateCallback callback) {
        return new VersionDialog(activity, info, forceUpdate, callback);
    }

    /**
     * Builds the dialog with no callback, so no BindableCallback is bound in this flow.
     */
    public static VersionDialog createForFile(Activity activity, final AppVInfo info, boolean forceUpdate,
                                          File file) {
        VersionDialog dialog = new VersionDialog(activity, info, forceUpdate, null);
        // OK installs this file instead of downloading.
        dialog.file = file;
        return dialog;
    }

    private void applyScale(View... children) {
        for (View child : children) {
            // Scales each view from a 1920x1080 design to the configured screen; for example, on
            // 1280x720 both factors are 1280/1920 = 720/1080 ≈ 0.667.
            TvLayoutScaler.scale(child, child.getLayoutParams(), TvLayoutConfig.screenWidth / 1920f, TvLayoutConfig.screenHeight / 1080f);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus switches to the updating text; in forced mode, VManager.isSkipFocus() can
        // suppress that switch.
        if (hasFocus) {
            onFocusAcquired();
        } else {
            if (forceUpdate) {
                if (!VManager.INSTANCE.isSkipFocus()) {
                    showUpdatingState();
                }
            } else {
                showUpdatingState();
            }
        }
    }

    /**
     * In forced mode, regaining focus after the updating text was shown closes the dialog 200 ms
     * later; otherwise both buttons come back. In optional mode OK and cancel are restored, but a
     * cancel hidden in the constructor stays hidden.
     */
    private void onFocusAcquired() {
        if (forceUpdate) {
            if (updatingView.getVisibility() == View.VISIBLE) {
                // Handler() binds to the calling thread's looper, here the main thread that
                // delivers focus changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
            }
        } else {
            updatingView.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            if (AppUtils.getVersionCode(getContext()) > info.minForceUpdateVersion) {
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Shared by OK in optional mode and by focus loss; in forced mode, onFocusAcquired checks
     * updatingView's visibility to decide whether to close.
     */
    private void showUpdatingState() {
        okButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        updatingView.setVisibility(View.VISIBLE);
    }

    /**
     * Used only when the constructor hides cancel.
     */
    private void applyDarkBackground() {
        int bgColor = getContext().getResources().getColor(BaseResource.Color.version_black_dark);
        bgLeft.setBackgroundColor(bgColor);
        bgRight.setBackgroundResource(BaseResource.Drawable.version_dialog_bg_dark);
    }

    private void reportShowHint() {
        // ShowHint carries whether the prompt is optional, which is the negation of forceUpdate.
        reportEvent(new ShowHint(!forceUpdate));
    }

    private void reportClickUpdate() {
        reportEvent(new ClickUpdate());
    }

    private void reportCancelUpdate() {
        reportEvent(new CancelUpdate());
    }

    /**
     * Each event carries the installed version code, read at report time, and the target
     * versionCode from info.
     */
    private void reportEvent(BaseEvent event) {
        int vCode = AppUtils.getVersionCode(getContext());
        int targetCode = info.versionCode;
        VersionReporter.INSTANCE.report(getContext(), event, vCode, targetCode);
    }
}

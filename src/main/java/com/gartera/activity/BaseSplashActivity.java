/*
 * Splash screen base that waits on four separate conditions before leaving: the splash animation,
 * the optional ad image, the login started through SplashPresenter, and an area-code event from
 * the event bus. Each callback sets its flag and calls tryFinishSplash. That method calls
 * handleResult with the stored login outcome once all four flags are true, provided the activity
 * is resumed and not finishing. showMaterial takes the ad path and times the ad's end, while
 * onNoMaterial plays the logo or clip-fill animation. Subclasses supply the clip-fill choice, the
 * area-code failure handling and what each outcome does.
 */
package com.gartera.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordara.base.timer.TimerManager;
import com.gartera.res.ResourceIds;
import com.gartera.config.AppLocaleConfig;
import com.gartera.data.manager.AreaCodeManager;
import com.gartera.data.presenter.SplashPresenter;
import com.gartera.util.report.ReportHelper;
import com.gartera.util2.UrlUtil;
import com.gartera.view.contract.SplashContract;
import com.gartera.ui.view.ClipFillView;
import com.gartera.ui.view.RecycleImageView;
import com.gartera.ui.widget.LogoView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public abstract class BaseSplashActivity extends GarteraActivity implements SplashContract.SplashView,ClipFillView.OnClipFillListener,LogoView.AnimationFinishListener {
    private LogoView logoView;
    private TextView versionText;
    private RecycleImageView adImageView;
    private RecycleImageView splashImageView;
    private RelativeLayout splashBg;
    private ClipFillView clipFillView;
    /**
     * These are the four gates that tryFinishSplash checks together. onCreate, showMaterial and
     * onNoMaterial may set some of them back to false; every other callback only sets them true.
     */
    private boolean adEnded = false;
    private boolean splashEnded = false;
    private boolean loginEnded = false;
    private boolean areaCodeOk = false;
    /**
     * Login outcome passed to handleResult: 1 onLoaded, 2 onGoGuide, 3 onGoHome, 4 onErrorCode. It stays -1
     * until a login callback runs.
     */
    private int endResult = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning here skips the layout, the view lookups and the login start, so the view
        // fields stay null and the presenter is never created.
        if (shouldSkipSplash()) return;

        // 上报打开直播
        ReportHelper.getInstance().reportOpenLive();

        AppLocaleConfig.getInstance().setEnabled(false);
        setContentView(ResourceIds.LayoutIds.activity_splash);

        // 使用的控件
        splashBg = (RelativeLayout) findViewById(ResourceIds.ViewIds.splash_bg);
        logoView = (LogoView) findViewById(ResourceIds.ViewIds.logo_view);
        clipFillView= (ClipFillView) findViewById(ResourceIds.ViewIds.splash_clip_fill_view);
        versionText = (TextView) findViewById(ResourceIds.ViewIds.splash_version_text_view);
        adImageView = (RecycleImageView) findViewById(ResourceIds.ViewIds.splash_ad_image_view);
        splashImageView = (RecycleImageView) findViewById(ResourceIds.ViewIds.splash_image_view);


        loginEnded = false;

        // Login starts only after the views are bound, because callbacks such as showVersion write
        // to those views.
        new SplashPresenter(this).onLoginStart();

        //初始化SDK
        initSdk();
    }


    protected void initSdk(){
    }


    /**
     * Subclasses return true to make onCreate stop right after the base setup, before any splash
     * work.
     */
    protected boolean shouldSkipSplash() {
        return false;
    }

    @Override
    protected String getPageName() {
        return getString(ResourceIds.StringIds.activity_name_splash);
    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A check skipped while paused runs again here.
        tryFinishSplash();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onNetworkAvailable() {
    }

    @Override
    protected void onNetworkUnavailable() {

    }

    @Override
    public void showVersion(String version) {
        versionText.setVisibility(View.VISIBLE);
        versionText.setText(getString(ResourceIds.StringIds.global_version_string, version));
    }

    /**
     * On the ad path the splash counts as done at once, and adEnded waits for AdEndTimer. The
     * timer starts only when Glide reports that the image loaded or failed. In clip-fill mode the
     * view is hidden, but its animation is still started.
     */
    @Override
    public void showMaterial(String imageUrl) {
        adEnded = false;
        splashEnded = true;
        versionText.setVisibility(View.GONE);
        if (isClipFillMode()){
            clipFillView.setVisibility(View.GONE);
            clipFillView.startClipFill();
        }else {
            logoView.setVisibility(View.GONE);
        }
        adImageView.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(UrlUtil.resolveUrl(imageUrl))
                .listener(new AdLoadListener())
                .into(adImageView);
    }

    /**
     * On the no-ad path adEnded is met at once, and splashEnded waits for the animation. The
     * animation reports back to this activity, which is registered as its listener; onFinished and
     * onSplashDismissed then set the flag.
     */
    @Override
    public void onNoMaterial() {
        adEnded = true;
        splashEnded = false;
        adImageView.setVisibility(View.GONE);
        if (isClipFillMode()){
            clipFillView.setVisibility(View.VISIBLE);
            clipFillView.setOnClipFillListener(this);
            clipFillView.startClipFill();
        }else {
            logoView.setVisibility(View.VISIBLE);
            logoView.setAnimatorPlayListener(this);
            logoView.startAnimation();
        }
    }

    /**
     * Every login outcome marks login as done and overwrites endResult, so the last outcome to
     * arrive before the finish is the one handled.
     */
    @Override
    public void onLoaded() {
        loginEnded = true;
        endResult = 1;
        tryFinishSplash();
    }

    @Override
    public void onGoGuide() {
        loginEnded = true;
        endResult = 2;
        tryFinishSplash();
    }

    @Override
    public void onGoHome() {
        loginEnded = true;
        endResult = 3;
        tryFinishSplash();
    }

    @Override
    public void onErrorCode(int errorCode) {
        loginEnded = true;
        endResult = 4;
        tryFinishSplash();
    }

    @Override
    public void onResultCode(int errorCode) {
        // A user-info failure also reaches onErrorCode with the same code.
    }

    @Override
    public void onFinished() {
        splashEnded = true;
        tryFinishSplash();
    }

    @Override
    public void onSplashDismissed() {
        splashEnded = true;
        tryFinishSplash();
    }

    /**
     * Worked case with an ad: showMaterial sets splashEnded, and AdEndTimer sets adEnded five
     * seconds after the image loads. onGoHome sets loginEnded with endResult 3, and an
     * AreaCodeOkEvent with a true result sets areaCodeOk. Whichever of these comes last calls
     * handleResult(3). The resumed flag comes from GarteraActivity, which already sets it true in
     * onCreate.
     */
    private void tryFinishSplash() {

        // While paused or finishing, the check is skipped but the flags stay set, so a later
        // callback or onResume can still complete it.
        if (!resumed || isFinishing()) {
            return;
        }

        Log.e("BaseSplashActivity", "isSplashEnd:" + splashEnded);
        Log.e("BaseSplashActivity", "isAdEnd:" + adEnded);
        Log.e("BaseSplashActivity", "isLoginEnd:" + loginEnded);
        Log.e("BaseSplashActivity", "isHaveAreaCode:" + areaCodeOk);
        if (splashEnded && adEnded && loginEnded && areaCodeOk) {
            handleResult(endResult);
        }
    }

    @Override
    public void setLoading(boolean adExist) {

    }

    /**
     * This only re-runs the finish check; the list of ids is ignored.
     */
    @Override
    public void showErrors(List<Integer> typeIdList) {
        tryFinishSplash();
    }

    /**
     * Back presses are swallowed and super is not called, so the back key cannot close the splash.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * This re-requests the areas. areaCodeOk changes only when an AreaCodeOkEvent with a true
     * result reaches onEvent.
     */
    protected void reloadData() {
        AreaCodeManager.getInstance().requestAreas();
    }

    /**
     * Both callbacks return false, which under Glide's listener contract lets Glide finish the
     * request itself on the target.
     */
    private class AdLoadListener implements com.bumptech.glide.request.RequestListener {

        @Override
        public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
            // A failed ad ends like a shown one, else the splash would wait for it forever.
            new AdEndTimer().schedule(5);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            // 广告展示5秒
            new AdEndTimer().schedule(5);
            return false;
        }
    }

    /**
     * A one-shot task that marks the ad as done after its delay and re-checks the finish. Each
     * listener callback creates a new instance, so the unschedule inside schedule cancels only
     * this same instance if it was already queued. For example, schedule(5) queues it for 5 * 1000
     * = 5000 ms.
     */
    private class AdEndTimer extends TimerManager.Task {
        @Override
        protected void onActive() {
            adEnded = true;
            tryFinishSplash();
        }

        void schedule(int delaySeconds) {
            unschedule();
            TimerManager.getInstance().schedule(this, delaySeconds * 1000);
        }

        void unschedule() {
            TimerManager.getInstance().cancel(this);
        }
    }

    /**
     * 是否是裁剪模式 true 裁剪  false 不裁剪
     */
    protected abstract boolean isClipFillMode();

    protected void onAreaCodeReady(){
        areaCodeOk = true;
        tryFinishSplash();
    }

    protected abstract void onAreaCodeFailed();

    protected abstract void handleResult(int result);

    /**
     * Delivered on the main thread, and only while registered, which is between onStart and onStop
     * in GarteraActivity.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(com.gartera.event.AreaCodeOkEvent event) {
        // isResult chooses between the ready path, which opens the last gate, and the subclass
        // failure hook, which leaves areaCodeOk false.
        if (event.isResult()){
            onAreaCodeReady();
        }else {
            onAreaCodeFailed();
        }
    }
}

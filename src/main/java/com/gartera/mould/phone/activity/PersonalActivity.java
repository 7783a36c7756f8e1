/*
 * Shows the signed-in account page: account name, balance, a package list that opens and closes,
 * and entries that lead to recharge, purchase, language, child-lock, web and logout screens.
 * onCreate wraps a ListView with an inflated header (balance and package toggle) and footer
 * (action items), so these controls scroll together with the package rows. refreshView rereads
 * Session and the config singletons on every resume and on each UserInfoUpdate event, and empties
 * the package list each time. Clicking the package item toggles expanded, which fills the shared
 * packages list from Session or clears it, then notifies the adapter.
 */
package com.gartera.mould.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartera.Session;
import com.gartera.activity.WebActivity;
import com.gartera.bean.response.account.PackagesBean;
import com.gartera.config.AppLocaleConfig;
import com.gartera.config.LiveTvConfig;
import com.gartera.event.UserInfoUpdate;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.adapter.MyPackageAdapter;
import com.gartera.mould.phone.widget.TitleView;
import com.gartera.util2.IntentUtil;
import com.zalnotix.tvlayout.TvLayoutConfig;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends PhoneBaseActivity implements View.OnClickListener {
    private ListView packageListView;
    private TextView accountNameView;
    private TextView balanceView;
    private TitleView titleView;
    private ImageView packageMoreIcon;
    private ImageView webIconView;

    private ImageView lockIconView;
    private TextView exitAccountView;
    private View noPackageView;
    private View topHeaderView;
    private View headerView;
    private View footerView;
    private View myPackageItem;
    private View balanceItem;
    private View rechargeItem;
    private View buyItem;
    private View languageItem;
    private View lockItem;
    private View spaceView;

    /**
     * True while the package rows are open; each click on the package item flips it, and
     * refreshView leaves it and the arrow icon unchanged.
     */
    private boolean expanded;

    private MyPackageAdapter packageAdapter;

    /**
     * The same list object is handed to the adapter, and onClick changes it in place before
     * calling notifyDataSetChanged, so it must remain the list the current adapter holds.
     */
    private List<PackagesBean> packages;

    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persional);
        packageListView = findViewById(R.id.package_list_view);
        topHeaderView = findViewById(R.id.top_header);

        // Inflated without a parent, so the root's layout_ attributes from XML are not applied;
        // the ListView supplies its own params when the view is added as a header or footer.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_layout, null);
        noPackageView = headerView.findViewById(R.id.no_package);
        packageMoreIcon = headerView.findViewById(R.id.my_package_more);
        balanceItem = headerView.findViewById(R.id.balance_item);
        myPackageItem = headerView.findViewById(R.id.my_package_item);
        balanceView = headerView.findViewById(R.id.balance);

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
        webIconView = footerView.findViewById(R.id.web_icon);
        buyItem = footerView.findViewById(R.id.buy_item);
        languageItem = footerView.findViewById(R.id.language_item);
        lockItem = footerView.findViewById(R.id.lock_item);
        lockIconView = footerView.findViewById(R.id.icon_lock);

        exitAccountView = footerView.findViewById(R.id.exit_account);
        rechargeItem = footerView.findViewById(R.id.recharge_item);

        // Added here, before refreshView first calls setAdapter; on platforms before API 19,
        // adding a header after an adapter is set throws.
        packageListView.addHeaderView(headerView);
        packageListView.addFooterView(footerView);

        accountNameView = findViewById(R.id.account_name);
        titleView = findViewById(R.id.title_view);
        spaceView = findViewById(R.id.space);

        packageListView.setHeaderDividersEnabled(false);
        packageListView.setFooterDividersEnabled(false);

        myPackageItem.setOnClickListener(this);
        rechargeItem.setOnClickListener(this);
        buyItem.setOnClickListener(this);
        balanceItem.setOnClickListener(this);
        exitAccountView.setOnClickListener(this);
        webIconView.setOnClickListener(this);
        languageItem.setOnClickListener(this);
        lockItem.setOnClickListener(this);

        titleView.setTitle("");

        loadHeaderBackground();
    }

    // Decodes the header background at half size in RGB_565 to save memory.
    private void loadHeaderBackground() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // A sample size of 2 halves each dimension, leaving a quarter of the pixels, and RGB_565
        // uses 2 bytes per pixel instead of 4 and keeps no alpha.
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        topHeaderView.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.personal_background, options)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(UserInfoUpdate event) {
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance and the entries' visibility are read again after
        // returning from screens opened here, such as recharge.
        refreshView();
    }

    private void refreshView() {
        Session session = Session.getInstance();

        accountNameView.setText(session.getAccount());

        // Appending "" converts the value to a String, so setText treats it as text.
        balanceView.setText(session.getRate() + "");

        // The list is emptied and a fresh adapter is set on each refresh, so no package rows show
        // after a resume until the package item is clicked again.
        if (packages == null) {
            packages = new ArrayList<>();
        }
        packages.clear();

        packageAdapter = new MyPackageAdapter(this, packages);

        packageListView.setAdapter(packageAdapter);

        webUrl = getString(R.string.web_view_url);
        // An empty web_view_url hides the web icon; otherwise the URL stays in webUrl for onClick
        // to send to WebActivity.
        if (TextUtils.isEmpty(webUrl)) {
            webIconView.setVisibility(View.GONE);
        } else {
            webIconView.setVisibility(View.VISIBLE);
        }

        // The buy entry appears only when LiveTvConfig reports packages.
        if (LiveTvConfig.getInstance().isHavePackage()) {
            buyItem.setVisibility(View.VISIBLE);
        } else {
            buyItem.setVisibility(View.GONE);
        }

        // The lock icon width depends on whether it shows the locked or unlocked image.
        if (AppLocaleConfig.getInstance().isEnabled()) {
            lockIconView.setImageResource(R.drawable.child_unlocked);
            ViewGroup.LayoutParams layoutParams = lockIconView.getLayoutParams();
            // Widths are design units scaled by TvLayoutConfig.scale. For example, a ratio of 1.5
            // gives 93 px for the unlocked image and 69 px for the locked one.
            layoutParams.width = (int) (62 * TvLayoutConfig.scale);
            lockIconView.setLayoutParams(layoutParams);
        } else {
            lockIconView.setImageResource(R.drawable.child_locked);
            ViewGroup.LayoutParams layoutParams = lockIconView.getLayoutParams();
            layoutParams.width = (int) (46 * TvLayoutConfig.scale);
            lockIconView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_name_personal);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity with the fields set in onCreate; rechargeItem and
        // balanceItem both open RechargeActivity.
        if (view == myPackageItem) {
            expanded = !expanded;
            if (expanded) {
                spaceView.setVisibility(View.GONE);
                Session session = Session.getInstance();

                packages.clear();

                // Null or empty Session packages show the no-package view instead of any rows.
                if (session.getPackages() != null && session.getPackages().size() > 0) {
                    packages.addAll(session.getPackages());
                    packageAdapter.notifyDataSetChanged();

                    noPackageView.setVisibility(View.GONE);
                } else {
                    noPackageView.setVisibility(View.VISIBLE);
                }

                packageMoreIcon.setImageResource(R.drawable.up_gray);
            } else {
                // Closing restores the spacer, hides the no-package view, removes the rows and
                // turns the arrow back down.
                spaceView.setVisibility(View.VISIBLE);
                noPackageView.setVisibility(View.GONE);
                packages.clear();
                packageAdapter.notifyDataSetChanged();
                packageMoreIcon.setImageResource(R.drawable.down_gray);
            }
        } else if (view == buyItem) {
            startActivity(new Intent(this, BuyPackageActivity.class));
        } else if (view == rechargeItem || view == balanceItem) {
            startActivity(new Intent(this, RechargeActivity.class));
        } else if (view == exitAccountView) {
            // Session is cleared before the login/register screen is opened through IntentUtil.
            Session.getInstance().clear();
            IntentUtil.startActivity(this, new Intent(this, LoginRegisterActivity.class));
        } else if (view == webIconView) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_view_activity_url", webUrl);
            startActivity(intent);
        } else if (view == languageItem) {
            startActivity(new Intent(this, ChangeLanguageActivity.class));
        } else if (view == lockItem) {
            startActivity(new Intent(this, UnlockedActivity.class));
        }
    }
}

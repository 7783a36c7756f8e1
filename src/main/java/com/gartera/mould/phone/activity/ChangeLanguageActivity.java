/*
 * Screen that lists six fixed languages and hands them to LanguageAdapter. Each LanguageBean gets
 * its locale and a flag telling whether it equals the locale read from AppLocaleConfig.
 */
package com.gartera.mould.phone.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import com.gartera.bean.LanguageBean;
import com.gartera.config.AppLocaleConfig;
import com.gartera.mould.phone.R;
import com.gartera.mould.phone.adapter.LanguageAdapter;
import com.gartera.mould.phone.widget.TitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChangeLanguageActivity extends PhoneBaseActivity {

    private ListView languageListView;
    private TitleView titleView;

    private List<LanguageBean> languages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        languageListView = (ListView) findViewById(R.id.language_list_view);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setBackIcon(R.mipmap.back_black);
        titleView.setTitle(getString(R.string.change_language_item), ContextCompat.getColor(this, R.color.black));

        // Locale.equals compares language, country and variant, so a flag needs an exact match: a
        // configured zh_CN matches SIMPLIFIED_CHINESE, while en_US matches no row because ENGLISH
        // carries no country.
        Locale serverLocale = AppLocaleConfig.getInstance().getLocale();
        languages = new ArrayList<>();
        // The order of these adds is the order of the list passed to the adapter.
        languages.add(new LanguageBean(Locale.SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE.equals(serverLocale)));
        languages.add(new LanguageBean(Locale.TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE.equals(serverLocale)));
        languages.add(new LanguageBean(Locale.ENGLISH, Locale.ENGLISH.equals(serverLocale)));
        languages.add(new LanguageBean(Locale.JAPANESE, Locale.JAPANESE.equals(serverLocale)));
        languages.add(new LanguageBean(Locale.KOREAN, Locale.KOREAN.equals(serverLocale)));
        // Vietnamese has no Locale constant, so it is built from language vi and country VN; only
        // vi_VN is flagged, not a bare vi.
        Locale vietnameseLocale = new Locale("vi", "VN");
        languages.add(new LanguageBean(vietnameseLocale, vietnameseLocale.equals(serverLocale)));
        LanguageAdapter languageAdapter = new LanguageAdapter(this, languages);
        languageListView.setAdapter(languageAdapter);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_name_change_language);
    }
}

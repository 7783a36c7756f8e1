/*
 * Lists languages, each named in its own language. A tap stores the chosen locale and opens the
 * live activity. The row's Locale is put on the name view as its tag and onClick reads it back, so
 * binding and click handling depend on that tag.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartera.bean.LanguageBean;
import com.gartera.config.AppLocaleConfig;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.activity.LivePhoneActivity;
import com.gartera.util2.IntentUtil;

import java.util.List;
import java.util.Locale;

public class LanguageAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<LanguageBean> languages;

    public LanguageAdapter(Context context, List<LanguageBean> languageBeans) {
        this.context = context;
        this.languages = languageBeans;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.adapter_language, parent, false);
            holder = new LanguageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }
        LanguageBean languageBean = languages.get(position);
        Locale locale = languageBean.getLocale();
        // Simplified and traditional Chinese get fixed labels. Any other locale is named by its
        // display language in that same locale, e.g. Spanish shows "español".
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            holder.nameView.setText("简体中文");
        } else if (Locale.TRADITIONAL_CHINESE.equals(locale)) {
            holder.nameView.setText("繁體中文");
        } else {
            String language = locale.getDisplayLanguage(locale);
            if (!TextUtils.isEmpty(language) && language.length() > 0) {
                // Only the first character is upper-cased, using the locale's rules, so "español"
                // becomes "Español". An empty name is left as it is.
                language = language.substring(0, 1).toUpperCase(locale) + language.substring(1, language.length());
            }
            holder.nameView.setText(language);
        }
        // Set in both branches because a recycled row may carry another language's selected state.
        if (languageBean.isCurrent()) {
            holder.nameView.setSelected(true);
        } else {
            holder.nameView.setSelected(false);
        }
        holder.nameView.setTag(locale);
        holder.nameView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The cast relies on getView having put a Locale on this view as its tag.
        Locale locale = (Locale) v.getTag();
        AppLocaleConfig.getInstance().setLocale(locale);
        IntentUtil.startActivity(context, new Intent(context, LivePhoneActivity.class));
    }

    static class LanguageViewHolder {
        TextView nameView;

        public LanguageViewHolder(View view) {
            nameView = (TextView) view.findViewById(ResourceIds.id.language_name);
        }
    }
}

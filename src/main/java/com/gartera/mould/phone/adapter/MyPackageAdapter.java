/*
 * Shows the packages the account holds, each with a name and an expiry line, and reuses recycled
 * rows through a holder kept as the view's tag.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartera.bean.response.account.PackagesBean;
import com.gartera.mould.phone.ResourceIds;

import java.util.List;

public class MyPackageAdapter extends BaseAdapter {

    private Context context;
    private List<PackagesBean> packages;

    public MyPackageAdapter(Context context, List<PackagesBean> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        // The list must not be null; there is no empty fallback here.
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPackageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.adapter_my_package, parent, false);
            holder = new MyPackageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyPackageViewHolder) convertView.getTag();
        }

        PackagesBean bean = packages.get(position);
        holder.nameView.setText(bean.getName());
        // The localized prefix is followed directly by getExpires(), with no space added, so any
        // separator has to come from the string resource.
        holder.expiresView.setText(context.getString(ResourceIds.string.settings_package_recharge_success_until) + bean.getExpires());

        return convertView;
    }

    /**
     * Holds the name and expiry views and keeps the name on a single line.
     */
    static class MyPackageViewHolder {
        TextView nameView;
        TextView expiresView;

        public MyPackageViewHolder(View view) {
            nameView = view.findViewById(ResourceIds.id.package_name);
            expiresView = view.findViewById(ResourceIds.id.out_date);
            nameView.setSingleLine(true);
        }
    }
}

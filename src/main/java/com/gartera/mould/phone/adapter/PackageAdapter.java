/*
 * Lists the packages on offer, each with a name and a price, and reuses recycled rows through a
 * holder kept as the view's tag. It reads the PackagesBean type nested in the package list
 * response, not the account one used by MyPackageAdapter.
 */
package com.gartera.mould.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartera.bean.response.account.PackageListResponse;
import com.gartera.mould.phone.ResourceIds;

import java.util.List;

public class PackageAdapter extends BaseAdapter {

    private Context context;
    private List<PackageListResponse.PackagesBean> packages;

    public PackageAdapter(Context context, List<PackageListResponse.PackagesBean> packages) {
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
        PackageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.layout.adapter_buy_package, parent, false);
            holder = new PackageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }
        PackageListResponse.PackagesBean bean = packages.get(position);
        holder.nameView.setText(bean.getName());
        // Concatenation turns the price into text exactly as its string form gives it, e.g. a
        // numeric 9.9 shows as "9.9", with no currency or rounding added.
        holder.priceView.setText("" + bean.getPrice());
        return convertView;
    }

    /**
     * Caches the name and price views of one row.
     */
    static class PackageViewHolder {
        TextView nameView;
        TextView priceView;

        public PackageViewHolder(View view) {
            nameView = (TextView) view.findViewById(ResourceIds.id.package_name);
            priceView = (TextView) view.findViewById(ResourceIds.id.package_price);
        }
    }
}

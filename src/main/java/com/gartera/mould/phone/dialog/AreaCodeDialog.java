/*
 * Full-screen list dialog that offers the areas held by AreaCodeManager and broadcasts the one
 * picked. The constructor copies the manager's areas into its own areaCodes list, and the adapter
 * displays that list. refresh later replaces that same list's contents in place, so the adapter
 * keeps its reference. Tapping a row saves the area's id in VodInfoSp, posts an
 * AreaCodeSelectedEvent on the default EventBus and closes the dialog.
 */
package com.gartera.mould.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gartera.bean.AreaBean;
import com.gartera.data.manager.AreaCodeManager;
import com.gartera.event.AreaCodeSelectedEvent;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.adapter.AreaCodeAdapter;
import com.gartera.util2.VodInfoSp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeDialog extends Dialog implements AdapterView.OnItemClickListener {
    private ListView listView;
    private List<AreaBean> areaCodes;

    private AreaCodeAdapter adapter;

    public AreaCodeDialog(Context context) {
        this(context, ResourceIds.style.area_code_dialog);
    }

    public AreaCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(ResourceIds.layout.dialog_area_code);
        Window window = getWindow();
        window.setGravity(Gravity.FILL);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        listView = (ListView) findViewById(ResourceIds.id.area_code_listview);
        // A list owned by the dialog is given to the adapter; a null or empty result from the
        // manager leaves it empty.
        areaCodes = new ArrayList<>();
        List<AreaBean> areas = AreaCodeManager.getInstance().getAreas();
        if (areas != null && areas.size() > 0) {
            areaCodes.addAll(areas);
        }

        adapter = new AreaCodeAdapter(context, areaCodes);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes areaCodes directly because that is the list the adapter shows.
        AreaBean areaCodeBean = areaCodes.get(position);
        VodInfoSp.getInstance().putInt("vod_area_old_select_code_key", areaCodeBean.getId());
        EventBus.getDefault().post(new AreaCodeSelectedEvent(areaCodeBean));
        dismiss();
    }

    public void refresh() {
        List<AreaBean> areas = AreaCodeManager.getInstance().getAreas();
        if (areas != null && areas.size() > 0) {
            // Clearing happens only when new data exists, so a null or empty result from the
            // manager keeps the current rows rather than blanking the list.
            areaCodes.clear();
            areaCodes.addAll(areas);
            adapter.notifyDataSetChanged();
        }
    }
}

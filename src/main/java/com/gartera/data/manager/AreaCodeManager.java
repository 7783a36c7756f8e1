/*
 * Fetches the area list from the server, caches it as JSON in VodInfoSp under "vod_area_code_key",
 * and answers which area is selected or which one matches an id. requestAreas allows one request
 * at a time. onSuccess or onError clears the loading flag and posts an AreaCodeOkEvent carrying
 * the outcome. getAreas fills the in-memory list from the stored JSON on first use. onSuccess
 * replaces that list and pushes the new area code to Session and LiveTvConfig.
 */
package com.gartera.data.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.gartera.Session;
import com.gartera.bean.AreaBean;
import com.gartera.bean.response.AreaCodeResponse;
import com.gartera.config.LiveTvConfig;
import com.gartera.event.AreaCodeOkEvent;
import com.gartera.http.request.user.AreaCodeRequest;
import com.gartera.http.request.BasePresenter;
import com.gartera.util2.VodInfoSp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeManager extends BasePresenter {

    private static AreaCodeManager instance;

    public static AreaCodeManager getInstance() {
        synchronized (AreaCodeManager.class) {
            if (instance == null) {
                instance = new AreaCodeManager();
            }
            return instance;
        }
    }

    private List<AreaBean> areas;
    /**
     * True while a request is in flight, so repeated requestAreas calls are ignored until either
     * callback resets it.
     */
    private boolean loading = false;

    /**
     * 请求地址信息
     */
    public void requestAreas() {
        if (!loading) {
            loading = true;
            new AreaCodeRequest().execute(this, AreaCodeResponse.class);
        }
    }

    /**
     * 获取地址类表
     */
    public List<AreaBean> getAreas() {
        // The stored JSON is read only while the field is null. After that, the cached list is
        // returned, possibly empty, until onSuccess replaces it. A Gson parse exception is not
        // caught here.
        if (areas == null) {
            areas = new ArrayList<>();

            String savedString = VodInfoSp.getInstance().getString("vod_area_code_key");
            if (!TextUtils.isEmpty(savedString)) {
                AreaCodeResponse response = new Gson().fromJson(savedString, AreaCodeResponse.class);
                if (response != null && response.getAreaBeanList() != null) {
                    areas.addAll(response.getAreaBeanList());
                }
            }
        }
        return areas;
    }

    /**
     * 获得已选中地区
     */
    public AreaBean getSelectedArea() {
        AreaBean selectArea = null;
        List<AreaBean> areas = getAreas();
        // A stored id of 0, which is also the default when nothing is stored, means no saved
        // choice, so the server's isCheck flag of "1" decides instead.
        int areaId = VodInfoSp.getInstance().getInt("vod_area_old_select_code_key", 0);
        if (areas != null && areas.size() > 0) {
            if (areaId != 0) {
                int length = areas.size();
                for (int index = 0; index < length; index++) {
                    if (areaId == areas.get(index).getId()) {
                        selectArea = areas.get(index);
                        break;
                    }
                }
            } else {
                int length = areas.size();
                for (int index = 0; index < length; index++) {
                    if ("1".equals(areas.get(index).getIsCheck())) {
                        selectArea = areas.get(index);
                        break;
                    }
                }
            }

            // Falls back to the first area when nothing matches. For example, a stored id of 7
            // with areas [3, 5] selects area 3. Null comes back only when the list is empty.
            if (selectArea == null) {
                selectArea = areas.get(0);
            }
        }
        return selectArea;
    }

    /**
     * 查找指定地区
     */
    public AreaBean findArea(String area_id) {
        List<AreaBean> areas = getAreas();
        if (!TextUtils.isEmpty(area_id) && areas != null && areas.size() > 0) {
            int length = areas.size();
            for (int index = 0; index < length; index++) {
                // Ids are compared as decimal strings, so "05" does not match id 5.
                if(area_id.equals("" + areas.get(index).getId())){
                    return areas.get(index);
                }
            }
        }
        return null;
    }

    @Override
    public void onSuccess(String tag, Object object) {
        loading = false;
        if (object instanceof AreaCodeResponse) {
            AreaCodeResponse response = (AreaCodeResponse) object;
            // The raw response is stored, so a later process whose getAreas reads from storage
            // starts from this list.
            VodInfoSp.getInstance().putString("vod_area_code_key", new Gson().toJson(object));
            if (areas != null) {
                // The old list object is emptied before the field moves to a new one. A list that
                // a caller got earlier from getAreas therefore turns empty here.
                areas.clear();
                areas = null;
            }
            areas = new ArrayList<>();
            if (response.getAreaBeanList() != null) {
                areas.addAll(response.getAreaBeanList());
            }

            saveAreaCode(response.getAreaCode());
            EventBus.getDefault().post(new AreaCodeOkEvent(true));
        }
    }

    @Override
    public void onError(String tag, int errorCode, Object object) {
        loading = false;
        // A failure leaves the cached list and the stored JSON as they were.
        EventBus.getDefault().post(new AreaCodeOkEvent(false));
    }

    /**
     * 保存当前地址信息
     */
    private void saveAreaCode(String areaCode) {
        Session.getInstance().setAreaCodeStr(areaCode);

        LiveTvConfig config = LiveTvConfig.getInstance();
        // Wrapping the code in pipes makes contains match a whole pipe-separated entry. For
        // example, code "AB" becomes "|AB|", which is found in "|CD|AB|" but not in "|ABC|".
        String areaCodeKey = "|" + areaCode + "|";
        boolean visible = !config.getRegisterEmailExcludeAreas().contains(areaCodeKey);
        Log.e("AreaCodeManager", areaCode + "\n" + areaCodeKey);
        Log.e("AreaCodeManager", "isContains:" + visible);
        // A code found in the exclude string turns visibility off, and any other code turns it on.
        config.setVisible(visible);
    }
}

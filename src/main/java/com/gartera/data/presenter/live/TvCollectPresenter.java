/*
 * Adds a channel to or removes it from the user's collection on the server and mirrors the change
 * locally. Each call stores its channel and the request tag. onSuccess matches the tag, updates
 * ChannelWeekManager's week id lists, tells the view if it still exists, reports the change as a
 * UdpTvCollection and forces a channel data update. One add and one remove are tracked at a time.
 * A second add sent before the first reply overwrites addingChannel and addRequest, so the earlier
 * reply matches neither tag.
 */
package com.gartera.data.presenter.live;

import android.util.Log;

import com.gartera.bean.BaseResponse;
import com.gartera.bean.TvReleaseList;
import com.gartera.bean.report.UdpTvCollection;
import com.gartera.view.contract.ReleaseListView;
import com.gartera.data.manager.ChannelDataManager;
import com.gartera.data.manager.ChannelWeekManager;
import com.gartera.http.collection.AddCollectionRequest;
import com.gartera.http.collection.DeleteCollectionRequest;
import com.gartera.http.request.BasePresenter;
import com.gartera.util.report.ReportHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class TvCollectPresenter extends BasePresenter {

    private WeakReference<ReleaseListView> view;
    private String addRequest;
    private String removeRequest;
    private TvReleaseList addingChannel;
    private TvReleaseList removingChannel;

    public TvCollectPresenter(ReleaseListView releaseListView) {
        view = new WeakReference<>(releaseListView);
    }

    public void addCollection(TvReleaseList channel) {
        addingChannel = channel;
        addRequest = new AddCollectionRequest(addingChannel.getId()).execute(this, BaseResponse.class);
    }

    public void removeCollection(TvReleaseList channel) {
        removingChannel = channel;
        removeRequest = new DeleteCollectionRequest(removingChannel.getId()).execute(this, BaseResponse.class);
    }

    @Override
    public void onSuccess(String requestTag, Object data) {
        // A reply that is not a BaseResponse skips every update below, including the report and
        // forceUpdate.
        if (!(data instanceof BaseResponse)) {
            return;
        }

        ChannelWeekManager manager = ChannelWeekManager.getInstance();
        ReleaseListView releaseListView = view.get();
        UdpTvCollection udpTvCollection = null;
        if (requestTag.equals(addRequest)) {
            // An added id goes only into this week's list.
            manager.addThisWeekId(addingChannel.getId());
            udpTvCollection = new UdpTvCollection(true, addingChannel.getName(), addingChannel.getNum());
            if (releaseListView != null) {
                releaseListView.onAddSuccess(addingChannel);
            }
        } else if (requestTag.equals(removeRequest)) {
            // The id is looked for in this week's list, then last week's, then the other weeks'.
            // At the first list that holds it, the matching manager remove is called. If no list
            // holds it, no manager remove runs, but the view and the report still see a removal.
            boolean isRemoved = removeIdFromList(removingChannel.getId(), manager.getThisWeekIds());
            if (isRemoved) {
                manager.removeThisWeekId(removingChannel.getId());
            } else {
                isRemoved = removeIdFromList(removingChannel.getId(), manager.getLastWeekIds());
                if (isRemoved) {
                    manager.removeLastWeekId(removingChannel.getId());
                } else {
                    isRemoved = removeIdFromList(removingChannel.getId(), manager.getOtherWeekIds());
                    if (isRemoved) {
                        manager.removeOtherWeekId(removingChannel.getId());
                    }
                }
            }

            udpTvCollection = new UdpTvCollection(false, removingChannel.getName(), removingChannel.getNum());
            if (releaseListView != null) {
                releaseListView.onRemoveSuccess(removingChannel);
            }
        }

        // When the tag matched neither request, udpTvCollection is still null here and is logged
        // and passed to reportSilently as null.
        Log.e("LiveChannelCollect", "udpTvCollection:" + udpTvCollection);

        ReportHelper.getInstance().reportSilently(udpTvCollection);
        ChannelDataManager.getInstance().forceUpdate();
    }

    @Override
    public void onError(String requestTag, int code, Object data) {
        ReleaseListView releaseListView = view.get();
        if (requestTag.equals(addRequest)) {
            if (releaseListView != null) {
                releaseListView.onAddFailed(addingChannel);
            }
        } else if (requestTag.equals(removeRequest)) {
            if (releaseListView != null) {
                releaseListView.onRemoveFailed(removingChannel);
            }
        }
    }

    /**
     * Removes only the first match. For ids 4, 7, 7 and id 7, index 1 is removed, leaving 4, 7,
     * and the result is true. The loop breaks right after the removal, so the shifted indexes are
     * never read. A null or empty list gives false.
     */
    private boolean removeIdFromList(int id, List<Integer> ids) {
        boolean removed = false;
        if (ids == null || ids.size() <= 0) {
            return false;
        }

        int size = ids.size();
        for (int i = 0; i < size; ++i) {
            // The Integer element is unboxed, so this compares numeric values.
            if (ids.get(i) == id) {
                ids.remove(i);
                removed = true;
                break;
            }
        }

        return removed;
    }
}

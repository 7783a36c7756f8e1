/*
 * Shows a two-pane live channel picker: a list of channel types, and the channels of the chosen
 * type, with a text view shown in place of the channel list when it is empty. The constructor
 * binds the adapters to the same list instances it creates, so later code only clears and refills
 * those lists and calls notifyDataSetChanged. setChannelData restores a type and channel position
 * once. While hasInit is set, further data goes through refreshTypes, which keeps the current
 * type. Type clicks switch the channel pane, and channel clicks are posted as a
 * ChannelListChooseEvent.
 */
package com.gartera.mould.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;
import com.gartera.config.AppLocaleConfig;
import com.gartera.data.presenter.live.TvCollectPresenter;
import com.gartera.event.ChannelListChooseEvent;
import com.gartera.listener.OnChannelSelectListener;
import com.gartera.listener.OnItemClickListener;
import com.gartera.mould.phone.ResourceIds;
import com.gartera.mould.phone.adapter.BaseChannelAdapter;
import com.gartera.mould.phone.adapter.LandscapeChannelAdapter;
import com.gartera.mould.phone.adapter.TypeListAdapter;
import com.zalnotix.tvlayout.TvRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseLiveChannelView extends TvRelativeLayout implements OnItemClickListener, OnChannelSelectListener {
    protected Context context;

    protected ListView channelTypeListView;
    protected ListView channelListView;

    protected BaseChannelAdapter typeAdapter;
    protected BaseChannelAdapter channelAdapter;

    protected List<TvTypeList> typeList;
    protected List<TvReleaseList> releaseList;
    /**
     * Set once setChannelData has shown a valid type. It is cleared on detach, so the next attach
     * restores positions from fresh data.
     */
    private boolean hasInit;
    /**
     * Index into typeList; it is reported together with channelPosition in ChannelListChooseEvent.
     */
    private int typePosition;
    private int channelPosition;

    /**
     * Last type shown; refreshTypes renders it again.
     */
    private TvTypeList currentType;
    private TvReleaseList currentChannel;

    private TextView noChannelView;

    public BaseLiveChannelView(Context context, int resId) {
        this(context, null, resId);
    }

    public BaseLiveChannelView(Context context, AttributeSet attrs, int resId) {
        super(context, attrs);
        // Order matters: the list views must exist before adapters are attached to them, and the
        // lists must exist before the adapters are given them.
        initViews(context, resId);
        initLists();
        initAdapters();
    }

    public void setHasInit(boolean hasInit) {
        this.hasInit = hasInit;
    }

    protected void initAdapters() {
        typeAdapter = new TypeListAdapter(context, typeList);
        channelTypeListView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this);

        channelAdapter = new LandscapeChannelAdapter(context, releaseList);
        channelListView.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(this);
        channelAdapter.setOnCollectListener(this);
    }

    protected void initViews(Context context, int resId) {
        AppLocaleConfig.getInstance().applyLocale();
        this.context = context;
        inflate(this.context, resId, this);

        channelTypeListView = (ListView) findViewById(ResourceIds.id.channel_type_list_view);
        channelListView = (ListView) findViewById(ResourceIds.id.channel_list_view);
        noChannelView = (TextView) findViewById(ResourceIds.id.no_channel);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasInit = false;
    }

    private void initLists() {
        typeList = new ArrayList<>();
        releaseList = new ArrayList<>();
    }

    public void setChannelData(List<TvTypeList> data, int typePosition, int channelPosition) {
        if (hasInit) {
            refreshTypes(data);
            return;
        }
        typeList.clear();
        releaseList.clear();
        if (data != null && data.size() > 0) {
            typeList.addAll(data);
        }
        this.typePosition = typePosition;
        // An out-of-range position selects id -1 in the type adapter.
        int selectedTypeId = typeList.size() > this.typePosition ? typeList.get(this.typePosition).getId() : -1;
        typeAdapter.setSelectedId(selectedTypeId);
        typeAdapter.notifyDataSetChanged();
        channelTypeListView.setSelection(this.typePosition);

        this.channelPosition = channelPosition;
        // hasInit stays false when the position is out of range, so the next call repeats the full
        // setup.
        if (typeList.size() > this.typePosition) {
            showType(typeList.get(this.typePosition), this.channelPosition);
            channelListView.setSelection(this.channelPosition);
            this.hasInit = true;
        }

    }

    public void refreshTypes(List<TvTypeList> lists) {
        typeList.clear();
        releaseList.clear();
        if (lists != null && lists.size() > 0) {
            typeList.addAll(lists);
        }
        typeAdapter.setSelectedId(currentType.getId());
        typeAdapter.notifyDataSetChanged();
        // Passes -1 so the previously chosen channel stays selected.
        showType(currentType, -1);
    }

    /**
     * Fills releaseList from the type. A valid channelIndex replaces currentChannel; otherwise the
     * previous channel is kept, even if it came from another type.
     */
    private void showType(TvTypeList tvTypeList, int channelIndex) {
        if (tvTypeList != null) {
            currentType = tvTypeList;
            releaseList.clear();
            List<TvReleaseList> data = tvTypeList.getReleaseLists();
            if (data != null && data.size() > 0) {
                releaseList.addAll(data);
                if (channelIndex >= 0 && channelIndex < data.size()) {
                    currentChannel = data.get(channelIndex);
                }
                // With no channel chosen yet, the method returns before the adapter and visibility
                // updates.
                if (currentChannel == null) return;

                channelAdapter.setSelectedId(currentChannel.getId());
                Log.i("testchannel", "-------mCurrentChannel--:" + currentChannel.getName());
                // type id -2 is the favourites list, which only shows favourite channels
                boolean isFav = tvTypeList.getId() == TvTypeList.FAV_LIST;
                if (isFav) {
                    // Iterates backwards so that removals don't shift the indexes still to be
                    // visited.
                    for (int i = releaseList.size() - 1; i >= 0; i--) {
                        TvReleaseList channel = releaseList.get(i);
                        if (!channel.isFav()) {
                            releaseList.remove(i);
                        }
                    }
                }
            }
            // A type with no channels, or a favourites list with none marked, shows the no-channel
            // text instead.
            if (releaseList.size() > 0) {
                channelAdapter.notifyDataSetChanged();
                showChannels();
            } else {
                hideChannels();
            }

        }
    }

    private void hideChannels() {
        channelListView.setVisibility(GONE);
        noChannelView.setVisibility(VISIBLE);
    }

    private void showChannels() {
        channelListView.setVisibility(VISIBLE);
        noChannelView.setVisibility(GONE);
    }

    public void setNoChannelTextColor(int color) {
        noChannelView.setTextColor(color);
    }

    @Override
    public void onItemClick(View view, int parentPosition, int subPosition) {
        Object data = view.getTag();
        if (data != null) {
            // The view's tag decides which pane was clicked; clicks on views with no tag are
            // ignored.
            if (data instanceof TvTypeList) {
                typePosition = parentPosition;
                showType((TvTypeList) data, -1);
            } else if (data instanceof TvReleaseList) {
                channelPosition = subPosition;
                EventBus.getDefault().post(new ChannelListChooseEvent(typePosition, channelPosition));
            }
        }
    }

    @Override
    public void onChannelSelect(TvReleaseList tvReleaseList, boolean checked) {
        if (tvReleaseList != null) {
            // Toggles based on the channel's current favourite flag, using a new presenter on each
            // call.
            if (tvReleaseList.isFav()) {
                new TvCollectPresenter(null).removeCollection(tvReleaseList);
            } else {
                new TvCollectPresenter(null).addCollection(tvReleaseList);
            }
        }
    }
}

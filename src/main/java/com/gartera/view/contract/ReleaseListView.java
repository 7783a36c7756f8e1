package com.gartera.view.contract;

import com.gartera.bean.TvReleaseList;

/**
 * TvCollectPresenter reports each favourite add or remove, by the channel it was asked for.
 */
public interface ReleaseListView {
	void onAddSuccess(TvReleaseList channel);

	void onAddFailed(TvReleaseList channel);

	void onRemoveSuccess(TvReleaseList channel);

	void onRemoveFailed(TvReleaseList channel);
}

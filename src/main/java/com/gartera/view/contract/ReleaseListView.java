package com.gartera.view.contract;

import com.gartera.bean.TvReleaseList;

/**
 * One callback per release-list group: past, today, future and other.
 */
public interface ReleaseListView {
	void showPast(TvReleaseList list);

	void showToday(TvReleaseList list);

	void showFuture(TvReleaseList list);

	void showOther(TvReleaseList list);
}

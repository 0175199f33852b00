/*
 * Callbacks for pull-down refresh and for loading more items.
 */
package com.zennoro.app.views.widgets;

public interface OnRefreshListener {
	public void onDownPullRefresh();

	public void onLoadingMore();
}

/*
 * Stores a total count, paging values, two timestamps and a page of SalesItem records with no
 * logic of its own. Each setter writes its field as given, and only totalCount, lastSyncTime and
 * updateTime can be read back through a getter.
 */
package com.torvenia.android.unicom.model;

public final class SalesStats {

	private long totalCount;
	private int pageIndex;
	private int pageSize;

	private long updateTime;
	private long lastSyncTime;

    /**
     * Public array set directly by callers; null until assigned.
     */
    public SalesItem[] items;

	public final long getTotalCount() {
		return totalCount;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public final long getLastSyncTime() {
		return lastSyncTime;
	}

	/**
	 * @param pageSize the pageSize to set
	 */
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public final long getUpdateTime() {
		return updateTime;
	}

	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}

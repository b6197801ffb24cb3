/*
 * Holds a total count, page index and size, two long timestamps and a page of SalesItem records.
 * Setters store values without checks, and updateTime is the only field with a getter.
 */
package com.torvenia.android.unicom.model;

public final class OrderStats {

	private long totalCount;
	private int pageIndex;
	private int pageSize;

	private long updateTime;
	private long lastSyncTime;

    public SalesItem[] items;

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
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

package com.torvenia.android.unicom.model;

/**
 * Same paging layout as SalesStats, but with accessors for every field except pageIndex and
 * pageSize.
 */
public final class TotalStats {

	private long totalCount;
	private int pageIndex;
	private int pageSize;

	private long updateTime;
	private long lastSyncTime;

    /**
     * Public and null until assigned.
     */
    public SalesItem[] items;

	/**
	 * @return the totalCount
	 */
	public final long getTotalCount() {
		return totalCount;
	}

	/**
	 * @param pageIndex the pageIndex to set
	 */
	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public final void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the lastSyncTime
	 */
	public final long getLastSyncTime() {
		return lastSyncTime;
	}

	/**
	 * @param pageSize the pageSize to set
	 */
	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @param lastSyncTime the lastSyncTime to set
	 */
	public final void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	/**
	 * @return the updateTime
	 */
	public final long getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public final void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}

package com.torvenia.android.unicom.model;

/**
 * summary starts as an empty string. The other object fields start null, and the numeric fields
 * start at zero.
 */
public final class SyncRecord {

	private long timestamp;
	/**
	 * level and count have setters but no getters here.
	 */
	private int level;
	private long syncTime;
	private long expireTime;

	private String title;
	private int count;

	private String summary = "";

    public SalesItem[] items;

    /**
     * A public field set outside the accessors, distinct from timestamp and syncTime.
     */
    public long lastModified;

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param level the level to set
	 */
	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the summary
	 */
	public final String getSummary() {
		return summary;
	}

	/**
	 * @param count the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param syncTime the syncTime to set
	 */
	public final void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}

	/**
	 * @param summary the summary to set
	 */
	public final void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * @return the timestamp
	 */
	public final long getTimestamp() {
		return timestamp;
	}

	/**
	 * @param expireTime the expireTime to set
	 */
	public final void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	/**
	 * @return the syncTime
	 */
	public final long getSyncTime() {
		return syncTime;
	}

	/**
	 * @return the expireTime
	 */
	public final long getExpireTime() {
		return expireTime;
	}

}

package com.sl.pocketbook.bean;

/**
 * Brand detail holder; contractState is a string while the collect and compare states are ints, as
 * the parser reads them.
 */
public final class BrandDetailBean {
    private int brandId;
    /**
     * Parsed as int here, while parseCompareCount returns the same key as long.
     */
    private int    compareCount;
    private int    collectCount;
    private String detailUrl;
    private String paramsUrl;

    private int    collectState;
    private int    compareState;
    private String brandName;
    
    /**
     * Stored as a string exactly as received; no numeric meaning is applied.
     */
    private String contractState;
    private String contractUrl;

    /**
	 * @param contractUrl the contractUrl to set
	 */
	public final void setContractUrl(String contractUrl) {
		this.contractUrl = contractUrl;
	}

	/**
	 * @return the contractUrl
	 */
	public final String getContractUrl() {
		return contractUrl;
	}

	/**
     * @param brandId The brandId to set
     */
    public final void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    /**
	 * @param contractState the contractState to set
	 */
	public final void setContractState(String contractState) {
		this.contractState = contractState;
	}

	/**
	 * @return the contractState
	 */
	public final String getContractState() {
		return contractState;
	}

	/**
     * @param compareCount The compareCount to set
     */
    public final void setCompareCount(int compareCount) {
        this.compareCount = compareCount;
    }

    /**
     * @param collectCount the collectCount to set
     */
    public final void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    /**
     * @return the brandName
     */
    public final String getBrandName() {
        return this.brandName;
    }

    /**
     * @param brandName The brandName to set
     */
    public final void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * @return the brandId
     */
    public final int getBrandId() {
        return this.brandId;
    }

    /**
     * @param detailUrl The detailUrl to set
     */
    public final void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * @param collectState the collectState to set
     */
    public final void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    /**
     * @return the compareCount
     */
    public final int getCompareCount() {
        return this.compareCount;
    }

    /**
     * @param paramsUrl the paramsUrl to set
     */
    public final void setParamsUrl(String paramsUrl) {
        this.paramsUrl = paramsUrl;
    }

    /**
     * @param compareState the compareState to set
     */
    public final void setCompareState(int compareState) {
        this.compareState = compareState;
    }

    /**
     * @return the collectCount
     */
    public final int getCollectCount() {
        return this.collectCount;
    }

    /**
     * @return the detailUrl
     */
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    /**
     * @return the paramsUrl
     */
    public final String getParamsUrl() {
        return this.paramsUrl;
    }

    /**
     * @return the collectState
     */
    public final int getCollectState() {
        return this.collectState;
    }

    /**
     * @return the compareState
     */
    public final int getCompareState() {
        return this.compareState;
    }
}

package com.sl.pocketbook.bean;

/**
 * Product list entry; isAdd is kept as a string, "0" when the server omitted it.
 */
public final class ProductBean {
    private int proId;
    private String    name;
    private String    icon;
    private String    keywords;
    private String	  isAdd;
    /**
	 * @param isAdd the isAdd to set
	 */
	public final void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * @return the isAdd
	 */
	public final String getIsAdd() {
		return isAdd;
	}

	public final void setProId(int proId) {
        this.proId = proId;
    }
    
    public final int getProId() {
        return this.proId;
    }

    /**
     * @param name the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return this.name;
    }

	/**
     * @param icon the icon to set
     */
    public final void setIcon(String icon) {
        this.icon = icon;
    }
    
    /**
     * @return the icon
     */
    public final String getIcon() {
        return icon;
    }
    
    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    
    public final String getKeywords() {
        return this.keywords;
    }
    
}

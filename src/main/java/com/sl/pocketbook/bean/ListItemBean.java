/*
 * Holds one generic list entry as filled by ResponseParser.parseListItems. That method copies the
 * JSON keys "id", "name", "keywords", "imgurl", "detailurl", "collectstate" and "listtype" into
 * the setters here, so every bean it builds has all seven fields set.
 */
package com.sl.pocketbook.bean;

public final class ListItemBean {
    /**
     * Kept as a boxed Integer, so a bean built by hand without setId returns null from getId, not
     * 0.
     */
    private Integer id;
    private String  name;
    private String  keywords;
    private String   imgUrl;
    private String  detailUrl;
    private int collectState;
    /**
     * Taken from the JSON key "listtype" as an int. A bean that never had setListType called
     * reports 0.
     */
    private int listType;
    
    /**
	 * @param listType the listType to set
	 */
	public final void setListType(int listType) {
		this.listType = listType;
	}

	public final Integer getId() {
        return id;
    }

    public final void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public final void setId(Integer id) {
        this.id = id;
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

    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public final String getKeywords() {
        return this.keywords;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getImgUrl() {
        return imgUrl;
    }

    /**
     * @param detailUrl the detailUrl to set
     */
    public final void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * @return the detailUrl
     */
    public final String getDetailUrl() {
        return detailUrl;
    }
    
    /**
     * @return the listType
     */
    public final int getListType() {
        return this.listType;
    }
}

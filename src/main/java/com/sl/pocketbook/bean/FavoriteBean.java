package com.sl.pocketbook.bean;

import java.io.Serializable;

/**
 * Serializable favorite entry; id is a boxed Integer, so it may be null until set.
 */
public final class FavoriteBean implements Serializable{

    private Integer id;
    private String  name;
    /**
     * Sets the product id, which is separate from the favorite's own id.
     */
    public final void setProId(int proId) {
        this.proId = proId;
    }

    private String  keywords;
    private String   imgUrl;
    private String  detailUrl;
    private int proId;
    private int collectState;

    /**
     * @return the id
     */
    public final Integer getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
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
        return name;
    }

    /**
     * @param collectState the collectState to set
     */
    public final void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    /**
     * @param keywords the keywords to set
     */
    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public final String getKeywords() {
        return keywords;
    }

    public final void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public final String getImgUrl() {
        return this.imgUrl;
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
     * @return the proId
     */
    public final int getProId() {
        return this.proId;
    }
}

/*
 * Holds one message or news entry. ResponseParser fills it from two different replies.
 * parseMessages sets id, title and, when present, content, date, read status, user name, detail
 * address and page number. parseNewsList sets only id, title, an optional detail address and
 * collectState. Any field a parser does not set keeps its default value, which is null for strings
 * and 0 for ints. Callers must therefore expect partly filled beans, depending on which list they
 * came from.
 */
package com.sl.pocketbook.bean;

public final class MessageBean {
    private int id;
    private String title;
    private String content;
    private String addDate;
    /**
     * Set from "readstatus" only by parseMessages. It stays 0 for news entries or when the key is
     * absent or JSON null.
     */
    private int readStatus;
    private String userName;
    private String detailUrl;
    private int pageNumber;
    /**
     * Set from "collectstate" only by parseNewsList, so beans from parseMessages always report 0.
     */
    private int collectState;

    public final int getId() {
        return id;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public final void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public final String getAddDate() {
        return this.addDate;
    }

    /**
     * @param userName the userName to set
     */
    public final void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @param collectState the collectState to set
     */
    public final void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    /**
     * @return the readStatus
     */
    public final int getReadStatus() {
        return this.readStatus;
    }

    public final void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getDetailUrl() {
        return detailUrl;
    }

    public final int getCollectState() {
        return collectState;
    }
}

/*
 * Reads list settings out of an Android Bundle once, in the constructor, and keeps the Bundle for
 * later callers. Values that are absent from the Bundle come back as 0 for the ints and null for
 * the title. A null Bundle fails at the first read.
 */
package com.sl.pocketbook.bean;

import android.os.Bundle;

public final class ListArguments {

    private Bundle args;
    private int     listId;
    private int     listIndex;
    private String title;
    private long lastTime;

    /**
     * The Bundle must already hold the "title" and "listid" entries when the object is built,
     * because later changes to the Bundle are not read back.
     */
    public ListArguments(Bundle args) {
        this.args = args;
        this.title = this.args.getString("title");
        this.listId = this.args.getInt("listid");
        this.listIndex = this.args.getInt("listid");
    }

    /**
     * @return the listIndex
     */
    public final int getListIndex() {
        return listIndex;
    }

    /**
     * @param lastTime The lastTime to set
     */
    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * @return the listId
     */
    public final int getListId() {
        return this.listId;
    }

    /**
     * @return the args
     */
    public final Bundle getArgs() {
        return this.args;
    }
}

/*
 * Holds a size label together with its count.
 */
package com.sl.pocketbook.bean;

public final class SizeBean {

    public    int     count;
    public String size;
}

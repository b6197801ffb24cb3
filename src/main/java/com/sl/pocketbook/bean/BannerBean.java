/*
 * Holds one banner entry: its text, image address and redirect target.
 */
package com.sl.pocketbook.bean;

public final class BannerBean {

    public String content;
    public String imgUrl;
    public String redirect;
}

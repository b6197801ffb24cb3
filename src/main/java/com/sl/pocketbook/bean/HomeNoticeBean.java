/*
 * Plain holder of the home-page counters and the notice title and link. Its fields are public, it
 * has no logic, and any field never set stays 0 or null.
 */
package com.sl.pocketbook.bean;

/**
 * Home-page counts and notice from homepageinfo; fields are filled directly by the parser.
 */
public final class HomeNoticeBean {

    public int askNew;
    public int contractNew;
    public int hallNew;
    public int msgCount;
    public String msgTitle;
    public int newsNew;
    public int proNew;
    public int questionNew;
    public String detailUrl;
}

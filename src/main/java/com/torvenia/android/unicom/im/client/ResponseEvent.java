/*
 * Describes one request for ImHttpSender: the payload (the listener), the HTTP method, query
 * parameters, and the rid, wifiInfo and version fields the JSON endpoints read. buildUrl joins
 * getLabel() with fixed client parameters and the URL-encoded params.
 */
package com.torvenia.android.unicom.im.client;

import com.torvenia.android.unicom.im.NetMessage;
import com.torvenia.android.unicom.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;

public class ResponseEvent extends NetMessage {
	public String rid;
	public JSONArray wifiInfo;
	/**
	 * Static, so setting it changes the uid in every message's URL and JSON body.
	 */
	public static String uid = "0";
	public String version2;
	protected String baseUrl = "http://203.0.113.10:8080";
	/**
	 * The sender writes a request body only when this is exactly "POST".
	 */
	private String method = "GET";
	protected StringBuffer buffer = new StringBuffer(32);
	/**
	 * Values must be Strings because buildUrl casts them, and Hashtable rejects null names and
	 * values with NullPointerException.
	 */
	protected Hashtable params = new Hashtable();
	public  ResponseEvent(Object payload) {
		super(payload);
	}
	
	public final void putParam(final String name, final String value){
		params.put(name, value);
	}
	
	public final void setWifiInfo(final JSONArray wifiInfo) {
		this.wifiInfo = wifiInfo;
	}
	
	public final void setMethod(final String method){
		this.method = method;
	}
	
	public final void setRid(final String rid){
		this.rid = rid;
	}

	public final void setVersion(final String version) {
		this.version2 = version;
	}
	
	public final String getMethod(){
		return this.method;
	}

	public final String getRid() {
		return this.rid;
	}
	
	public final String getVersion() {
		return this.version2;
	}
	
	public final JSONArray getWifiInfo() {
		return this.wifiInfo;
	}
	
	/**
	 * Parameter order follows Hashtable enumeration, not insertion order. For example, params {q:
	 * "a b"} yields getLabel() + "uid=0&zip=1&...&sh=480&q=a+b".
	 */
	public final String buildUrl(){
		final Enumeration keys = this.params.keys();
		String pp = "uid="+uid+"&zip=1&ct=900&cv=3.7.0&ua="+AppUtils.getUserAgent()+"&sw=320&sh=480";
		String key = null;
		while(keys.hasMoreElements()){
			key = (String)keys.nextElement();
			try {
				pp += '&' + key + '=' + URLEncoder.encode((String)params.get(key), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				pp += '&' + key + '=' + (String)params.get(key);
			}
		}
		AppUtils.log("ImMessage>>  "+getLabel() + pp + "...URL.client_verion:3.7.0");
		return getLabel() + pp;
	}
}

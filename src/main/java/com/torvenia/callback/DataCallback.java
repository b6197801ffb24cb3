/*
 * Declares two callbacks: one gets a response string and its type, the other an int result.
 */
package com.torvenia.callback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface DataCallback {

    void handleResponse(String result, int type) throws UnsupportedEncodingException, JSONException;

    void onResult(int result);

}

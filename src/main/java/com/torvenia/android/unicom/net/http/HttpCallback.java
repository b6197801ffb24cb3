/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.torvenia.android.unicom.net.http;

public interface HttpCallback
{
}

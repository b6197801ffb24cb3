/*
 * Declares an empty class with no fields or methods.
 */
package com.torvenia.android.unicom.parse;

public final class SimpleResponse {
}

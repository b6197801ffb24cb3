/*
 * Empty final class; declares nothing beyond what Object provides.
 */
package com.torvenia.android.unicom.parse;

public final class ParserStubG extends Object {
}

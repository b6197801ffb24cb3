/*
 * Declares an empty final class in the parse package that has no members.
 */
package com.torvenia.android.unicom.parse;

public final class EmptyStub
{
}

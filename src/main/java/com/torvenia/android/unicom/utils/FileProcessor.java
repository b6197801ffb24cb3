/*
 * Holds a file name for subclasses and prints it, e.g. "FileProcessor[a.txt]", or
 * "FileProcessor[null]" when no name is set.
 */
package com.torvenia.android.unicom.utils;

/**
 * The file a message reads or writes; only its name is shown when the message is cancelled.
 */
public class FileProcessor {
	protected String fileName;

	public String toString() {
		return "FileProcessor[" + fileName + "]";
	}
}

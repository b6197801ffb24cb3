/*
 * Holds a message count and the address of answer records.
 */
package com.sl.pocketbook.bean;

public final class AnswerSummary {

	public int msgCount;
	public String answerRecordsUrl;
}

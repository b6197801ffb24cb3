/*
 * Holds one question entry built by ResponseParser.parseQuestions. That method sets id, question
 * text, detail address and reply flag from the keys "id", "question", "detailurl" and "isreplied".
 */
package com.sl.pocketbook.bean;

public final class QuestionBean {
    private Integer id;
    private String  question;
    private String detailUrl;
    /**
     * An int flag copied from the JSON "isreplied" value. It stays 0 if the setter is never
     * called.
     */
    private int isReplied;

    /**
     * @return the question
     */
    public final String getQuestion() {
        return this.question;
    }

    public final void setIsReplied(int isReplied) {
        this.isReplied = isReplied;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }

    public final String getDetailUrl() {
        return detailUrl;
    }

    public final void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public final int getIsReplied() {
        return isReplied;
    }
}

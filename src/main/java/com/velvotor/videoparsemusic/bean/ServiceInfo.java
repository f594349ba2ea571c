package com.velvotor.videoparsemusic.bean;

import java.io.Serializable;

/**
 * A common question of the customer-service page and its answer.
 */
public class ServiceInfo implements Serializable {
    private String question;
    private String answer;

    public ServiceInfo(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}

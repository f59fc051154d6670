/*
 * Holds a single int that Jackson writes as count; an instance made with the empty constructor
 * reports 0.
 */
package ru.elrinex.middleware.api.tvipapi.result;

/**
 * Answer to posted messages: how many were taken.
 */
public class PostMessagesResult {
    public int count;

    public PostMessagesResult() {
    }

    public PostMessagesResult(int count) {
        this.count = count;
    }
}

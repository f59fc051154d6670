/*
 * Mutable counter pairing a second of the day with a request count; second is fixed at
 * construction, and only the count can change, through setRequestsQty.
 */
package ru.elrinex.middleware.util;

/**
 * Number of requests counted for one key within one second of the day.
 */
public class RpsRecord {
    private final int second;
    private int requestsQty;

    public RpsRecord(int second, int requestsQty) {
        this.second = second;
        this.requestsQty = requestsQty;
    }

    public int getSecond() { return second; }
    public int getRequestsQty() { return requestsQty; }
    public void setRequestsQty(int requestsQty) { this.requestsQty = requestsQty; }
}

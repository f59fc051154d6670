/*
 * Paged list answer as a plain bean.
 */
package ru.elrinex.middleware.api.providerapi.response;

import java.util.List;

/**
 * One page of a list: the offset and limit asked for, the total number of rows and the rows.
 */
public class ListResponse<T> {
    /**
     * start and limit are boxed and stay null when the request gave none; total is primitive and
     * reads 0 until set. E.g. start 20, limit 10, total 95 is the third of ten pages.
     */
    private Long start;
    private Integer limit;
    private long total;
    private List<T> data;

    public Long getStart() { return start; }
    public void setStart(Long start) { this.start = start; }
    public Integer getLimit() { return limit; }
    public void setLimit(Integer limit) { this.limit = limit; }
    public long getTotal() { return total; }
    public void setTotal(long total) { this.total = total; }
    public List<T> getData() { return data; }
    public void setData(List<T> data) { this.data = data; }
}

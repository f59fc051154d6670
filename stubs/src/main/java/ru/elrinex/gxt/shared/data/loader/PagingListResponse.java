// Stand-in for the maker's GXT library (shared with the GWT client): one page of a list with its offset and total length.
package ru.elrinex.gxt.shared.data.loader;

import java.util.ArrayList;
import java.util.List;

public class PagingListResponse<T> {
    private Long offset;
    private long totalLength;
    private List<T> data = new ArrayList<>();

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}

// Stand-in for the maker's spring-data library: a Pageable by offset and limit; a limit of 0 or less means all rows.
package ru.elrinex.spring.data.domain;

import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class OLPageRequest implements Pageable {
    private final long offset;
    private final int limit;
    private final Sort sort;

    public OLPageRequest(long offset, int limit, Sort sort) {
        if (offset < 0) {
            throw new IllegalArgumentException("Offset must not be negative");
        }
        this.offset = offset;
        // Still a paged request, so that Spring Data applies the offset and the sort.
        this.limit = limit > 0 ? limit : Integer.MAX_VALUE;
        this.sort = sort == null ? Sort.unsorted() : sort;
    }

    @Override
    public int getPageNumber() {
        return (int) (offset / limit);
    }

    @Override
    public int getPageSize() {
        return limit;
    }

    @Override
    public long getOffset() {
        return offset;
    }

    @Override
    public Sort getSort() {
        return sort;
    }

    @Override
    public Pageable next() {
        return new OLPageRequest(offset + limit, limit, sort);
    }

    @Override
    public Pageable previousOrFirst() {
        return new OLPageRequest(Math.max(0, offset - limit), limit, sort);
    }

    @Override
    public Pageable first() {
        return new OLPageRequest(0, limit, sort);
    }

    @Override
    public Pageable withPage(int pageNumber) {
        return new OLPageRequest((long) pageNumber * limit, limit, sort);
    }

    @Override
    public boolean hasPrevious() {
        return offset > 0;
    }

    @Override
    public String toString() {
        return "OLPageRequest [offset=" + offset + ", limit=" + limit + ", sort=" + sort + "]";
    }
}

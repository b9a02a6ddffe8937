/*
 * A generic serializable page of results: the page number, whether another page follows, this
 * page's items and the total across all pages. Fields are stored as given, so list is null if it
 * was never set.
 */
package com.caldezo.goosetalk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list; pages count from 0.
 */
public class PageResult<T> implements Serializable {

    private int page;
    /**
     * This is the only signal for fetching the next page; totalCount isn't compared with the list
     * size here.
     */
    private boolean hasMore;
    private List<T> list;
    private int totalCount;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

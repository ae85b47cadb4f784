/*
 * Pagination state made of a page number, a page size and a total count. From these, initialize
 * derives the last page, the previous and next pages, and whether the current page is the last.
 * The request constructor reads only pageNo and pageSize, so the derived fields stay zero until
 * setCount runs initialize; the other constructors initialize at once. getFirstResult and
 * getMaxResults supply the row offset and limit for a query.
 */
package com.tallera.common.persistence;

import java.util.ArrayList;
import java.util.List;

import com.tallera.common.utils.StringUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 分页类
 */
public class Page<T> {

    /**
     * 默认每页条数
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    private int pageNo = 1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private long count;
    private int last;
    private int prev;
    private int next;
    private boolean lastPage;
    private List<T> list = new ArrayList<T>();

    public Page(int pageNo, int pageSize, long count) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.count = count;
        initialize();
    }

    public Page(int pageNo, int pageSize, long count, List<T> list) {
        this(pageNo, pageSize, count);
        setList(list);
    }

    /**
     * 从请求参数pageNo、pageSize构造,总数由setCount设置后再校正页码
     */
    public Page(HttpServletRequest request, HttpServletResponse response) {
        int size = StringUtils.toInteger(request.getParameter("pageSize"));
        // A non-positive size, including a 0 returned by toInteger, falls back to 10.
        this.pageSize = size > 0 ? size : DEFAULT_PAGE_SIZE;
        this.pageNo = Math.max(1, StringUtils.toInteger(request.getParameter("pageNo")));
    }

    /**
     * 计算分页参数
     */
    public void initialize() {
        if (pageSize <= 0) {
            pageSize = DEFAULT_PAGE_SIZE;
        }
        if (count < 0) {
            count = 0;
        }
        // Ceiling division with a minimum of one page. A count of 25 with size 10 gives (25+9)/10
        // = 3, and a count of 0 gives 1.
        last = (int) Math.max(1, (count + pageSize - 1) / pageSize);
        // Clamps the requested page into the range 1..last; for example, pageNo 7 with last 3
        // becomes 3.
        pageNo = Math.min(Math.max(pageNo, 1), last);
        prev = Math.max(1, pageNo - 1);
        next = Math.min(last, pageNo + 1);
        lastPage = pageNo == last;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
        initialize();
    }

    public int getLast() {
        return last;
    }

    public int getPrev() {
        return prev;
    }

    public int getNext() {
        return next;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public int getFirstResult() {
        // Page 3 with size 10 starts at row 20.
        return (pageNo - 1) * pageSize;
    }

    public int getMaxResults() {
        return pageSize;
    }

    public List<T> getList() {
        return list;
    }

    public Page<T> setList(List<T> list) {
        // null is replaced by an empty list, so getList never returns null.
        this.list = list == null ? new ArrayList<T>() : list;
        return this;
    }
}

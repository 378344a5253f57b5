/*
 * Holds one paged result set as a lazily created singleton, split into a main list and an external
 * list and tagged with a data id and the last page number stored. An add with a different id, or
 * with a page number not greater than the last one, first clears both lists, so pages of one id
 * must arrive in increasing order. Both add methods share the id and page counter. Adding page 0
 * to the external list right after page 0 of the main list therefore clears the main list. Readers
 * take a whole list, a ten-item page, or a clamped index range, and get an empty list whenever the
 * id does not match. The add and clear methods are synchronized; getInstance and the getters are
 * not.
 */
package com.autonavi.etaproject.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * @描述: 分页数据缓存类，该类仅支持一次性的分页请求，如分页请求有断开再重新请求的需求，则注意不要使用该类
 *
 */
public class PageDataCache {
    private static PageDataCache mInstance;

    private ArrayList mainData;
    private ArrayList externalData;

    /**
     * -1 means nothing is stored. clearAllData resets it but leaves currentPageNum and
     * totalPageCount unchanged.
     */
    private int dataId;
    /**
     * Starts at -1, so a first add with page 0 passes the page check without clearing.
     */
    private int currentPageNum;
    private int totalPageCount;

    /**
     * @ 单例构造函数
     */
    private PageDataCache() {
        mainData = null;
        externalData = null;
        dataId = -1;
        currentPageNum = -1;
        totalPageCount = -1;

        if (mainData == null) {
            mainData = new ArrayList();
        }
        if (externalData == null) {
            externalData = new ArrayList();
        }
    }

    /**
     * @描述: 获取PageDataCache实例
     */
    public static PageDataCache getInstance() {
        if (mInstance == null) {
            mInstance = new PageDataCache();
        }
        return mInstance;
    }

    /**
     * @增加数据 若数据编号与当前缓存的不同，或页码不大于当前已拉取的页码，则先清空已有数据再存储
     */
    public synchronized void addData(int pageIndex, int dataIndex, List data, int totalPages) {
        if (mainData == null || data == null || data.isEmpty())
            return;

        // With dataId at -1, any id is accepted as is. Otherwise a new id drops both lists before
        // storing.
        if (dataIndex != dataId && dataId != -1) {
            clearAllData();
        }
        // A repeated or earlier page restarts the set. E.g. after page 3, adding page 3 or page 1
        // clears everything and keeps only the new data.
        if (pageIndex <= currentPageNum) {
            clearAllData();
        }

        mainData.addAll(data);
        // The id and page are recorded after clearing, because clearAllData would otherwise reset
        // dataId back to -1.
        dataId = dataIndex;
        currentPageNum = pageIndex;
        totalPageCount = totalPages;
    }

    /**
     * @外部追加数据
     */
    public synchronized void addDataExternal(int pageIndex, int dataIndex, List data, int totalPages) {
        if (externalData == null || data == null || data.isEmpty())
            return;

        if (dataIndex != dataId && dataId != -1) {
            clearAllData();
        }
        if (pageIndex <= currentPageNum) {
            clearAllData();
        }

        externalData.addAll(data);
        dataId = dataIndex;
        currentPageNum = pageIndex;
        totalPageCount = totalPages;
    }

    /**
     * @清空所有数据
     */
    public synchronized void clearAllData() {
        if (mainData != null)
            mainData.clear();
        if (externalData != null)
            externalData.clear();
        dataId = -1;
    }

    /**
     * @获取当前已拉取的页面编号
     */
    public int getCurrentQueryPageNum() {
        return currentPageNum;
    }

    /**
     * @获取全部数据
     */
    public List getData(int dataIndex) {
        // The result is a subList view backed by mainData, not a copy, so a later add or clear
        // changes what the caller holds.
        if (dataId == dataIndex && mainData != null && !mainData.isEmpty()) {
            return getSubList(dataIndex, 0, mainData.size());
        }
        return Collections.emptyList();
    }

    /**
     * @获取全部外部数据
     */
    public List getDataExternal(int dataIndex) {
        if (dataId == dataIndex && externalData != null && !externalData.isEmpty()) {
            return getSubListExternal(dataIndex, 0, externalData.size());
        }
        return Collections.emptyList();
    }

    /**
     * @按页获取子序列，每页10条
     */
    public List getSubList(int dataIndex, int cnt) {
        if (dataId != dataIndex || mainData == null || mainData.isEmpty()) {
            return Collections.emptyList();
        }
        // Page cnt covers indices cnt*10 to cnt*10+9. With 25 items, page 2 returns 20..24, and
        // page 3 starts at 30, past the size, so it returns empty.
        int start = cnt * 10;
        int end = cnt * 10 + 10;
        // end below zero catches int overflow from a very large cnt. start equal to size passes
        // the check and returns an empty view.
        if (end < 0 || start > mainData.size() || start > end) {
            return Collections.emptyList();
        }
        return mainData.subList(start, end > mainData.size() ? mainData.size() : end);
    }

    /**
     * @根据数据区间返回数据
     *
     * @param dataIndex
     *            检查该数据编号是否与缓存的数据编号符合，若有意外则直接返回空值
     * @param start
     *            子序列的起始索引，在完整序列上截取
     * @param end
     *            子序列的终止索引
     */
    public List getSubList(int dataIndex, int start, int end) {
        if (dataId != dataIndex || mainData == null || mainData.isEmpty()) {
            return Collections.emptyList();
        } else if (start >= mainData.size()) {
            return Collections.emptyList();
        } else if (start > end) {
            return Collections.emptyList();
        } else {
            // Out-of-range bounds are clamped. E.g. with 8 items, start -3 and end 20 return all 8
            // items.
            start = start < 0 ? 0 : start;
            end = end > mainData.size() ? mainData.size() : end;
            if (start > end) {
                return Collections.emptyList();
            } else {
                return mainData.subList(start, end);
            }
        }
    }

    /**
     * @按页获取外部数据的子序列，每页10条
     */
    public List getSubListExternal(int dataIndex, int cnt) {
        if (dataId != dataIndex || externalData == null || externalData.isEmpty()) {
            return Collections.emptyList();
        }
        int start = cnt * 10;
        int end = cnt * 10 + 10;
        if (end < 0 || start > externalData.size() || start > end) {
            return Collections.emptyList();
        }
        return externalData.subList(start, end > externalData.size() ? externalData.size() : end);
    }

    /**
     * @根据数据区间返回数据
     *
     * @param dataIndex
     *            检查该数据编号是否与缓存的数据编号符合，若有意外则直接返回空值
     * @param start
     *            子序列的起始索引，在完整序列上截取
     * @param end
     *            子序列的终止索引
     */
    public List getSubListExternal(int dataIndex, int start, int end) {
        if (dataId != dataIndex || externalData == null || externalData.isEmpty()) {
            return Collections.emptyList();
        } else if (start >= externalData.size()) {
            return Collections.emptyList();
        } else if (start > end) {
            return Collections.emptyList();
        } else {
            start = start < 0 ? 0 : start;
            end = end > externalData.size() ? externalData.size() : end;
            if (start > end) {
                return Collections.emptyList();
            } else {
                return externalData.subList(start, end);
            }
        }
    }

    /**
     * @获取总页数
     */
    public int getTotalPageCount() {
        return totalPageCount;
    }

    /**
     * Ids 1 and 2 count the external list and any other matching id counts the main list. A
     * mismatched id gives 0.
     */
    public int size(int dataIndex) {
        if (dataIndex == dataId) {
            if (dataId == 1 || dataId == 2) {
                return externalData == null ? 0 : externalData.size();
            } else {
                return mainData == null ? 0 : mainData.size();
            }
        } else {
            return 0;
        }
    }
}

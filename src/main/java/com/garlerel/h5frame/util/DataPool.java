/*
 * Keeps results keyed by their token until popData takes them out. Every access locks the map, so
 * producers and the page that reads them may run on different threads.
 */
package com.garlerel.h5frame.util;

import com.garlerel.h5frame.organization.ResultDataDto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按token暂存异步结果，页面通过getData(token)取走
 */
public class DataPool<T extends ResultDataDto> {
    public static final int MAX_DATA_LENGTH = 1000;

    /**
     * The map keeps insertion order, so once a put brings the size to 1001, removeEldestEntry
     * drops the oldest result, leaving at most 1000.
     */
    private final LinkedHashMap<String, T> pool = new LinkedHashMap<String, T>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, T> eldest) {
            return size() > MAX_DATA_LENGTH;
        }
    };

    public void addToPool(T data) {
        synchronized (pool) {
            // A second result with the same token replaces the first and keeps the first one's
            // place in the eviction order.
            pool.put(data.getToken(), data);
        }
    }

    /**
     * 取出并移除token对应的数据，没有时返回null
     */
    public T popData(String token) {
        synchronized (pool) {
            return pool.remove(token);
        }
    }
}

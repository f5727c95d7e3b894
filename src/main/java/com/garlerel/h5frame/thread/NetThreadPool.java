/*
 * Runs cache tasks on one shared pool of three threads. Tasks beyond three wait in the pool's
 * unbounded queue and start in the order they were submitted.
 */
package com.garlerel.h5frame.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络缓存任务线程池
 */
public class NetThreadPool {

    private static final ExecutorService CACHE_TASK_POOL = Executors.newFixedThreadPool(3);

    public static void runCacheTask(Runnable task) {
        CACHE_TASK_POOL.execute(task);
    }
}

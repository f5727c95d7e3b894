/*
 * Runs tasks on one shared cached pool, which reuses idle threads and adds new ones with no upper
 * limit.
 */
package com.garlerel.baseframe.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池，执行数据库、文件等短任务
 */
public class BackgroundThreadPool {

    private static final ExecutorService SHORT_TASK_POOL = Executors.newCachedThreadPool();

    public static void runShortTask(Runnable task) {
        SHORT_TASK_POOL.execute(task);
    }
}

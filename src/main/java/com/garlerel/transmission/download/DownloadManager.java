package com.garlerel.transmission.download;

import com.garlerel.transmission.db.helper.YxTransmitDbInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Runs download tasks on a small pool. The task map holds every queued or running task by id,
 * so the same id is not queued twice; a task leaves it when it ends or on completedThread.
 */
public class DownloadManager {
    private static final int POOL_SIZE = 3;
    private static DownloadManager instance;

    private final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public void addDownloadTask(final DownloadTask task, DownloadTaskListener listener, YxTransmitDbInterface dbHelper) {
        final String id = task.getDownloadEntity().getDownloadId();
        if (taskMap.putIfAbsent(id, task) != null) {
            return;
        }
        task.prepare(client, listener, dbHelper);
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                taskMap.remove(id, task);
            }
        });
    }

    public void completedThread(String id) {
        taskMap.remove(id);
    }
}

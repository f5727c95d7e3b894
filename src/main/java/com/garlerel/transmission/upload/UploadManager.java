/*
 * Keeps one process-wide manager that runs up to three uploads at once on a fixed pool and queues
 * the rest. addUploadTask registers the id, attaches the listener, prepares the task on the
 * caller's thread, then queues run.
 */
package com.garlerel.transmission.upload;

import com.garlerel.transmission.db.helper.YxTransmitDbInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Runs upload tasks on a small pool. A task id is queued once at a time; it is released when the
 * task ends or on completedThread.
 */
public class UploadManager {
    private static final int POOL_SIZE = 3;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static UploadManager instance;

    private final Map<String, UploadTask> taskMap = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void addUploadTask(final UploadTask task, UploadTaskListener listener, YxTransmitDbInterface dbHelper) {
        final String id = task.getUploadEntity().getUploadId();
        // uploadId must not be null, as ConcurrentHashMap rejects null keys. A task whose id is
        // already registered is dropped without being prepared or getting its listener.
        if (taskMap.putIfAbsent(id, task) != null) {
            return;
        }
        task.addUploadListener(listener);
        task.prepare(client, dbHelper);
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                // The two-argument remove clears the entry only if it still maps to this task, so
                // once completedThread frees an id and a new task takes it, the old task's end
                // leaves the new entry.
                taskMap.remove(id, task);
            }
        });
    }

    public void completedThread(String id) {
        taskMap.remove(id);
    }
}

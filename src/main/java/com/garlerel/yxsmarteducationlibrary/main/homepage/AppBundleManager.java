package com.garlerel.yxsmarteducationlibrary.main.homepage;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queue of plugin updates, run one at a time on a background thread. currentKey is the app being
 * updated (null when idle); pause holds the queue while a plugin page is open, resume goes on.
 */
public class AppBundleManager {
    private static final AppBundleManager INSTANCE = new AppBundleManager();
    public volatile String currentKey;
    private final LinkedList<AppBundleTask> tasks = new LinkedList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean paused;

    public static AppBundleManager getInstance() {
        return INSTANCE;
    }

    /**
     * A task for an app already queued or running is dropped.
     */
    public synchronized void addAppBundleTask(AppBundleTask task) {
        if (task.getAppKey().equals(currentKey)) {
            return;
        }
        for (AppBundleTask queued : tasks) {
            if (queued.getAppKey().equals(task.getAppKey())) {
                return;
            }
        }
        tasks.add(task);
        next();
    }

    public synchronized void clear() {
        tasks.clear();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        next();
    }

    private synchronized void next() {
        if (paused || currentKey != null || tasks.isEmpty()) {
            return;
        }
        final AppBundleTask task = tasks.poll();
        currentKey = task.getAppKey();
        executor.execute(() -> {
            task.run();
            finished();
        });
    }

    private synchronized void finished() {
        currentKey = null;
        next();
    }
}

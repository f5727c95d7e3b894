/*
 * Checked throwable that carries an optional message and cause; each constructor only forwards to
 * Throwable, and the last one's flags can turn off suppression or stack capture.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

/**
 * Comment:快速启动的异常
 */
public class ShortcutsThrowable extends Throwable {
    public ShortcutsThrowable() {
    }

    public ShortcutsThrowable(String message) {
        super(message);
    }

    public ShortcutsThrowable(String message, Throwable cause) {
        super(message, cause);
    }

    public ShortcutsThrowable(Throwable cause) {
        super(cause);
    }

    public ShortcutsThrowable(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}

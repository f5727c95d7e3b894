/*
 * Checked throwable type for network errors that carries an optional message and cause; each
 * constructor only forwards to the matching Throwable constructor.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

public class NetThrowable extends Throwable {
    public NetThrowable() {
    }

    public NetThrowable(String message) {
        super(message);
    }

    public NetThrowable(String message, Throwable cause) {
        super(message, cause);
    }

    public NetThrowable(Throwable cause) {
        super(cause);
    }

    public NetThrowable(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}

package com.garlerel.yxsmarteducationlibrary.launch.login.model;

/**
 * One row of the login, SMS-login and verify-ticket replies; only the session is read.
 */
public class LoginEntity {
    private String sessionUuid;

    public String getSessionUuid() {
        return sessionUuid;
    }

    public void setSessionUuid(String sessionUuid) {
        this.sessionUuid = sessionUuid;
    }
}

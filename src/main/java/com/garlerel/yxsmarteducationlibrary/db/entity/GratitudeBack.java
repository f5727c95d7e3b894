/*
 * Serializable record linking a nullable Long id to a blessingUuid String and a message String,
 * with plain accessors.
 */
package com.garlerel.yxsmarteducationlibrary.db.entity;

import java.io.Serializable;

public class GratitudeBack  implements Serializable {

    private Long id;

    private String blessingUuid;

    private String message;

    public GratitudeBack() {
    }

    /**
     * Id-only form: blessingUuid and message remain null until set.
     */
    public GratitudeBack(Long id) {
        this.id = id;
    }

    public GratitudeBack(Long id, String blessingUuid, String message) {
        this.id = id;
        this.blessingUuid = blessingUuid;
        this.message = message;
    }

    /**
     * Returns a boxed Long that may be null; unboxing it to long throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBlessingUuid() {
        return blessingUuid;
    }

    public void setBlessingUuid(String blessingUuid) {
        this.blessingUuid = blessingUuid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

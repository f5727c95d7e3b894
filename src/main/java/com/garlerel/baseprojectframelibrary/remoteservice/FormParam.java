/*
 * Holds one key and value pair, so list-based builders can keep repeated keys.
 */
package com.garlerel.baseprojectframelibrary.remoteservice;

public class FormParam {
    String key;
    String val;

    public FormParam(String key, String val) {
        this.key = key;
        this.val = val;
    }
}

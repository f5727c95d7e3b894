/*
 * Fields of one server update record; upgrade holds a numeric code as text.
 */
package com.garlerel.baseprojectframelibrary.update;

public class UpdateBean {

    public String upgrade;
    public String latestVersion;
    public String content;
    public String downloadUrl;
    public String title;
}

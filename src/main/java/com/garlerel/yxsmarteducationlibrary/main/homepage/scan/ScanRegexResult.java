/*
 * Holds a plugin's regex.json content: JSON array text of scan patterns.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.scan;

public class ScanRegexResult {

    String regex;

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}

/*
 * A bean holding the selection-mode flag as a string.
 */
package com.garlerel.h5frame.organization;

/**
 * 选人参数 {multi:"0"|"1"}，"0" 为单选
 */
public class MultiDto {
    private String multi;

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }
}

/*
 * Serializable holder for a schedule summary: week number, week, current date text and a
 * class-section count, with a toString for logging. getNowDate reformats the stored date, for
 * example "3月5日" becomes "3-5".
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.cardapp;

import java.io.Serializable;

public class CourseResult implements Serializable {
    int weekNumber;
    int week;
    String nowDate;
    int classSectionCount;

    public int getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getNowDate() {
        // Replaces every 月 with a dash and drops 日; throws NullPointerException if nowDate was
        // never set, while toString prints the raw value.
        return nowDate.replace("月","-")
                .replace("日","");
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public int getClassSectionCount() {
        return classSectionCount;
    }

    public void setClassSectionCount(int classSectionCount) {
        this.classSectionCount = classSectionCount;
    }

    @Override
    public String toString() {
        return "CourseResult{" +
                "weekNumber=" + weekNumber +
                ", week=" + week +
                ", nowDate=" + nowDate +
                ", classSectionCount=" + classSectionCount +
                '}';
    }
}

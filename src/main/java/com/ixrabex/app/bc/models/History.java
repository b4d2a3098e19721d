package com.ixrabex.app.bc.models;

import com.orm.SugarRecord;

public class History extends SugarRecord {
    /*
    * using sugarorm to bind a class to db and removes all the sqlite open close
    * queries etc. The database is also managed in this very class
    * */

    private String analyzeTime;
    /**
     * Only the time text and this count are kept per entry.
     */
    private int breathCount;

    /**
     * SugarRecord needs this no-argument constructor to build instances when it reads rows.
     */
    public History() {
    }

    public History(String analyzeTime, int interval, int breathCount) {
        this.analyzeTime = analyzeTime;
        this.breathCount = breathCount;
    }

    public String getAnalyzeTime() {
        return analyzeTime;
    }

    public void setAnalyzeTime(String analyzeTime) {
        this.analyzeTime = analyzeTime;
    }

    public int getBreathCount() {
        return breathCount;
    }

    public void setBreathCount(int breathCount) {
        this.breathCount = breathCount;
    }
}

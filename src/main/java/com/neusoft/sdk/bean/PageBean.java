package com.neusoft.sdk.bean;

/**
 * One open page (activity, fragment or view) between its resume and its pause. Not resumed and
 * paused until the first resume.
 */
public class PageBean {

    private boolean resumeFlag = false;
    private boolean pauseFlag = true;
    private String name = "";
    private long startTime;
    private long endTime;

    public boolean isResumeFlag() {
        return resumeFlag;
    }

    public void setResumeFlag(boolean resumeFlag) {
        this.resumeFlag = resumeFlag;
    }

    public boolean isPauseFlag() {
        return pauseFlag;
    }

    public void setPauseFlag(boolean pauseFlag) {
        this.pauseFlag = pauseFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}

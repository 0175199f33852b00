/*
 * Holds the single event being timed: its id, label, start and end times, and two flags. Callers
 * flip the flags as the event begins and ends. Because one instance is shared, setting a new
 * event's fields replaces the previous event's values.
 */
package com.neusoft.sdk.bean;

/** The event between onEventStart and onEventEnd; one shared instance, one event open at a time. */
public class EventBean {

    private static final EventBean instance = new EventBean();

    /**
     * Together the starting values mean "no event open": not started and already ended.
     */
    private boolean startFlag = false;
    private boolean endFlag = true;
    private String event_id = "";
    private String lable = "";
    private long startTime;
    private long endTime;

    private EventBean() {
    }

    public static EventBean getInstance() {
        return instance;
    }

    public boolean isStartFlag() {
        return startFlag;
    }

    public void setStartFlag(boolean startFlag) {
        this.startFlag = startFlag;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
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

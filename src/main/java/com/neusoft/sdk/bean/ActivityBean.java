package com.neusoft.sdk.bean;

/** The activity page being tracked; one shared instance. */
public class ActivityBean extends PageBean {

    private static final ActivityBean instance = new ActivityBean();

    private ActivityBean() {
    }

    public static ActivityBean getInstance() {
        return instance;
    }
}

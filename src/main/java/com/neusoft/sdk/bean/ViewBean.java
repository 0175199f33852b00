package com.neusoft.sdk.bean;

/** The view page being tracked; one shared instance. */
public class ViewBean extends PageBean {

    private static final ViewBean instance = new ViewBean();

    private ViewBean() {
    }

    public static ViewBean getInstance() {
        return instance;
    }
}

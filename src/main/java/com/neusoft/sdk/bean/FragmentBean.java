package com.neusoft.sdk.bean;

/** The fragment page being tracked; one shared instance. */
public class FragmentBean extends PageBean {

    private static final FragmentBean instance = new FragmentBean();

    private FragmentBean() {
    }

    public static FragmentBean getInstance() {
        return instance;
    }
}

/*
 * Carries one lifecycle, page, event or account call onto a worker thread and forwards it to
 * MainService. The constructor captures the target, the timestamps and the labels. It keeps the
 * Context, Fragment and Object only through weak references, so a queued task does not keep them
 * alive. run chooses the MainService method from flag and isStartMethod.
 */
package com.neusoft.sdk;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 访问IO时候需要的线程
 * 
 * 
 */
public class DispatcherThread implements Runnable {

    private WeakReference<Context> c;// 上下文句柄
    private WeakReference<Fragment> f;// Fragment句柄
    private WeakReference<Object> o;// Object句柄
    private long startTime = -1L;// 开始时间
    private long endTime = -1L;// 结束时间
    /**
     * Selects the call: 1 Context, 2 Fragment and 3 Object resume or pause, 4 page start or end, 5
     * event start or end, 6 counted event, 7 account. Values of 0 or less are ignored.
     */
    private int flag = -1;
    private boolean isStartMethod = true;// 是否是start方法
    private String lable;// 事件标签
    private int num = -1;// 调用当前事件的次数
    private String name;

    public DispatcherThread(long startTime,long endTime, Context c, Fragment f, Object o, int flag, boolean isStartMethod, String name, int num,
            String lable) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.c = new WeakReference<Context>(c);
        this.f = new WeakReference<Fragment>(f);
        this.o = new WeakReference<Object>(o);
        this.flag = flag;
        this.isStartMethod = isStartMethod;
        this.name = name;
        this.num = num;
        this.lable = lable;
    }

    @Override
    public void run() {
        // Returns early when every target has been cleared, when neither time is positive, or when
        // flag is not positive. Flag 7 is handled only inside this branch, so setAccount runs only
        // while at least one target is alive and both times are 0 or less. Flag 7 with a positive
        // time matches none of the branches below.
        if ((c.get() == null && f.get() == null && o.get() == null) || (startTime <= 0 && endTime <= 0) || flag <= 0) {// 基本传值为空、flag异常。不操作
            if ((c.get() != null || f.get() != null || o.get() != null) && flag == 7) {// 设置帐号
                MainService.getInstance().setAccount(c.get(), name);
            }
            return;
        }
        if (flag == 1) {
            if (isStartMethod) {// Context方法
                // A target that has been collected since construction reaches MainService as null,
                // because get() then returns null.
                MainService.getInstance().onResume(c.get(), startTime,name);
            } else {
                MainService.getInstance().onPause(c.get(), endTime,name);
            }
        } else if (flag == 2) {
            if (isStartMethod) {// Fragment方法
                MainService.getInstance().onResume(f.get(), startTime,name);
            } else {
                MainService.getInstance().onPause(f.get(), endTime,name);
            }
        }else if (flag == 3) {
            if (isStartMethod) {// Object方法
                MainService.getInstance().onResume(o.get(), startTime,name);
            } else {
                MainService.getInstance().onPause(o.get(), endTime,name);
            }
        }else if (flag == 4) {
            if (isStartMethod) {// Page方法
                MainService.getInstance().onPageStart(c.get(), name, startTime);
            } else {
                MainService.getInstance().onPageEnd(c.get(), name, endTime);
            }
        }else if (flag == 5) {
            if (isStartMethod) {// Event方法
                MainService.getInstance().onEventStart(c.get(), name,lable, startTime);
            } else {
                MainService.getInstance().onEventEnd(c.get(), name, lable,endTime);
            }
        }else if (flag == 6) {// Event方法2
            // A counted event needs a positive num and uses endTime as its time.
            if(num <= 0){
                return;
            }
            MainService.getInstance().onEvent(c.get(), name, lable, endTime, num);
        }
    }

}

/*
 * Event object that carries one of four flags together with an app id, a calculateAll switch and a
 * list of topic ids. The shorter constructors leave the trailing fields at their defaults: 0 for
 * appID, false for calculateAll and null for the list.
 */
package com.norvotix.fragments.bottom_menu.learn.objects;

import java.util.ArrayList;

public class DashboardEventBus {

    public int flag = 0;
    public int appID;
    public boolean calculateAll;
    public ArrayList<Integer> listTopics;

    public static final int FLAG_UPDATE_DASH_CALCULATE_UPDATE_DASH = 1;
    public static final int FLAG_DASH_ALPHABET = 2;
    public static final int FLAG_UPDATE_DASH_ONLY = 3;
    public static final int FLAG_CALCULATE_PROGRESS_ASYNC = 4;

    public DashboardEventBus(int flag, int appID, boolean calculateAll, ArrayList<Integer> listTopics){
        super();
        this.flag = flag;
        this.appID = appID;
        this.calculateAll = calculateAll;
        // The caller's list is stored itself, not copied, so later changes by the caller show
        // through getListTopics.
        this.listTopics = listTopics;
    }

    public DashboardEventBus(int flag, int appID, boolean calculateAll){
        super();
        this.flag = flag;
        this.appID = appID;
        this.calculateAll = calculateAll;
    }

    public DashboardEventBus(int flag, int appID){
        super();
        this.appID = appID;
        this.flag = flag;
    }

    /**
     * With only a flag, appID is 0 and the list is null, so receivers must not rely on either.
     */
    public DashboardEventBus(int flag){
        super();
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public int getAppID() {
        return appID;
    }

    public boolean isCalculateAll() {
        return calculateAll;
    }

    public ArrayList<Integer> getListTopics() {
        // Returns null for events built without a list.
        return listTopics;
    }
}

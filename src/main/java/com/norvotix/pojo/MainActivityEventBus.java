/*
 * A plain message object. flag picks the request, such as opening a screen, toggling the bottom
 * menu or an ad step, while action, value and from carry optional detail. Its fields are public
 * and mutable, so a receiver can read them directly or through the getters.
 */
package com.norvotix.pojo;

public class MainActivityEventBus {
    public static final int FLAG_MARK_READED__ZENDESK = 0;
    public static final int FLAG_OPEN_ZENDESK = 1;
    public static final int FLAG_OPEN_STORE = 3;
    public static final int FLAG_OPEN_COURSES = 4;
    public static final int FLAG_OPEN_LEVELS = 5;
    public static final int FLAG_HIDE_BOTTOM_MENU = 6;
    public static final int FLAG_SHOW_BOTTOM_MENU = 7;

    public static final int FLAG_CHANGE_LANGUAGE = 8;
    public static final int FLAG_CHANGE_COURSE_FLAG = 9;
    public static final int FLAG_OPEN_LEVELS_WORDS = 10;
    public static final int FLAG_OPEN_LEVELS_PHRASES = 11;
    public static final int FLAG_OPEN_COURSE_SETTINGS = 12;
    public static final int FLAG_OPEN_REVIEW = 13;
    public static final int FLAG_INITIALIZE_AD = 14;
    public static final int FLAG_GET_AD = 15;
    public static final int FLAG_AD_SHOWED = 16;
    public static final int FLAG_OPEN_DIALOGS_IF_NEED = 17;
    public static final int FLAG_SHOW_PERFORMANCE = 18;
    public static final int FLAG_SHOW_SHARE = 19;
    public static final int FLAG_SHOW_TRANSFER = 20;
    public static final int FLAG_SHOW_WARNING_STORE = 21;
    public static final int FLAG_CLOSE_WARNING_STORE = 22;
    public static final int FLAG_APPLY_DARK_MODE = 23;


    /**
     * These are values for the action field, separate from the FLAG_ numbers above; the same
     * integer means different things in the two fields.
     */
    public static final int ACTION_ENABLE_JUST_TO_SPEAK = 1;
    public static final int ACTION_ENABLE_STRESS_MARKS = 2;

    public int from;
    public int flag;
    /**
     * Stays -1 when a constructor without action is used, marking that no action was given.
     */
    public int action = -1;
    public long value;

    public MainActivityEventBus(int flag){
        this.flag = flag;
    }

    public MainActivityEventBus(int flag, int action){
        this.flag = flag;
        this.action = action;
    }

    public MainActivityEventBus(int flag, int action, long value){
        this.flag = flag;
        this.action = action;
        this.value = value;
    }

    /**
     * With three int arguments this overload wins over the (flag, action, value) one, since it
     * matches exactly. Pass a long third argument, e.g. 5L, to set value instead.
     */
    public MainActivityEventBus(int from, int flag, int action){
        this.from = from;
        this.flag = flag;
        this.action = action;
    }


    public int getAction() {
        return action;
    }

    public int getFlag() {
        return flag;
    }

    public int getFrom() {
        return from;
    }

    public long getValue() {
        return value;
    }
}

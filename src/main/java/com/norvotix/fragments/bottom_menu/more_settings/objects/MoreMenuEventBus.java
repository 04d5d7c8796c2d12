/*
 * Event object for the more-settings menu. It holds a session number plus either an action (open
 * or remove) with a menu id and direction, or a dark-mode switch.
 */
package com.norvotix.fragments.bottom_menu.more_settings.objects;

public class MoreMenuEventBus {
    public long session;

    /**
     * These defaults stay in place for the dark-mode constructor, which sets neither field.
     */
    public int menuID = -1;
    public int direction = 1;
    public boolean applyDarkMode = false;

    /**
     * This stays 0 for the dark-mode constructor, which matches neither action constant.
     */
    public int action;

    public static final int ACTION_OPEN_MENU = 1;
    public static final int ACTION_REMOVE_MENU = 2;

    /**
     * This form always builds an open-menu event.
     */
    public MoreMenuEventBus(long session, int menuID, int direction){
        this.session = session;

        this.action = ACTION_OPEN_MENU;

        this.menuID = menuID;
        this.direction = direction;
    }

    public MoreMenuEventBus(long session, int action, int menuID, int direction){
        this.session = session;

        this.action = action;

        this.menuID = menuID;
        this.direction = direction;
    }

    public MoreMenuEventBus(long session, boolean applyDarkMode){
        this.session = session;

        this.applyDarkMode = applyDarkMode;
    }

    /**
     * The session-free form sets session to 0 and always opens a menu.
     */
    public MoreMenuEventBus(int menuID, int direction){
        this.session = 0;
        this.action = ACTION_OPEN_MENU;

        this.menuID = menuID;
        this.direction = direction;
    }
}

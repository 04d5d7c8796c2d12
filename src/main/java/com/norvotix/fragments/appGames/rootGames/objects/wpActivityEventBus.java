/*
 * Event object with a flag from seven constants covering back press, keyboard show and hide, skip,
 * and ad events. Its optional payload is either a game id or a SmartEditText, depending on the
 * constructor.
 */
package com.norvotix.fragments.appGames.rootGames.objects;

import com.norvotix.widgets.SmartEditText;

public class wpActivityEventBus {
    public int flag = 0;

    public SmartEditText editText;

    public int gameID;

    public static final int FLAG_ON_BACK_PRESSED = 1;
    public static final int FLAG_SHOW_KEYBOARD = 2;
    public static final int FLAG_HIDE_KEYBOARD = 3;
    public static final int FLAG_SKIP_BUTTON = 4;
    public static final int FLAG_AD_GET = 5;
    public static final int FLAG_AD_CLICKED = 6;
    public static final int FLAG_AD_INITIALIZED = 7;

    public wpActivityEventBus(int flag){
        this.flag = flag;
        editText = null;
    }

    /**
     * The argument order here is gameID first and flag second, the reverse of the other
     * constructors; editText keeps its default null.
     */
    public wpActivityEventBus(int gameID, int flag) {
        this.gameID = gameID;
        this.flag = flag;
    }

    /**
     * Carries the edit text for events such as the keyboard flags; gameID stays 0.
     */
    public wpActivityEventBus(int flag, SmartEditText smartEditText) {
        this.flag = flag;
        this.editText = smartEditText;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Returns null unless the third constructor was used.
     */
    public SmartEditText getEditText() {
        return editText;
    }

    public int getGameID() {
        return gameID;
    }
}

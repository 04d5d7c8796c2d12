/*
 * Event object with a flag taken from ten constants, plus an optional payload: a boolean state, a
 * tutorial scene with an answer, or a single int. Which fields carry meaning depends on the
 * constructor used. Fields a constructor does not set keep their defaults (0 or false).
 */
package com.norvotix.fragments.appGames.rootGames.objects;

public class VocabularyEventBus {

    public int flag = 0;
    public boolean state;
    public int answer;
    public int hight;
    public int WP_ID;
    public int tutorialScene;

    public static final int FLAG_PAUSE = 1;
    public static final int FLAG_PLAY = 2;
    public static final int FLAG_SPEECH_STATE = 3;
    public static final int FLAG_OPEN_SPEECH = 4;
    public static final int FLAG_CLOSE_TUTORIAL = 5;
    public static final int FLAG_CLOSE_SPEECH = 6;
    public static final int FLAG_HIDE_WP = 7;
    public static final int FLAG_SHOW_WP = 8;
    public static final int FLAG_SHOW_NR_HIDDEN = 9;
    public static final int FLAG_UPDATE_HIDDEN_H = 10;

    public VocabularyEventBus(int flag) {
        super();
        this.flag = flag;
    }

    /**
     * (int, boolean) and (int, int) are separate overloads, so the second argument's type selects
     * between the state payload and the height payload.
     */
    public VocabularyEventBus(int flag, boolean state) {
        this.flag = flag;
        this.state = state;
    }

    /**
     * Used for tutorial events; state and hight stay at their defaults.
     */
    public VocabularyEventBus(int flag, int tutorialScene, int answer) {
        this.flag = flag;
        this.tutorialScene = tutorialScene;
        this.answer = answer;
    }

    /**
     * The single int is stored in both hight and WP_ID, so getHight and getWP_ID return the same
     * value for events built this way.
     */
    public VocabularyEventBus(int flag, int height) {
        this.flag = flag;
        this.WP_ID = height;
        this.hight = height;
    }

    public int getFlag() {
        return flag;
    }

    public int getHight() {
        return hight;
    }

    public boolean getState() {
        return state;
    }

    public int getWP_ID() {
        return WP_ID;
    }

    public int getTutorialScene() {
        return tutorialScene;
    }

    public int getAnswer() {
        return answer;
    }
}

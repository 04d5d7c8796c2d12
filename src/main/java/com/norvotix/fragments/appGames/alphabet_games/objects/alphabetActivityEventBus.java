/*
 * Event object that carries one integer flag; FLAG_ON_BACK_PRESSED is the only flag value defined
 * here.
 */
package com.norvotix.fragments.appGames.alphabet_games.objects;

public class alphabetActivityEventBus {
    public int flag = 0;

    public static final int FLAG_ON_BACK_PRESSED = 1;

    public alphabetActivityEventBus(int flag){
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}

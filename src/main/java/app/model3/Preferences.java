/*
 * Keeps the settings in memory, starting from the field initialisers as defaults. Each setter
 * taking a Context updates the field first and then writes the same value through PreferenceStore.
 * Some values go under a plain key; others go through setSettingForLevel together with the id from
 * AppUtils.getLanguageId. setMode and setDisplay only change the field. Getters return fields
 * directly, except getTransition, which also consults a device check in AppUtils.
 */
package app.model3;

import android.content.Context;

import app.util.AppUtils;
import app.util.PreferenceStore;

public class Preferences 
{
    // defaults
    public int sound = 1;
    public float speed = 0.6f;
    public int mode = 2;
    public int chapter = 0;
    public int display = 1;
    public int language = 1;
    public int javascript = 0;
    public int transition = 1;
    public int keyboard = 0;
    public long fontSize = -1;
    public int padding = 0;
    public int smoothing = 0;
    public int filter = 0;
    
    /**
     * Keeps every default from the field initialisers, for example speed 0.6 and fontSize -1.
     */
    public Preferences()
    {
        // do nothing except declaration
    }
    
    /**
     * The parameter order differs from the field order: smoothing comes eighth, ahead of
     * transition and keyboard. Because all three are int, a swapped argument compiles without
     * error.
     */
    public Preferences(int sound, float speed, int mode, int chapter,
            int display, int language, int javascript, int smoothing, 
            int transition, int keyboard, long fontSize, int padding, int filter)
    {
        this.sound = sound;
        this.speed = speed;
        this.mode = mode;
        this.chapter = chapter;
        this.display = display;
        this.language = language;
        this.javascript = javascript;
        this.smoothing = smoothing;
        this.transition = transition;
        this.keyboard = keyboard;
        this.fontSize = fontSize;
        this.padding = padding;
        this.filter = filter;
    }

    public int getChapter()
    {
        return chapter;
    }
    
    public int getPadding()
    {
    	return padding;
    }
    
    public int getFilter()
    {
    	return filter;
    }

    public int getMode()
    {
        return mode;
    }

    public int getDisplay()
    {
        return display;
    }

    public int getJavascript()
    {
        return javascript;
    }

    public int getKeyboard()
    {
        return keyboard;
    }

    public int getLanguage()
    {
        return language;
    }

    public int getSound()
    {
        return sound;
    }
    
    public int getSmoothing()
    {
        return smoothing;
    }

    public long getFontSize()
    {
        return fontSize;
    }
    
    public float getSpeed()
    {
        return speed;
    }
    
    /**
     * Only the returned value is forced to zero; the stored transition is untouched, so it is
     * returned again on a later call where hasDescriptor4 is true.
     */
    public int getTransition(Context context)
    {
        // zero (off) unless the device check passes
        return AppUtils.hasDescriptor4(context) ? transition : 0;
    }
    
    /**
     * Saved under the plain key "fs" without a language id, as are chapter ("ch"), padding ("dp")
     * and sound ("so").
     */
    public void setFontSize(Context context, long fs)
    {
        this.fontSize = fs;
        PreferenceStore.setSetting(context, "fs", this.fontSize);
    }
    
    /**
     * Saved with the current language id under "sr"; filter, javascript, keyboard, language,
     * smoothing and transition are stored the same way under their own keys.
     */
    public void setSpeed(Context context, float speed)
    {
        this.speed = speed;
        PreferenceStore.setSettingForLevel(context, AppUtils.getLanguageId(context), 
                "sr", this.speed);
    }
    
    public void setChapter(Context context, int chapter)
    {
        this.chapter = chapter;
        PreferenceStore.setSetting(context, "ch", this.chapter);
    }
    
    public void setPadding(Context context, int padding)
    {
        this.padding = padding;
        PreferenceStore.setSetting(context, "dp", this.padding);
    }
    
    public void setFilter(Context context, int filter)
    {
        this.filter = filter;
        PreferenceStore.setSettingForLevel(context, AppUtils.getLanguageId(context), 
                "sf", this.filter);
    }

    /**
     * Takes a Context but writes nothing to PreferenceStore, so the new mode lives only in this
     * object; setDisplay behaves the same way.
     */
    public void setMode(Context context, int mode)
    {
        this.mode = mode;
    }

    public void setDisplay(Context context, int display)
    {
        this.display = display;
    }

    public void setJavascript(Context context, int javascript)
    {
        this.javascript = javascript;
        PreferenceStore.setSettingForLevel(context, AppUtils.getLanguageId(context), 
                "js", this.javascript);
    }

    public void setKeyboard(Context context, int keyboard)
    {
        this.keyboard = keyboard;
        PreferenceStore.setSettingForLevel(context, AppUtils.getLanguageId(context), 
                "kb", this.keyboard);
    }

    /**
     * The language id passed to PreferenceStore comes from AppUtils.getLanguageId, not from the
     * value being set here.
     */
    public void setLanguage(Context context, int language)
    {
        this.language = language;
        PreferenceStore.setSettingForLevel(context, AppUtils.getLanguageId(context), 
                "la", this.language);
    }

    public void setSound(Context context, int sound)
    {
        this.sound = sound;
        PreferenceStore.setSetting(context, "so", this.sound);
    }
    
    public void setSmoothing(Context context, int smoothing)
    {
        this.smoothing = smoothing;
        PreferenceStore.setSettingForLevel(context, AppUtils.getLanguageId(context), 
                "sm", this.smoothing);
    }
    
    public void setTransition(Context context, int transition)
    {
        this.transition = transition;
        PreferenceStore.setSettingForLevel(context, AppUtils.getLanguageId(context), 
                "tr", this.transition);
    }
}

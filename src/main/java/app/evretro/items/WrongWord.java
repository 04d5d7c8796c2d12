package app.evretro.items;

import java.io.Serializable;

/**
 * A distractor for a choice exercise: a word or phrase of the course other than the one asked,
 * with its native and learned texts, image, audio and transliteration.
 */
public class WrongWord implements Serializable {

    /**
     * With no declared serialVersionUID, a change to these fields changes the computed one, and
     * copies written before no longer read back.
     */
    public int wordId;
    public String sourceTranslation;
    public String translation;
    public int groupId;
    public int order;
    public String sound;

    public WrongWord(int wordId, String sourceTranslation, String translation, int groupId, int order, String sound) {
        this.wordId = wordId;
        this.sourceTranslation = sourceTranslation;
        this.translation = translation;
        this.groupId = groupId;
        this.order = order;
        this.sound = sound;
    }

    /** For phrases: no source translation is kept. */
    public WrongWord(int wordId, String translation, int groupId, int order, String sound) {
        // The single text becomes the learned text; getSourceTranslation returns null for phrases.
        this(wordId, null, translation, groupId, order, sound);
    }

    public int getWordId() {
        return wordId;
    }

    public String getSourceTranslation() {
        return sourceTranslation;
    }

    public String getTranslation() {
        return translation;
    }

    /** The image id, as VocabularyItem.getGroupId. */
    public int getGroupId() {
        return groupId;
    }

    /** The audio id, as VocabularyItem.getOrder. */
    public int getOrder() {
        return order;
    }

    /** The transliteration, or null. */
    public String getSound() {
        return sound;
    }
}

/*
 * Serializable record for one vocabulary entry, holding the word, translation, media names,
 * scoring numbers and many optional text fields. Three constructors fill different subsets: an
 * id-only form, a short form and a full form. Any field a constructor skips keeps its initializer.
 * getFormattedHint turns parenthesized parts of extra into underlined HTML; the other members are
 * getters plus a favorite setter.
 */
package app.evretro.items;

import android.text.Spanned;

import app.util.AppUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VocabularyItem implements Serializable {

    public int id;
    /**
     * String fields with an initializer start as the empty string unless a constructor overwrites
     * them. image, sound, extra, pronunciation, audio, note and hint have no initializer and start
     * as null.
     */
    public String word = "";
    public String translation = "";
    public String image;
    public String sound;
    public int groupId;
    public int order;
    public int priority;
    public String transcription = "";
    public boolean favorite;
    public String extra;

    public int weight;
    public int maxScore;
    public int difficulty;
    public int rank;
    public int sortOrder;
    public int count;
    public int level;
    public String spelling = "";
    public String meaning = "";
    public String origin = "";
    public String alternative = "";
    public String answer = "";
    public String tags = "";
    public String usage = "";
    public String phonetic = "";
    public String grammar = "";
    public String category = "";
    public String source = "";
    public String example = "";
    public String pronunciation;
    public String audio;
    public String note;
    public String hint;


    /**
     * Builds a blank entry for the given id by assigning the same empty strings and zeros the
     * initializers already give. The uninitialized strings stay null and favorite stays false.
     */
    public VocabularyItem(int id) {
        this.id = id;

        this.word = "";
        this.translation = "";
        this.transcription = "";

        this.groupId = 0;
        this.order = 0;
        this.priority = 0;
        this.weight = 0;
        this.maxScore = 0;
        this.level = 0;
        this.difficulty = 0;
        this.rank = 0;
        this.sortOrder = 0;
        this.count = 0;
        this.spelling = "";
        this.meaning = "";
        this.alternative = "";
        this.answer = "";
        this.tags = "";
        this.usage = "";
        this.phonetic = "";
        this.grammar = "";
        this.category = "";
        this.source = "";
        this.example = "";
        this.origin = "";
    }

    /**
     * Short form. Extended text fields such as meaning, spelling or example keep their
     * empty-string initializers, and weight, rank, level and the other scoring numbers stay 0.
     */
    public VocabularyItem(int id, String word, String translation, String image, String sound, int groupId, int order, int priority, String transcription, boolean favorite,String extra) {
        this.id = id;
        this.word = word;
        this.translation = translation;
        this.image = image;
        this.sound = sound;
        this.groupId = groupId;
        this.order = order;
        this.priority = priority;
        this.transcription = transcription;
        this.favorite = favorite;
        this.extra = extra;
    }

    /**
     * Full form that sets every field except priority and transcription, which keep 0 and the
     * empty string. Passing null for a string argument replaces its empty-string default with
     * null.
     */
    public VocabularyItem(int id, String word, String translation, int weight, int maxScore, String spelling, String meaning, String origin, int sortOrder, int count, String alternative, String answer, String tags, int difficulty, int rank, String usage, String phonetic, String grammar, String category, String source, String example, String image, String sound, int groupId, int order, String pronunciation, String audio, String note, String hint, int level, boolean favorite, String extra) {
        this.id = id;
        this.word = word;
        this.translation = translation;
        this.weight = weight;
        this.maxScore = maxScore;
        this.spelling = spelling;
        this.meaning = meaning;
        this.origin = origin;
        this.sortOrder = sortOrder;
        this.count = count;
        this.alternative = alternative;
        this.answer = answer;
        this.tags = tags;
        this.difficulty = difficulty;
        this.rank = rank;
        this.usage = usage;
        this.phonetic = phonetic;
        this.grammar = grammar;
        this.category = category;
        this.source = source;
        this.example = example;
        this.image = image;
        this.sound = sound;
        this.groupId = groupId;
        this.order = order;
        this.pronunciation = pronunciation;
        this.audio = audio;
        this.note = note;
        this.hint = hint;
        this.level = level;
        this.favorite = favorite;
        this.extra = extra;
    }

    /**
     * Returns extra as a Spanned with each parenthesized segment underlined; for example "go (up)
     * now" becomes the HTML "go <u>up</u> now". A null or empty extra skips the regex and goes
     * straight to AppUtils.fromHtml.
     */
    public Spanned getFormattedHint() {
        if (this.extra == null || this.extra.isEmpty()) {
            return AppUtils.fromHtml(this.extra);
        }

        // The group is non-greedy, so "(a) b (c)" yields two matches, "a" and "c", rather than one
        // spanning "a) b (c".
        Pattern pattern = Pattern.compile("\\((.*?)\\)");

        // The matcher scans the original extra while the replacements build a separate string, so
        // rewriting html never shifts the positions still to be matched.
        Matcher matcher = pattern.matcher(this.extra);

        String html = this.extra;

        while (matcher.find()) {
            String value = matcher.group(1);

            if (value != null) {
                // String.replace rewrites every occurrence, so "(a) or (a)" is fully converted on
                // the first match and the second match finds nothing left to replace. Empty
                // parentheses "()" become an empty <u></u> pair.
                html = html.replace("(" + value + ")", "<u>" + value + "</u>");
            }
        }

        return AppUtils.fromHtml(html);
    }

    public int getId() {
        return id;
    }

    public String getSound() {
        return sound;
    }

    public String getImage() {
        return image;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Stores the flag and returns the value it was given, not the previous one.
     */
    public boolean setFavorite(boolean favorite) {
        this.favorite = favorite;

        return favorite;
    }

    public int getPriority() {
        return priority;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getRank() {
        return rank;
    }

    public String getExample() {
        return example;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public int getCount() {
        return count;
    }

    public String getAnswer() {
        return answer;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getNote() {
        return note;
    }

    public String getHint() {
        return hint;
    }

    public String getTranslation() {
        return translation;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getCategory() {
        return category;
    }

    public int getWeight() {
        return weight;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public String getAudio() {
        return audio;
    }

    public String getWord() {
        return word;
    }

    public String getTranscription() {
        return transcription;
    }

    public int getOrder() {
        return order;
    }

    public String getExtra() {
        return extra;
    }
}

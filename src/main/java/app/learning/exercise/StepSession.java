package app.learning.exercise;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.norvotix.R;

import app.alphabet.model.search.Snippet;
import app.alphabet.model.search.Highlight;
import app.alphabet.model.search.Run;
import app.database.AlphabetDatabase;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class StepSession {
    public String beginMarker, endMarker;
    public ArrayList<MediaInfo> mediaInfos = new ArrayList<>();

    /* Rule Tags */
    private static final int SILENCE_TAG = 1;
    private static final int VOWEL_TAG = 2;
    private static final int VOWEL_OR_CONSONANT_TAG = 3;
    private static final int CONSONANT_TAG = 4;
    private static final int VOICELESS_CONSONANT_TAG = 5;
    private static final int DIPHTHONG_TAG = 6;
    private static final int TRIPHTHONG_TAG = 7;
    private static final int PHONEME_TAG = 8;
    private static final int LETTER_TAG = 9;

    private static final int STRESSED_TAG = 11;
    private static final int UNSTRESSED_TAG = 12;
    private static final int BEGIN_TAG = 13;
    private static final int END_TAG = 14;

    public StepSession() {
    }

    /**
     * Constructor
     */
    public StepSession(Context context) {
        // The markers start with a space so that they follow the formatted rule text directly.
        beginMarker = " " + context.getResources().getString(R.string.table_long_rule_begin);
        endMarker = " " + context.getResources().getString(R.string.table_long_rule_end);

        // Only Media rows with TypeID 50 are loaded; Info comes in the UI language and InfoShort
        // in the learning language, and either may be null when no translation row exists.
        String qry = "Select a.MediaID as MediaID, a.InfoS1 as InfoS1, " +
                "(select Info from MediaTranslations where LanguageID = " + AppUtils.getUiLanguageId(context) + " and MediaID = a.MediaID) as Info, " +
                "(select InfoShort from MediaTranslations where LanguageID = " + AppUtils.getLanguageId(context) + " and MediaID = a.MediaID) as InfoShort from " +
                "(Select MediaID, InfoS1 from Media where TypeID = 50)as a";

        Log.d("rvnrelvREV", qry);
        Cursor cursor = AlphabetDatabase.getInstance(context).query(qry);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    mediaInfos.add(new MediaInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
    }

    /**
     * Method to format levels of highlight
     */
    public final String formatRules(boolean firstRule, String tokenRule)
    {
        StringTokenizer strTok1 = new StringTokenizer(tokenRule, ",");
        int tok = strTok1.countTokens();
        String rule = "";

        for (int i = 0; i < tok; i++) {
            String strTok2 = strTok1.nextToken();

            if (strTok2.contains("phoneme")) {
                // The phoneme value is the text between the first '/' and "/)"; for "phoneme/a/)"
                // it gives "a".
                String phoneme_value = strTok2.substring(strTok2.indexOf("/") + 1, strTok2.indexOf("/)"));
                rule += wrapSmall(" + " + phoneme_value + " (" + lookupName("phoneme") + ")");
            } else if (strTok2.contains("sp") || strTok2.contains("begin") || strTok2.contains("end")) {
                // silence and word position markers are not displayed
            } else {
                // The trailing ')' left from the rule group is stripped so the name lookup sees
                // the bare rule name.
                if (strTok2.charAt(strTok2.length() - 1) == ')')
                    strTok2 = strTok2.substring(0, strTok2.length() - 1);
                String info = lookupName(strTok2);
                // "unstressed" contains "stressed", so the first check already covers both kinds
                // of stress.
                if (strTok2.contains("stressed") || strTok2.contains("unstressed")) {
                    rule += wrapSmall((firstRule ? "" : " ") + "(" + info + ")");
                } else
                    rule += wrapSmall((firstRule ? "" : " + ") + info);
            }
        }
        return rule;
    }

    /**
     * Method to build highlight spans
     *
     * @param word String to highlight
     * @param rule String rule to get the highlight levels
     * @return highlight with the rule spans, or null if there are no tokens
     */
    public Highlight buildRuleSpans(String word, String rule) {
        // The aligned string has '_'-separated parts, each being text with an optional "(flags)"
        // suffix.
        String tagSeq = alignRules(word, rule);
        ArrayList<Run> runs = new ArrayList<>();
        ArrayList<String> rules = new ArrayList<>();

        // to add tokens
        StringTokenizer stringTokenizer2 = new StringTokenizer(tagSeq, "_");

        // to add rule tags
        while (stringTokenizer2.hasMoreTokens())
            rules.add(stringTokenizer2.nextToken());

        // to produce string with the rule contents, article positions and span array
        int tokenRuleBegin[] = {-1, 0};
        StringBuilder ruleText = new StringBuilder();

        if (!rules.isEmpty()) {
            for (String t : rules) {
                // The default levels, 10 with no stress or position, match the parseFlags default
                // for parts without a rule.
                int[] ruleLevels = {10, 0, 0};

                int ruleLength = t.indexOf("(") != -1 ? t.indexOf("(") : t.length();
                String tokenRule = t.substring(0, ruleLength);
                if (t.contains("(")) {
                    // tokenRuleBegin records the start of the first ruled part in ruleText and,
                    // after the loop, the sum of the ruled text lengths added to that start, not
                    // an end offset.
                    if (tokenRuleBegin[0] == -1)
                        tokenRuleBegin[0] = tokenRuleBegin[1] = ruleText.length();
                    tokenRuleBegin[1] += tokenRule.length();

                    // to extract possible highlight levels
                    String mod = t.substring(t.indexOf("(") + 1, t.indexOf(")"));
                    ruleLevels = parseFlags(mod);
                }

                int begin = ruleText.length();
                int end = begin + tokenRule.length();
                ruleText.append(tokenRule);

                // Each run covers [begin, end) in ruleText, which is the concatenation of the part
                // texts without their rules.
                runs.add(new Run(tokenRule, ruleLevels, new int[]{begin, end}));
            }
        } else
            return null;

        return new Highlight(ruleText.toString(), tagSeq, word, tokenRuleBegin, runs);
    }

    /**
     * Converts string with phonetic rular to appropriate format for display
     *
     * @param rule String with phonetic rule
     * @return formatted string
     */
    public String toDisplayText(String rule) {

        // Without labels loaded from the database, no display text is produced.
        if (mediaInfos == null || mediaInfos.isEmpty())
            return "";

        String strRule = rule;
        boolean beginWord = false, endWord = false;
        String formatRule = "";
        StringTokenizer stringTokenizer = new StringTokenizer(strRule, "+");
        int t = stringTokenizer.countTokens();

        // to organize all component strings
        for (int i = 0; i < t; i++) {
            String word = stringTokenizer.nextToken();

            // Begin or end markers count if any part carries them; begin takes precedence when
            // both are present.
            if (!beginWord)
                beginWord = word.contains("begin");

            if (!endWord)
                endWord = word.contains("end");

            StringTokenizer stringTokenizer2 = new StringTokenizer(word, "(");

            // to see if token contains original form info, process it to format it
            if (stringTokenizer2.countTokens() > 1) {
                String str = formatRule;
                // Only a part with a silence rule is shown in bold.
                if (word.contains("sp"))
                    str += ((!formatRule.isEmpty()) ? wrapSmall(" + ") : "") + wrapBold(stringTokenizer2.nextToken());
                else
                    str += wrapSmall(((formatRule.isEmpty()) ? "" : " + ") + stringTokenizer2.nextToken());
                formatRule = str;
                // firstRule is decided from str, which by then already holds this part's text, so
                // it is false except when that text is empty.
                formatRule += formatRules(str.isEmpty(), stringTokenizer2.nextToken());
            } else {
                String token = stringTokenizer2.nextToken();

                if (token.contains(")"))
                    formatRule += formatRules(formatRule.isEmpty(), token);
                else
                    formatRule += wrapSmall(((formatRule.isEmpty()) ? "" : " + ") + token);
            }
        }

        if (beginWord)
            formatRule += wrapSmall(beginMarker);
        else if (endWord)
            formatRule += wrapSmall(endMarker);

        return formatRule;
    }

    /**
     * Method to format phonetic rule to the appropriate level of highlight
     *
     * @return Snippet object with information about stress highlight level of the whole string
     */
    public Snippet toStressedText(String rule) {
        if (mediaInfos == null || mediaInfos.isEmpty())
            return null;

        int level = 0;

        // to get the positions of the stress
        int stressPos[] = {0, 0};
        StringTokenizer stringTokenizer = new StringTokenizer(rule, "+");

        String newForm = "";
        int tok = stringTokenizer.countTokens();
        boolean beginWord = false, endWord = false;

        for (int i = 0; i < tok; i++) {
            String word = stringTokenizer.nextToken();

            if (!beginWord)
                beginWord = word.contains("begin");

            if (!endWord)
                endWord = word.contains("end");

            // to check whether it's a stressed or unstressed tag and set its position
            if (word.contains("stressed") || word.contains("unstressed"))
                stressPos[0] = (newForm.length() - 1) != -1 ? newForm.length() - 1 : 0;

            StringTokenizer st = new StringTokenizer(word, "(");
            // to check if string contains original form of word, process it and add to string
            if (st.countTokens() > 1) {
                newForm += st.nextToken();
                newForm += formatLetters(st.nextToken());
            } else {
                String token = st.nextToken();

                if (token.contains(")"))
                    newForm += formatLetters(token);
                else
                    newForm += token;
            }

            //to set the stress level (stressed, unstressed) and highlight position
            if (word.contains("stressed") || word.contains("unstressed")) {
                level = word.contains("unstressed") ? 2 : 1; // stressed or unstressed
                // The stress end is the length after this part has been appended, so the span
                // covers the stressed part.
                stressPos[1] = newForm.length(); // to set the length of the syllabs from beginning to the end of the highlight
            }

            // Parts are joined with '+'; then a begin marker adds a trailing '-' and an end marker
            // adds a leading '-'.
            if (i < tok - 1)
                newForm += "+";
        }

        if (beginWord)
            newForm += "-";
        else if(endWord)
            newForm = "-" + newForm;

        return new Snippet(newForm, level, stressPos[0], stressPos[1]);
    }

    /**
     * Method to get the neccessary information of the label to be displayed
     */
    public final String lookupName(String what) {
        if (what == null || what.isEmpty())
            return what;

        for (MediaInfo mediaInfo : mediaInfos) {
            if (mediaInfo.getInfo() != null) {
                // Matching uses a substring test against InfoS1, so the first row whose InfoS1
                // contains the name wins and list order matters.
                if (mediaInfo.getInfoS1().contains(what)) {
                    what = mediaInfo.getInfo();
                    break;
                }
            }
        }

        return what;
    }

    /**
     * Method to get the short label in brackets to be displayed
     */
    public final String lookupLabel(String what) {
        if (what == null || what.isEmpty())
            return what;

        for (int i = 0; i < mediaInfos.size(); i++) {
            if (mediaInfos.get(i).getInfoShort() != null) {
                if (mediaInfos.get(i).getInfoS1().contains(what)) {
                    // An empty short label becomes an empty string instead of empty brackets.
                    what = !mediaInfos.get(i).getInfoShort().isEmpty() ? ("[" + mediaInfos.get(i).getInfoShort() + "]") : "";
                    break;
                }
            }
        }

        return what;
    }

    private class MediaInfo implements Serializable {
        public int mediaId;
        public String infoS1;
        public String info;
        public String infoShort;


        public MediaInfo(int mediaId, String infoS1, String info, String infoShort) {
            this.mediaId = mediaId;
            this.infoS1 = infoS1;
            this.info = info;
            this.infoShort = infoShort;
        }

        public String getInfoS1() {
            return infoS1;
        }

        public String getInfo() {
            return info;
        }

        public String getInfoShort() {
            return infoShort;
        }
    }

    /**
     * Method to format the syllabs of the word with the labels of its rules
     *
     * @param word to be spelled
     * @return result String with formatting
     */
    public final String formatLetters(String word) {
        String result = "";

        // to process the string and to add only neccessary strings
        StringTokenizer stringTokenizer1 = new StringTokenizer(word, ",");

        while (stringTokenizer1.hasMoreTokens()) {
            String word2 = stringTokenizer1.nextToken();

            if (word2.contains("phoneme")) {
                // Unlike formatRules, this keeps both slashes; "phoneme/a/)" gives "/a/".
                result += word2.substring(word2.indexOf("/"), word2.indexOf("/)") + 1);
            } else if (word2.contains("sp") || word2.contains("stressed") || word2.contains("unstressed")
                    || word2.contains("begin") || word2.contains("end")) {
                continue;
            } else {
                if (word2.charAt(word2.length() - 1) == ')') {
                    word2 = word2.substring(0, word2.length() - 1);
                }
                result += lookupLabel(word2);
            }
        }

        return result;
    }

    /**
     * Method to process the raw rule and to retrieve flags from it
     *
     * @param modifier String with raw rule
     * @return flags with the sound type, the stress and the word position
     */
    public final int[] parseFlags(String modifier) {
        int[] v = {10, 0, 0};
        StringTokenizer stringTokenizer = new StringTokenizer(modifier, ",");
        int tokens = stringTokenizer.countTokens();

        if (tokens > 0) {
            for (int i = 0; i < tokens; i++) {
                String str = stringTokenizer.nextToken().trim();
                // Several flags of the same group let the later one win; unknown names leave the
                // default.
                switch (str) {
                    case "sp":
                        v[0] = SILENCE_TAG;
                        break;
                    case "vowel":
                        v[0] = VOWEL_TAG;
                        break;
                    case "vowelcons":
                        v[0] = VOWEL_OR_CONSONANT_TAG;
                        break;
                    case "cons":
                        v[0] = CONSONANT_TAG;
                        break;
                    case "voicelesscons":
                        v[0] = VOICELESS_CONSONANT_TAG;
                        break;
                    case "diphthong":
                        v[0] = DIPHTHONG_TAG;
                        break;
                    case "triphthong":
                        v[0] = TRIPHTHONG_TAG;
                        break;
                    case "phoneme":
                        v[0] = PHONEME_TAG;
                        break;
                    case "letter":
                        v[0] = LETTER_TAG;
                        break;
                    case "stressed":
                        v[1] = STRESSED_TAG;
                        break;
                    case "unstressed":
                        v[1] = UNSTRESSED_TAG;
                        break;
                    case "begin":
                        v[2] = BEGIN_TAG;
                        break;
                    case "end":
                        v[2] = END_TAG;
                        break;
                }
            }
        }

        return v;
    }

    /**
     * Method to surround text with <b></b> tags
     */
    public final String wrapBold(String text) {
        return "<b>" + text + "</b>";
    }

    /**
     * Method to surround text with <small></small> tags
     */
    public final String wrapSmall(String text) {
        return "<small>" + text + "</small>";
    }

    /**
     * Method to align the matches in 2 dictionary words
     *
     * @param dictWord string of word from dictionary
     * @param wordPart string from dictionary
     * @return aligned tokens, parts divided by '_' and rules in brackets
     */
    public final String alignRules(String dictWord, String wordPart) {
        ArrayList<String> tokens1 = new ArrayList<String>();
        ArrayList<String> tokens2 = new ArrayList<String>();

        tokens1 = tokenize(dictWord.trim());
        tokens2 = tokenize(wordPart.trim());

        final String TOKEN_DIVIDER = "#";

        String alignedTokens = "";
        ArrayList<String> result = new ArrayList<String>();
        boolean syllab = false;
        int word = 0;
        String char_buf = "";
        int save = -1;

        // Walks the candidate tokens against the dictionary tokens with the cursor word; once the
        // whole dictionary word has matched, syllab is set and the remaining tokens are only
        // copied.
        for (int i = 0; i < tokens2.size(); ++i)
            if (!syllab) {
                // The rule-to-rule comparison runs only when both current tokens start with '(';
                // any other pairing goes through the text branch below.
                if (!(tokens2.get(i).charAt(0) == '(' && tokens1.get(word).charAt(0) == '(')) {
                    if (!tokens2.get(i).equalsIgnoreCase(tokens1.get(word))) {
                        // The dictionary expects a rule here but the candidate reached a part
                        // divider, so the partial match is abandoned and the cursor restarts at
                        // the first dictionary token.
                        if (tokens1.get(word).charAt(0) == '(' && tokens2.get(i).charAt(0) == TOKEN_DIVIDER.charAt(0))//syllab addition
                        {
                            // When the mismatch happens on the first dictionary token, nothing is
                            // rolled back and the token is kept, with rules dropped.
                            if (word - 1 < 0) // divider at the begin of the dictionary word
                            {
                                if (tokens2.get(i).charAt(0) != '(')
                                    result.add(tokens2.get(i));
                                if (save != -1 && !tokens2.get(i).equals(TOKEN_DIVIDER))
                                    char_buf += tokens2.get(i);
                                continue;
                            }
                            // Everything appended since the match began is replaced by the plain
                            // letters collected in char_buf, framed by dividers, so a failed
                            // partial match leaves the text without its rules.
                            if (save >= 0)//exist saved
                            {
                                result.subList(save, result.size()).clear();//delete every thing from save position
                                result.add(TOKEN_DIVIDER);
                                result.add(char_buf);
                                result.add(TOKEN_DIVIDER);
                            }
                            char_buf = "";
                            word = 0;
                            save = -1;
                            continue;
                        }
                        // A token that does not match is kept as text; rule tokens are dropped
                        // because they belong to no aligned letter.
                        if (tokens2.get(i).charAt(0) != '(')
                            result.add(tokens2.get(i));
                        if (save != -1 && !tokens2.get(i).equals(TOKEN_DIVIDER))
                            char_buf += tokens2.get(i);
                        continue;
                    }
                } else {
                    // both tokens are rules
                    if (!tokens2.get(i).equalsIgnoreCase(tokens1.get(word)))
                        continue;
                    // The matching rule is written in its dictionary spelling; equalsIgnoreCase
                    // allows the case of the two inputs to differ.
                    result.add(tokens1.get(word));
                    if (tokens1.size() > word + 1) {
                        //save start position in result list
                        if (save == -1)
                            save = result.size() - 1;
                        word++;
                        continue;
                    }
                    syllab = true;
                    continue;
                }
                result.add(tokens2.get(i));


                // Letters are collected for a possible rollback only after a rule has opened the
                // match.
                if (save != -1 && !tokens1.get(word).equals(TOKEN_DIVIDER))
                    char_buf += tokens2.get(i);
                // More dictionary tokens remain, so the cursor advances; if the next one is a part
                // divider, the letter just matched gets a letter rule.
                if (tokens1.size() > word + 1)
                {//check at end of dictionary word
                    word++;

                    // dictionary word goes on with a new part: mark the matched token as a letter
                    if (tokens1.get(word).charAt(0) == '#') {

                        result.add(("(letter)"));

                    }
                    continue;
                }
                else if (word == 0 || tokens1.get(word - 1).charAt(0) != '(') {
                    // dictionary word complete: mark as letter unless the previous token is a rule

                    result.add(("(letter)"));

                }
                syllab = true;
            } else {//word past

                // After the full match, later candidate tokens are copied only as text, with their
                // rules dropped.
                if (tokens2.get(i).charAt(0) != '(')
                    result.add(tokens2.get(i));
            }

        // to join the aligned tokens into the result string
        if (!result.isEmpty()) {
            // Result entries are joined again: dividers become '_', and consecutive rule entries
            // merge into one "(a,b,c)" group, opened at the first and closed at the last.
            for (int j = 0; j < result.size(); j++) {
                if (result.get(j).length() > 0) {
                    if (result.get(j).equals(TOKEN_DIVIDER) || result.get(j).charAt(0) == '(') {

                        if (result.get(j).equals(TOKEN_DIVIDER)){
                            alignedTokens += "_";
                        }
                        else if(result.get(j).charAt(0) == '('){

                            // The checks at j-1 apply only when j > 0; a rule at index 0 with a
                            // rule after it falls into the second branch instead.
                            if(result.size() > j+1 && result.get(j+1).charAt(0) == '('
                                    && j > 0 && result.get(j-1).charAt(0) == '(')
                                alignedTokens += result.get(j).substring(1, result.get(j).length() - 1) + ",";

                            else if (result.size() > j+1 && result.get(j+1).charAt(0) == '(')
                                alignedTokens += "(" + result.get(j).substring(1, result.get(j).length() - 1) + ",";

                            else if(result.size() > j+1 && j > 0 && result.get(j-1).charAt(0) == '(' &&
                                    result.get(j+1).charAt(0) != '('){
                                alignedTokens += result.get(j).substring(1, result.get(j).length() - 1) + ")";
                            }
                            else if(j == result.size()-1 && result.get(j).charAt(0) != '('){
                                // This branch and the next can never run, because the enclosing
                                // branch already requires a leading '('.
                                alignedTokens += result.get(j);
                            }
                            else if (result.size() > j+1 && result.get(j+1).charAt(0) != '('){
                                alignedTokens += result.get(j);
                            }
                            else if(result.get(j-1).charAt(0) == '('){
                                alignedTokens += result.get(j).substring(1, result.get(j).length() - 1) + ")";
                            }
                            else if (j == result.size()-1){

                                alignedTokens += result.get(j);
                            }
                        }
                    } else {
                        alignedTokens += result.get(j);
                    }
                }
            }
        }
        return alignedTokens;
    }

    /**
     * Method to tockenize the string with compicated rules
     */
    public final ArrayList<String>  tokenize(String match) {
        final String TOKEN_DIVIDER = "#";

        // dictionary word to tokens
        ArrayList<String> tokens1 = new ArrayList<String>();
        // Both '_' and '+' split parts; for example "ab(vowel)_c" gives [ab, (vowel), #, c].
        StringTokenizer tokens = new StringTokenizer(match, "_+");
        int t = tokens.countTokens();

        // to tokenize each part of the word
        for (int i = 0; i < t; i++) {

            String word = tokens.nextToken();

            // to tockinize word with('', '(', ')')
            StringTokenizer stringTokenizer2 = new StringTokenizer(word, "(");
            // Exactly two pieces means text followed by a rule; a bare "x)" is taken as a rule and
            // gets its '(' back.
            if (stringTokenizer2.countTokens() == 2) {
                tokens1.add(stringTokenizer2.nextToken());
                tokens1.add("(" + stringTokenizer2.nextToken());
            } else {
                String token = stringTokenizer2.nextToken();
                if (token.contains(")"))
                    token = "(" + token;
                tokens1.add(token);
            }

            // The '#' divider goes between parts only, never after the last, and alignRules relies
            // on it to detect part boundaries.
            if (i < t - 1) {
                tokens1.add(TOKEN_DIVIDER);
            }

        }
        return tokens1;
    }
}

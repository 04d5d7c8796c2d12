/*
 * Abstract base for one search hit, holding several text fields plus position data. matchQuery and
 * matchQueryWithLists test each field for the query as a substring and score each hit through
 * AppUtils. They keep the best score through updateBestMatch, which also records the matched field
 * in matchText and matchLength. highlightText, highlightTooltip and highlightLabelWithSuffix
 * return a SpannableString of text, tooltip or label with the found range colored and bold. The
 * match methods reset score to 0 but leave matchText and matchLength as they were, so these two
 * describe the current query only when the call returns true.
 */
package app.score;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import app.search.filter.ColoredSpan;
import app.util.AppUtils;

import java.util.ArrayList;

public abstract class SearchResult 
{
    /**
     * Every string field starts as "", and the match and highlight methods call methods on the
     * fields they read without a null test. A null set into any of those fields makes them throw
     * NullPointerException.
     */
    public String text = "";
    public String title = "";
    public String subtext = "";
    public String label = "";
    public String caption = "";
    public String alias = "";
    public String description = "";
    public String tooltip = "";
    public String hint = "";

    public int rank;
    public int depth;
    public int offset;
    public int index;
    public int end;
    public int group;
    public int charSpan;
    public int lineIndex;

    /**
     * The match methods reset score to 0, and it is raised only through updateBestMatch; a query
     * counts as matched only when score ends above 0.
     */
    public float score = 0f;

    public String matchText = "";
    public int matchLength = 0;
    
    // getters and setters
    public int getOffset() {
        return offset;
    }
    
    public int getEnd(){
        return end;
    } 
    
    public int getDepth() {
        return depth;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCharSpan(int span) {
        charSpan = span;
    }

    public void setLineIndex(int index){
        lineIndex = index;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setEnd(int end){
        this.end = end;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setDescription(String text) {
        description = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setSubtext(String text) {
        subtext = text;
    }

    public void setCaption(String text){
        caption = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String text) {
        hint = text;
    }

    public int getMatchLength() {
        return matchLength;
    }

    public float getScore() {
        return score;
    }

    public String getMatchText() {
        return matchText;
    }

    public void setTooltip(String text) {
        tooltip = text;
    }

    public void setAlias(String text) {
        alias = text;
    }

    public int getIndex(){
        return index;
    }

    public int getRank(){
        return rank;
    }

    public int getCharSpan(){
        return charSpan;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getTooltip() {
        return tooltip;
    }

    /**
     * Rank, a space, then text, label, title, caption and description joined by "|". Rank 3 with
     * text "a", label "b" and the rest empty gives "3 a|b|||".
     */
    @Override
    public String toString() {
        return rank + " " + text + "|" + label + "|" + title + 
                "|" + caption + "|" + description;
    }
    
    // reusable match-scoring logic
    public final void updateBestMatch(float newScore, String matchedText)
    {
        // Only a strictly higher score replaces the stored one, so on a tie the field tested first
        // keeps matchText. For example, title at 0.5 followed by caption at 0.5 leaves title
        // recorded. matchedText is read only when the score rises, so a null there throws only in
        // that case.
        if (newScore > score)
        {
            score = newScore;
            matchLength = matchedText.length();
            matchText = matchedText;
        }
    }
    
    public SpannableString highlightText(Context context, String query, 
            int textColor, int bgColor) 
    {
        // The spans always cover positions in text, even when title or subtext is the field that
        // matched.
        SpannableString spannable = new SpannableString(text);

        if (query != null && !query.isEmpty()) 
        {
            String match = null;
            boolean useText = false;
            boolean partial = true;
            int startIndex = 0;
            int endIndex = 0;
            
            // contains is case-sensitive, so only a whole-field equality ignores case. With title
            // "red apple", the query "apple" picks title, while "Apple" falls through to the next
            // field.
            if (title.contains(query) || title.equalsIgnoreCase(query))
                match = title;
            else if (text.contains(query) || text.equalsIgnoreCase(query))
                match = text;
            else
            {
                match = subtext;
                useText = true;
            }
            
            // Highlight ANY phrase in the line of text.
            startIndex = this.text.toLowerCase().indexOf(query.toLowerCase());
            // When the query is not in text, startIndex is minus one and no span is set unless
            // the phrase search finds one.
            endIndex = startIndex + query.length();
            
            // a query found only in the subtext is located in the text
            // by its first and last phrase
            if(useText)
            {
                // The content language from getLanguageId decides both the split rule and the
                // delimiter list; highlightLabelWithSuffix uses the UI language instead.
                int languageId = AppUtils.getLanguageId(context);
                boolean splitOnSpaces = AppUtils.hasNoPhraseSpaces(context, languageId);
                
                // to handle delimiters, replace each with a "#" separator
                ArrayList<String> delims = 
                        AppUtils.getMiddleSigns(context, languageId);
                
                // With splitOnSpaces, "red big apple" splits into red, big and apple. Otherwise
                // each delimiter becomes "#", all spaces are dropped and the result is split on
                // "#", so a "#" typed in the query also separates phrases. String.split drops
                // trailing empty pieces: "a#" gives one phrase, while "#a" gives an empty first
                // phrase.
                String phrases = query.trim().toLowerCase();
                
                // convert query into its multiple phrases
                String s[];
                if (splitOnSpaces)
                    s = phrases.split(" ");
                else
                {
                    for (String delim : delims)
                        phrases = phrases.replace(delim, "#");
                    s = phrases.replaceAll(" +", "").split("#");
                }
                
                // The range runs from the first occurrence of the first phrase to the end of the
                // last occurrence of the last phrase. When only subtext matched, text "red big
                // apple and apple" with query "red apple" gives 0 to 23, the whole text. An empty
                // first or last phrase keeps the index found for the whole query. A last phrase
                // ending before the first one starts leaves endIndex below startIndex, so no span
                // is set.
                if(s.length > 1)
                {
                    // get beginning part of occurrences of first & last phrase
                    String phraseA = s[0];
                    if(!phraseA.trim().isEmpty())
                        startIndex = this.text.toLowerCase().indexOf(phraseA);
                    String phraseB = s[s.length-1];
                    if(!phraseB.trim().isEmpty())
                        // use the lastIndexOf() method to find the last phrase
                        endIndex = this.text.toLowerCase().lastIndexOf(phraseB)+phraseB.length();
                }
                else if(s.length == 1) // single phrase for single word
                {
                    // this is a 1-phrase filter query
                    String phrase = s[0];
                    if(!phrase.trim().isEmpty())
                    {
                        startIndex = this.text.toLowerCase().indexOf(phrase);
                        endIndex = startIndex + phrase.length();
                    }
                }
                // nothing if s.length == 0 
            }
            
            // An exact, case-insensitive match of the chosen field overrides every index found
            // above and covers the whole text, drawn with ForegroundColorSpan instead of
            // ColoredSpan.
            if (match.equalsIgnoreCase(query))
            {
                startIndex = 0;
                endIndex = this.text.length();
                partial = false;
            }

            // A startIndex of -1 means nothing was found. Equal indexes give an empty range, which
            // is still set. Both span kinds are paired with a bold StyleSpan over the same range.
            if (startIndex > -1 && startIndex <= endIndex)
            {
                if (partial)
                    spannable.setSpan(new ColoredSpan(textColor,
                            bgColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannable.setSpan(
                            new ForegroundColorSpan(bgColor), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
    
    /**
     * A null or empty query returns true without touching score. Otherwise the fields are tested
     * in a fixed order, and the result is true only if some scorer returned more than 0, so a
     * field that contains the query but scores 0 does not count. simplify tests hint, caption,
     * tooltip, label or alias, and text; the other mode tests title, caption, text or subtext, and
     * label or alias.
     */
    public boolean matchQuery(String query, boolean simplify) 
    {
        boolean match = true; // default to true when the query is empty

        if (query != null && !query.isEmpty()) 
        {
            // the score is reset so that any positive match replaces it
            score = 0f;
            // The lowered query goes to the AppUtils scorers, while each field is passed in its
            // own case.
            query = query.toLowerCase(); // convert to lowercase

            if(simplify)
            {
                if (hint.toLowerCase().contains(query) || hint.equalsIgnoreCase(query)) { 
                    String entry = hint;
                    float result = AppUtils.wordMatchRatio(entry, query);
                    updateBestMatch(result, entry);
                }
                if (caption.toLowerCase().contains(query)  || caption.equalsIgnoreCase(query)) 
                {  
                    String entry = caption;
                    float result = AppUtils.wordMatchRatio(entry, query);
                    updateBestMatch(result, entry);
                }
                if (tooltip.toLowerCase().contains(query)  || tooltip.equalsIgnoreCase(query))
                {  
                    String entry = tooltip;
                    float result = AppUtils.wordMatchRatio(entry, query);
                    updateBestMatch(result, entry);
                }
                // When only alias holds the query, label is still what gets recorded as matchText,
                // with alias passed to fuzzyMatchScore as the second text; the text branch treats
                // subtext the same way.
                if (label.toLowerCase().contains(query) || label.equalsIgnoreCase(query)
                        || alias.toLowerCase().contains(query) || alias.equalsIgnoreCase(query)) 
                {
                    String entry = label;
                    float result = AppUtils.fuzzyMatchScore(entry, alias, query);
                    updateBestMatch(result, entry);
                }
                // Unlike the other mode, subtext alone does not enter this branch; it only feeds
                // the scorer.
                if (text.toLowerCase().contains(query)  || text.equalsIgnoreCase(query)) 
                {  
                    String entry = text;
                    float result = AppUtils.fuzzyMatchScore(entry, subtext, query);
                    updateBestMatch(result, entry);
                }
            }
            else
            {
                if (title.toLowerCase().contains(query)  || title.equalsIgnoreCase(query))
                {  
                    String entry = title;
                    float result = AppUtils.wordMatchRatio(entry, query);
                    updateBestMatch(result, entry);
                }
                if (caption.toLowerCase().contains(query)  || caption.equalsIgnoreCase(query)) 
                {  
                    String entry = caption;
                    float result = AppUtils.wordMatchRatio(entry, query);
                    updateBestMatch(result, entry);
                }
                if (text.toLowerCase().contains(query)  || text.equalsIgnoreCase(query) 
                        || subtext.toLowerCase().contains(query)  || subtext.equalsIgnoreCase(query)) 
                {  
                    String entry = text;
                    float result = AppUtils.fuzzyMatchScore(entry, subtext, query);
                    updateBestMatch(result, entry);
                }
                if (label.toLowerCase().contains(query) || label.equalsIgnoreCase(query)
                        || alias.toLowerCase().contains(query) || alias.equalsIgnoreCase(query)) 
                {
                    String entry = label;
                    float result = AppUtils.fuzzyMatchScore(entry, alias, query);
                    updateBestMatch(result, entry);
                }
            }
            // score was reset at the start, so only a field scored in this call can make it
            // positive.
            match = false;
            if(score > 0)
                match = true;
        }
        return match;
    }

    /**
     * Same flow and return rule as matchQuery, but scoring goes through AppUtils.matchScore and
     * matchScoreWithFallback with a separator list and canContainAll. In simplify mode every
     * scorer gets spaces; otherwise title and text get delims, while caption and label get spaces.
     */
    public boolean matchQueryWithLists(String query, boolean simplify,
            boolean canContainAll, ArrayList<String> delims, 
            ArrayList<String> spaces) 
    {
        boolean match = true;
        if (query != null && !query.isEmpty()) 
        {
            score = 0f;
            query = query.toLowerCase();
            
            if(simplify)
            {
                if (hint.toLowerCase().contains(query)  || hint.equalsIgnoreCase(query)) 
                {  
                    String entry = hint;
                    float result = AppUtils.matchScore(entry, query, spaces,canContainAll);
                    updateBestMatch(result, entry);
                }
                if (caption.toLowerCase().contains(query)  || caption.equalsIgnoreCase(query)) 
                {  
                    String entry = caption;
                    float result = AppUtils.matchScore(entry, query, spaces, canContainAll);
                    updateBestMatch(result, entry);
                }
                if (tooltip.toLowerCase().contains(query)  || tooltip.equalsIgnoreCase(query)) 
                {  
                    String entry = tooltip;
                    float result = AppUtils.matchScore(entry, query, spaces, canContainAll);
                    updateBestMatch(result, entry);
                }
                if (label.toLowerCase().contains(query)  || label.equalsIgnoreCase(query)
                        || alias.toLowerCase().contains(query)  || alias.equalsIgnoreCase(query)) 
                {  
                    String entry = label;
                    float result = AppUtils.matchScoreWithFallback(
                            entry, alias, query, spaces, canContainAll);
                    updateBestMatch(result, entry);
                }
                if (text.toLowerCase().contains(query)  || text.equalsIgnoreCase(query)) 
                {
                    String entry = text;
                    float result = AppUtils.matchScoreWithFallback(
                            entry, subtext, query, spaces, canContainAll);
                    updateBestMatch(result, entry);
                }
            }
            else
            {
                if (title.toLowerCase().contains(query)  || title.equalsIgnoreCase(query)) 
                {
                    String entry = title;
                    float result = AppUtils.matchScore(entry, query, delims, canContainAll);
                    updateBestMatch(result, entry);
                }
                if (caption.toLowerCase().contains(query)  || caption.equalsIgnoreCase(query)) 
                {  
                    String entry = caption;
                    float result = AppUtils.matchScore(entry, query, spaces, canContainAll);
                    updateBestMatch(result, entry);
                }
                if (text.toLowerCase().contains(query)  || text.equalsIgnoreCase(query)
                        || subtext.toLowerCase().contains(query)  || subtext.equalsIgnoreCase(query)) 
                {
                    String entry = text;
                    float result = AppUtils.matchScoreWithFallback(
                            entry, subtext, query, delims, canContainAll);
                    updateBestMatch(result, entry);
                }
                if (label.toLowerCase().contains(query)  || label.equalsIgnoreCase(query)
                        || alias.toLowerCase().contains(query)  || alias.equalsIgnoreCase(query)) 
                {  
                    String entry = label;
                    float result = AppUtils.matchScoreWithFallback(
                            entry, alias, query, spaces, canContainAll);
                    updateBestMatch(result, entry);
                }
            }
            
            match = false;
            if(score > 0)
                match = true;
        }
        return match;
    }

    /**
     * Highlights the query in tooltip; offsets are found in tooltip whichever field matched.
     */
    public SpannableString highlightTooltip(String query, int textColor, 
            int bgColor) 
    {
        // There is no phrase splitting here, unlike highlightText: the query must appear whole in
        // tooltip. For tooltip "Open File" and query "file", the range runs from 5 to 9. When the
        // chosen field, hint first, equals the query ignoring case, the whole tooltip gets
        // ForegroundColorSpan instead.
        SpannableString spannable = new SpannableString(tooltip);

        if (query != null && !query.isEmpty()) {

            String match = null;
            boolean useText = true;
            int startIndex = 0;
            // This local shadows the matchLength field, which stays unchanged here.
            int matchLength = 0;

            if (hint.contains(query) || hint.equalsIgnoreCase(query))
                match = hint;
            else
                match = tooltip;

            startIndex = tooltip.toLowerCase().indexOf(query.toLowerCase());
            matchLength = query.length();
            int endIndex =  startIndex + matchLength;

            if (match.equalsIgnoreCase(query)) {
                startIndex = 0;
                endIndex = tooltip.length();
                useText = false;
            }

            if (startIndex > -1 && startIndex <= endIndex) {

                if (useText)
                    spannable.setSpan(new ColoredSpan(textColor, bgColor), 
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannable.setSpan(new ForegroundColorSpan(bgColor), 
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new StyleSpan(Typeface.BOLD), 
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public SpannableString highlightLabel(Context context, String query, 
            int textColor, int bgColor) 
    {
        // Passes a null suffix, so the result is the label alone and suffixColor 0 is never used.
        return highlightLabelWithSuffix(context, query, null, textColor, bgColor, 0);
    }
    
    /**
     * Builds label, two spaces and the suffix, highlights the query within the label part only,
     * then shrinks and recolors the suffix. The field to compare is chosen from caption, then
     * label, then alias. For alias, the range is found by first and last phrase as in
     * highlightText. An exact case-insensitive match of the chosen field covers the whole label.
     */
    public SpannableString highlightLabelWithSuffix(Context context, String query, 
            String suffix, int textColor, int bgColor, int suffixColor) 
    {
        SpannableString spannable;
        if(suffix == null)
            spannable = new SpannableString(label);
        else 
            spannable = new SpannableString(label + "  " + suffix);

        if (query != null && !query.isEmpty()) {

            String match = null;
            boolean useText = false;
            boolean partial = false;
            int startIndex = 0;

            // Offsets are found in the label whichever field matched.
            if (caption.contains(query) || caption.equalsIgnoreCase(query))
                match = caption;
            else if (label.contains(query) || label
                    .equalsIgnoreCase(query)) {
                match = label;
            } else {
                // Reached when neither caption nor label contains or equals the query; alias is
                // then the field tested for an exact match below.
                match = alias;
                useText = true;
            }

            startIndex =
                    label.toLowerCase().indexOf(query.toLowerCase());
            int endIndex = startIndex + query.length();

            // a query found only in the alias is located in the label
            // by its first and last phrase
            if(useText)
            {
                // Unlike highlightText, the split rule and delimiters follow the UI language from
                // getUiLanguageId.
                int languageId = AppUtils.getUiLanguageId(context);
                boolean splitOnSpaces = AppUtils.hasNoPhraseSpaces(context, languageId);
                
                ArrayList<String> delims = 
                        AppUtils.getMiddleSigns(context, languageId);
                
                String phrases = query.trim().toLowerCase();
                
                // convert query into its multiple phrases
                String s[];
                if (splitOnSpaces)
                    s = phrases.split(" ");
                else
                {
                    for (String delim : delims)
                        phrases = phrases.replace(delim, "#");
                    s = phrases.replaceAll(" +", "").split("#");
                }
                
                if(s.length > 1)
                {
                    // get the beginning part of all occurrences of first and last phrases
                    String phraseA = s[0];
                    if(!phraseA.trim().isEmpty())
                        startIndex = label.toLowerCase().indexOf(phraseA);
                    String phraseB = s[s.length-1];
                    if(!phraseB.trim().isEmpty())
                        // use the lastIndexOf() method to find the last phrase
                        endIndex = label.toLowerCase().lastIndexOf(phraseB)+phraseB.length();
                }
                else if(s.length == 1)
                {
                    // this is a 1-phrase filter query
                    String phrase = s[0];
                    if(!phrase.trim().isEmpty())
                    {
                        startIndex = label.toLowerCase().indexOf(phrase);
                        endIndex = startIndex + phrase.length();
                    }
                }
                // nothing if s.length == 0 
            }

            // Here partial starts false and is set only for a non-exact match, which gives the
            // same span choice as highlightText.
            if (match.equalsIgnoreCase(query)) {
                startIndex = 0;
                endIndex = label.length();
            } else {
                partial = true;
            }

            if (startIndex > -1 && startIndex <= endIndex) {

                if (partial)
                    spannable.setSpan(new ColoredSpan(textColor, bgColor),
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    spannable.setSpan(new ForegroundColorSpan(bgColor), 
                            startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannable.setSpan(new StyleSpan(Typeface.BOLD), 
                        startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The suffix spans start at label.length() and cover the two spaces plus the suffix. Label
        // "Apple" with suffix "x12" gives 5 to 10, the end of the string, drawn at 0.75 relative
        // size in suffixColor.
        if (suffix != null)
        {
            int startIndex = label.length();
            int endIndex = startIndex + 2 + suffix.length();
            spannable.setSpan(new RelativeSizeSpan(0.75f), 
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(suffixColor), 
                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}

package app.request.ui;

import com.instabug.library.util.StringUtility;

public class TextTrimmer {

    /**
     * Trims the given text to fit into the title view.
     *
     * @param text
     * @return formatted title string.
     */
    public static String trimTitle(String text) {

        // Titles are cut to a 20-character limit.
        return StringUtility.trimString(text, 20);
    }
}

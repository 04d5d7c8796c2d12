package app.util;

/**
 * The course languages by id, with the code the speech recognizer is given for each. A language
 * the app has no code for gets none, and cannot be spoken back.
 */
public class LanguageRegistry {

    /**
     * LANGUAGE_IDS and LANGUAGE_TAGS are parallel arrays: the tag at index i belongs to the id at
     * index i. The first matching id wins.
     */
    public Language findLanguage(int languageId) {
        for (int i = 0; i < AppUtils.LANGUAGE_IDS.length; i++) {
            if (AppUtils.LANGUAGE_IDS[i] == languageId) {
                return new Language(languageId, AppUtils.LANGUAGE_TAGS[i]);
            }
        }
        // An unknown id still yields a Language, but with a null code, so isSpeechSupported() is
        // false.
        return new Language(languageId, null);
    }

    public static class Language {
        public final int id;
        public final String code;

        public Language(int id, String code) {
            this.id = id;
            this.code = code;
        }

        /** The recognizer's language tag, e.g. "pt-BR"; "en" when the language is unknown. */
        public String getCode() {
            return code != null ? code : "en";
        }

        public boolean isSpeechSupported() {
            return code != null;
        }
    }
}

/*
 * Maps phrase table names, each Phrases_ followed by a language, to integer indexes and back with
 * two independent switch statements. Every name listed in toPhraseIndex maps to an index that
 * toPhraseName turns back into the same name, so round trips over listed values are lossless. Both
 * directions fall back to English: an unlisted name gives 16 and an unlisted index gives
 * Phrases_English, so a round trip from an unknown value ends at English rather than failing.
 * Adding a table needs a case in both switches to keep them in step.
 */
package app.progress.phrases;

public class PhraseLookup {

    // Convert phrase name to index
    public int toPhraseIndex(String phraseTableName) {
        // This starting value is never returned, because every path through the switch, default
        // included, assigns index before the break.
        int index = 28;
        // Matching is exact and case-sensitive, as with any String switch, and a null name throws
        // NullPointerException here before any case is tried.
        switch (phraseTableName) {
            // default falls through into the English branch, so any unlisted name, for example
            // Phrases_Latin or phrases_english, yields 16.
            default:
            case "Phrases_English":
                index = 16;
                break;
            case "Phrases_French":
                index = 21;
                break;

            case "Phrases_Dutch":
                index = 15;
                break;
            case "Phrases_Greek":
                index = 25;
                break;
            case "Phrases_Italian":
                index = 34;
                break;
            case "Phrases_Spanish":
                index = 53;
                break;
            case "Phrases_Korean":
                index = 37;
                break;
            case "Phrases_Bulgarian":
                index = 8;
                break;
            case "Phrases_Swedish":
                index = 55;
                break;
            case "Phrases_Hungarian":
                index = 30;
                break;
            case "Phrases_Portuguese":
                index = 47;
                break;
            case "Phrases_Russian":
                index = 49;
                break;
            case "Phrases_Catalan":
                index = 9;
                break;
            case "Phrases_Czech":
                index = 13;
                break;
            case "Phrases_English_American":
                // The American English table has its own index, distinct from the 16 of
                // Phrases_English.
                index = 80;
                break;
            case "Phrases_Polish":
                index = 46;
                break;
            case "Phrases_Croatian":
                index = 12;
                break;
            case "Phrases_Danish":
                index = 14;
                break;
            case "Phrases_Indonesian":
                index = 32;
                break;
            case "Phrases_Hindi":
                index = 29;
                break;
            case "Phrases_Arabic":
                index = 3;
                break;
            case "Phrases_Romanian":
                index = 48;
                break;
            case "Phrases_Chinese":
                index = 10;
                break;
            case "Phrases_Finnish":
                index = 20;
                break;
            case "Phrases_Japanese":
                index = 35;
                break;
            case "Phrases_Chinese_Traditional":
                index = 11;
                break;
            case "Phrases_German":
                index = 24;
                break;
            // Brazilian and Portuguese are separate tables with separate indexes, 65 and 47.
            case "Phrases_Brazilian":
                index = 65;
                break;
            case "Phrases_Hebrew":
                index = 28;
                break;
            case "Phrases_Turkish":
                index = 59;
                break;
            case "Phrases_Ukrainian":
                index = 60;
                break;
            case "Phrases_Thai":
                index = 58;
                break;
        }
        return index;
    }

     /*
     Convert phrase index to name
      */

    public String toPhraseName(int phraseIndex) {
        // Returned for any index with no case, for example 0, 17 or a negative value, so
        // toPhraseIndex of the result is then 16, not the original index.
        String phraseTable = "Phrases_English";
        // The cases are not in numeric order (3 sits between 25 and 28), which has no effect on
        // matching, and the listed indexes are not contiguous.
        switch (phraseIndex) {
            case 8:
                phraseTable = "Phrases_Bulgarian";
                break;
            case 9:
                phraseTable = "Phrases_Catalan";
                break;
            case 10:
                phraseTable = "Phrases_Chinese";
                break;
            case 11:
                phraseTable = "Phrases_Chinese_Traditional";
                break;
            case 12:
                phraseTable = "Phrases_Croatian";
                break;
            case 13:
                phraseTable = "Phrases_Czech";
                break;
            case 14:
                phraseTable = "Phrases_Danish";
                break;
            case 15:
                phraseTable = "Phrases_Dutch";
                break;
            case 16:
                phraseTable = "Phrases_English";
                break;
            case 20:
                phraseTable = "Phrases_Finnish";
                break;
            case 21:
                phraseTable = "Phrases_French";
                break;
            case 24:
                phraseTable = "Phrases_German";
                break;
            case 25:
                phraseTable = "Phrases_Greek";
                break;
            case 3:
                phraseTable = "Phrases_Arabic";
                break;
            case 28:
                phraseTable = "Phrases_Hebrew";
                break;
            case 29:
                phraseTable = "Phrases_Hindi";
                break;
            case 30:
                phraseTable = "Phrases_Hungarian";
                break;
            case 32:
                phraseTable = "Phrases_Indonesian";
                break;
            case 34:
                phraseTable = "Phrases_Italian";
                break;
            case 35:
                phraseTable = "Phrases_Japanese";
                break;
            case 37:
                phraseTable = "Phrases_Korean";
                break;
            case 46:
                phraseTable = "Phrases_Polish";
                break;
            case 47:
                phraseTable = "Phrases_Portuguese";
                break;
            case 48:
                phraseTable = "Phrases_Romanian";
                break;
            case 49:
                phraseTable = "Phrases_Russian";
                break;
            case 53:
                phraseTable = "Phrases_Spanish";
                break;
            case 55:
                phraseTable = "Phrases_Swedish";
                break;
            case 58:
                phraseTable = "Phrases_Thai";
                break;
            case 59:
                phraseTable = "Phrases_Turkish";
                break;
            case 60:
                phraseTable = "Phrases_Ukrainian";
                break;
            case 65:
                phraseTable = "Phrases_Brazilian";
                break;
            // Highest listed index; any larger value also falls back to the English default.
            case 80:
                phraseTable = "Phrases_English_American";
                break;
        }
        return phraseTable;
    }
}

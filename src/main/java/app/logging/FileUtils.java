package app.logging;

import java.io.File;

/**
 * File checks of the cache clean-up.
 */
public class FileUtils {

    public static boolean isExisting(File file) {
        return file != null && file.exists();
    }

    /**
     * The time a file's name records as its last part, as in "shot_1600000000000.png"; -1 when it
     * records none.
     */
    public static long timestampOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name starting with a dot, such as ".nomedia", whole.
        if (dot > 0) name = name.substring(0, dot);
        String[] parts = name.split("[_-]");
        try {
            // "shot_1600000000000.png" gives 1600000000000, while "shot.png" gives -1.
            return Long.parseLong(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

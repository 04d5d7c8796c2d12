/*
 * Comparator that orders files by last-modified time, oldest first; equal times compare as zero.
 */
package app.ui.helpers;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator<File> {
    @Override
    public int compare(File file, File file1) {
        return Double.compare(file.lastModified(), file1.lastModified());
    }
}

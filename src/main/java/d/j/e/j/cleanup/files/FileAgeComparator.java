/*
 * Orders cache files oldest first: ages of 500 and 200 ms put the 500 ms file first.
 */
package d.j.e.j.cleanup.files;

import java.util.Comparator;

public class FileAgeComparator implements Comparator<CacheFile> {
    public FileAgeComparator(FileCleanupPlanner planner) {
    }

    @Override
    public int compare(CacheFile file1, CacheFile file2) {
        return Double.compare(file2.getAgeMillis(), file1.getAgeMillis());
    }
}

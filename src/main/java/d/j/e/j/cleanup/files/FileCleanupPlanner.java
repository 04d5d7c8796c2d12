package d.j.e.j.cleanup.files;

import d.j.e.j.cleanup.core.CleanupGroup;
import d.j.e.j.cleanup.core.CleanupSpec;
import d.j.e.j.cleanup.core.CleanupTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FileCleanupPlanner extends CleanupGroup<FileSource> {

    public FileCleanupPlanner(FileSourceProvider source) {
        super(source);
    }

    /**
     * Planner over the application cache directory, if a context is available.
     */
    public static FileCleanupPlanner defaultPlanner() {
        return new FileCleanupPlanner(new FileSourceProvider());
    }

    @Override
    public Collection<CleanupTask> getTasks() {
        Collection<CleanupTask> tasks = new LinkedList<>();
        for (FileSource fileSource : source.getItems()) {
            tasks.addAll(tasksFor(fileSource));
        }

        return tasks;
    }

    public Collection<CleanupTask> toTasks(Collection<CacheFile> files) {
        Collection<CleanupTask> tasks = new LinkedList<>();
        for (CacheFile file : files) {
            tasks.add(new CacheFileTask(file));
        }
        return tasks;
    }

    public Collection<CleanupTask> tasksFor(FileSource fileSource) {
        return planTasks(
                fileSource.getPolicy(),
                fileSource.getSpec(),
                fileSource.getFiles());
    }

    /**
     * A spec that keeps all files turns every listed file into a task.
     */
    public Collection<CleanupTask> planTasks(FileSourceSpec policy,
                                             CleanupSpec spec,
                                             Collection<CacheFileFilter> protectors) {
        Collection<CacheFile> files = policy.listFiles();
        if (spec.keepsAll()) {
            return toTasks(files);
        }

        long sizeOnDisk = policy.getTotalSize();
        long maxAge = spec.getMaxAge();
        long maxSize = spec.getMaxSize();

        // A set, so a file chosen both as oldest and as expired is queued once.
        Set<CacheFile> filesToDelete = new HashSet<>();

        // Trimming by size only runs above the limit; expired files are checked either way.
        if (sizeOnDisk > maxSize) {
            List<CacheFile> sortedFiles = sortByAge(files);
            Collection<CacheFile> oldFiles = selectOldest(sortedFiles, sizeOnDisk, maxSize, protectors);
            filesToDelete.addAll(oldFiles);
        }

        // Select expired files beyond the oldest files if they were not selected
        Collection<CacheFile> expiredFiles = selectExpired(files, maxAge, protectors);
        filesToDelete.addAll(expiredFiles);

        return toTasks(filesToDelete);
    }

    /**
     * Walks the oldest files first, subtracting sizes until the total is within the limit.
     * Example: a total of 120 with a limit of 100 drops files until at most 100 remains.
     */
    public Collection<CacheFile> selectOldest(List<CacheFile> files,
                                              long totalSize,
                                              long sizeLimit,
                                              Collection<CacheFileFilter> protectors) {
        List<CacheFile> accepted = new ArrayList<>(files.size());
        for (CacheFile file : files) {
            if (totalSize <= sizeLimit) {
                break;
            }
            // Protected files are skipped and their size is not subtracted.
            if (!isProtected(file, protectors)) {
                accepted.add(file);
                totalSize -= file.getFile().length();
            }
        }

        return accepted;
    }

    public Collection<CacheFile> selectExpired(Collection<CacheFile> files,
                                               long maxAge,
                                               Collection<CacheFileFilter> protectors) {
        Collection<CacheFile> accepted = new LinkedList<>();
        for (CacheFile file : files) {
            // An age exactly equal to maxAge is kept.
            if (file.getAgeMillis() > maxAge && !isProtected(file, protectors)) {
                accepted.add(file);
            }
        }

        return accepted;
    }

    public List<CacheFile> sortByAge(Collection<CacheFile> files) {
        List<CacheFile> sorted;
        // Sorts a List argument in place, reordering the caller's list.
        if (files instanceof List<?>) {
            sorted = (List<CacheFile>) files;
        } else {
            sorted = new ArrayList<>(files);
        }
        Collections.sort(sorted, new FileAgeComparator(this));
        return sorted;
    }

    /**
     * Any single matching filter protects the file.
     */
    public boolean isProtected(CacheFile file, Collection<CacheFileFilter> filters) {
        for (CacheFileFilter filter : filters) {
            if (filter.accept(file)) {
                return true;
            }
        }
        return false;
    }
}

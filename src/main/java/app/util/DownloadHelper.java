/*
 * Builds and starts downloads of course content (databases, level image and sound archives, and
 * patch files) through the FileDownloader library, and shows their progress in views found by tag.
 * One shared instance from getInstance holds a weak reference to a Context, a LevelStateStore of
 * per-level states, and a map of running level queues keyed "type_languageId_courseType_level".
 * Each download builds a DownloadRequest from a URL signed by signUrl or signPatchUrl and a local
 * path under the app's files or database directory, then starts it with a listener object that
 * receives this helper. checkAndDownload and downloadLevelAssets first compare free space with
 * minFreeSpaceMb and skip files already on disk. Nested AsyncTasks unzip finished downloads off
 * the main thread and report a single boolean.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotix.R;
import com.norvotix.fragments.bottom_menu.learn.objects.DashboardEventBus;
import com.norvotix.widgets.textview.TextViewCustom;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import app.animation.ProgressAnimation;
import app.dialog.InfoDialogs;
import app.levels.CoursesAdapter;
import app.progress.CourseRepository;
import app.progress.LevelStateStore;
import app.progress.SubscriptionManager;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadHelper {
    /**
     * Shared instance, assigned lazily by getInstance and kept for the life of the process.
     */
    public static DownloadHelper instance;

    /**
     * Null until ensureCallbackHolder or setDownloadCallback runs; it holds at most one
     * DownloadCallback at a time.
     */
    public ListenerHolder callbackHolder;

    /**
     * Content type codes passed as the type argument throughout. getTypeName maps 1 to Alphabet, 2
     * to Words and 3 to Phrases; the phrases code 3 appears only as a literal.
     */
    public final int alphabetType = 1;
    public final int wordsType = 2;
    /**
     * getBaseUrl picks one of these two hosts by API level when no system property overrides it.
     */
    public final String primaryHost = "http://cdn.example";
    public final String fallbackHost = "https://cdn.example";
    /**
     * Every remote path is built by appending a type folder from AppUtils.levelFolderName, a
     * language id and a file name to one of these prefixes.
     */
    public final String basePath = "/android/allapps/ver2/";
    public final String imagesPath = basePath + "Images/";
    public final String audioPath = basePath + "Audio/";
    public final String databasePath = basePath + "DataBase/";
    public final String levelPrefix = "Level_";
    /**
     * Equals 86,400,000, the same one-day span that signUrl and signPatchUrl add as a literal.
     */
    public final int dayMillis = 24 * 60 * 60 * 1000;
    /**
     * Threshold in megabytes. Below it, level and alphabet downloads are refused, and the no-space
     * dialog reports the shortfall.
     */
    public final int minFreeSpaceMb = 250;
    /**
     * Base names of the alphabet sound archive. useFullSounds picks one for the remote URL and the
     * local path alike.
     */
    public final String splitSoundsName = "Sounds_Split";
    public final String fullSoundsName = "Sounds_Full";

    /**
     * Weak so that the static instance does not keep an Activity alive. Most methods check get()
     * for null before they use it.
     */
    public WeakReference<Context> contextRef;
    /**
     * Refreshed from SubscriptionManager at the start of checkAndDownload, so the value given to
     * the constructor applies only until that first call.
     */
    public boolean useFullSounds;
    public LevelStateStore store;
    /**
     * Maps a level key such as "2_7_1_3" to the queue listener that createQueueListener returns.
     * Entries are added in downloadLevelAssets and removed by cancelLevelDownload and cancelAll.
     */
    public HashMap<String, FileDownloadListener> pendingTasks;

    /**
     * The store is built from the context passed here; a later setContext call does not rebuild
     * it.
     */
    public DownloadHelper(Context context, boolean useFullSounds) {
        this.contextRef = new WeakReference<>(context);
        this.useFullSounds = useFullSounds;
        this.store = new LevelStateStore(context);
        this.pendingTasks = new HashMap<>();
    }

    public final String getPatchBaseUrl() {
        // A stand-in patch host, when one is set, is asked instead.
        if (System.getProperty("norvotix.patch") != null) {
            return System.getProperty("norvotix.patch");
        }
        // Lollipop is API 21, so older devices get the http patch host.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return "https://patch.example";
        } else {
            return "http://patch.example";
        }
    }

    /**
     * Returns true when the context is gone. Returns false when the alphabet is not offered for
     * the last course. Otherwise the result depends on three file and state checks.
     */
    public boolean needsDownload() {
        if (contextRef.get() != null) {
            int languageId = new CourseRepository(contextRef.get()).getLastCourseId();

            if (AppUtils.isAlphabetAvailable(contextRef.get(), languageId)) {
                boolean databaseFileExists = isMainDatabaseReady();
                boolean isFirstLevelDbExists = isLevelReady(alphabetType, languageId, 1, 1, useFullSounds);
                // An update is needed when full sounds are wanted, the first level exists, and the
                // preference says the stored alphabet sounds are not the full set.
                boolean isFirstLevelUpdateNeeded = useFullSounds && isFirstLevelDbExists && !PreferenceStore.isAlphabetSoundFull(contextRef.get());

                // No download is needed only when all three conditions hold. For example, database
                // present, level present and full sounds not yet stored gives !(true && true &&
                // false), which is true.
                return !(databaseFileExists && isFirstLevelDbExists && !isFirstLevelUpdateNeeded);
            }
            return false;
        }
        return true;
    }

    public final void showNoSpaceDialog() {
        if (contextRef.get() != null) {
            // Shortfall in MB. For example, with 180 MB free the message shows 250 - 180 = 70.
            int show = minFreeSpaceMb - getFreeSpaceMb();
            InfoDialogs infoDialogs = new InfoDialogs();
            infoDialogs.showInfoDialog(contextRef.get(), contextRef.get().getString(R.string.level_download_exception_no_space_title), contextRef.get().getString(R.string.level_download_exception_no_space_message, String.valueOf(show)));
        }
    }

    public void checkAndDownload() {
        if (contextRef.get() == null) {
            return;
        }

        // Reads the subscription state for the app language before anything else, because the
        // sound archive name and both paths below depend on it.
        useFullSounds = SubscriptionManager.getInstance(contextRef.get()).isActiveFor(AppUtils.getLanguageId(contextRef.get()));

        int languageId = new CourseRepository(contextRef.get()).getLastCourseId();

        if (!AppUtils.isAlphabetAvailable(contextRef.get(), languageId)) {
            return;
        }

        // The space check comes before any download starts, including the main database.
        if (getFreeSpaceMb() < minFreeSpaceMb) {
            showNoSpaceDialog();
            return;
        }

        boolean databaseFileExists = isMainDatabaseReady();

        if (!databaseFileExists) {
            // Starts the main database download and continues without waiting for it; the
            // first-level check below runs in the same call.
            downloadMainDatabase(languageId);
        }

        boolean isFirstLevelDbExists = isLevelReady(alphabetType, languageId, 1, 1, useFullSounds);
        boolean isFirstLevelUpdateNeeded = useFullSounds && isFirstLevelDbExists && !PreferenceStore.isAlphabetSoundFull(contextRef.get());

        // When the stored alphabet state is 3, this call does nothing more. The first-level branch
        // below writes 3 through setFirstLevelState before it starts its download.
        if (store.getLevelState(languageId, useFullSounds) == 3) {
            return;
        }

        if (!isFirstLevelDbExists || isFirstLevelUpdateNeeded) {
            store.setFirstLevelState(languageId, 3);

            DownloadRequest download = new DownloadRequest();
            String soundFileName = useFullSounds ? fullSoundsName : splitSoundsName;

            download.setUrl(signUrl(audioPath + AppUtils.levelFolderName(alphabetType) + languageId + "/" + soundFileName + ".zip"));
            download.setPath2(getFullOrSplitSoundsPath(languageId));

            // For language 7 the keys are "1_7_1_1" and "1_7_1_1_". setProgressView appends "_bar"
            // and "_text", so two separate sets of views are reset to 0.
            final String key = alphabetType + "_" + languageId + "_" + 1 + "_" + 1;
            final String keyProgress = alphabetType + "_" + languageId + "_" + 1 + "_" + 1 + "_";
            setProgressView(key, 0);
            setProgressView(keyProgress, 0);

            // Only an upgrade of an existing first level posts this event before its download
            // starts.
            if (isFirstLevelUpdateNeeded) {
                Log.d("reinjrveknvjkfd", "from download 3");
                EventBus.getDefault().post(new DashboardEventBus(2));
            }

            // This download is not put into pendingTasks, so cancelLevelDownload and cancelAll do
            // not pause it.
            DualDownloadListener combinedListener = new DualDownloadListener(this, key, keyProgress, languageId);
            FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(combinedListener).start();
        } else if (store.getLevelState(languageId, useFullSounds) == 5 && databaseFileExists) {
            store.setFirstLevelState(languageId, 2);
            EventBus.getDefault().post(new DashboardEventBus(2));
        }
    }

    public void cancelAll() {
        if (pendingTasks != null && pendingTasks.size() > 0) {
            // Removing through the iterator avoids a ConcurrentModificationException while the map
            // is emptied. Each queue is paused by its listener.
            Iterator<String> iterator = pendingTasks.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                FileDownloader.getImpl().pause(pendingTasks.get(key));
                iterator.remove();
            }
        }
        // Runs even when no queue was pending, so level states are reset on every call.
        store.resetLevelsState();
    }

    /**
     * Signs a patch server path with a token that stays valid for one day.
     */
    public final String signPatchUrl(String path) {
        // The token is the hex MD5 of path, this fixed string and the expiry, joined in that
        // order.
        String secret = "PATCH_TOKEN_SECRET";
        // Expiry in Unix seconds, one day ahead. For example, a time of 1,000,000,000,000 ms gives
        // (1,000,000,000,000 + 86,400,000) / 1000 = 1,000,086,400.
        long expire = (AppUtils.currentTimeMillis() + 86400000L) / 1000L;
        String signedUrl = null;
        try {
            String raw = path + secret + expire;
            // getBytes uses the platform default charset, so the server must hash the same bytes
            // for the token to match.
            String token = AppUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(raw.getBytes()));
            signedUrl = getPatchBaseUrl() + path + "?token=" + token + "&expire=" + expire;
        } catch (Exception ignored) {
        }
        // Null when any exception occurs, and callers pass that null on as the URL.
        return signedUrl;
    }

    public int getFreeSpaceMb() {
        int freeSpace = 0;
        try {
            // The long division truncates to whole megabytes before rounding. For example,
            // 524,287,999 bytes gives 499. Any exception, including a cleared context, yields 0,
            // which is below minFreeSpaceMb and so blocks downloads.
            freeSpace = Math.round(new File(contextRef.get().getFilesDir().toString()).getFreeSpace() / 1048576L);
        } catch (Exception ignored) {
        }
        return freeSpace;
    }

    /**
     * Returns appropriate base URL depending on API level.
     * If API >= 21 it returns secure (https), otherwise insecure (http).
     */
    public final String getBaseUrl() {
        // A stand-in course-file host, when one is set, is asked instead.
        if (System.getProperty("norvotix.cdn") != null) {
            return System.getProperty("norvotix.cdn");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return fallbackHost;   // https://
        } else {
            return primaryHost;    // http://
        }
    }

    public void startLanguageDownload(int languageId) {
        Log.d("dsfsfdsgerew", "FileDownloaderUtil: startLanguageDownload " + languageId + " ");
        // Words (2) and phrases (3) each get their own download and listener, and only when the
        // extracted .db file is missing.
        if (!isDatabaseFilePresent(2, languageId)) {
            downloadLanguageTranslation(2, languageId);
        }
        if (!isDatabaseFilePresent(3, languageId)) {
            downloadLanguageTranslation(3, languageId);
        }
    }

    /**
     * Synchronized, so two threads cannot create two instances. The arguments are used only on the
     * first call; later calls return the existing instance with its original context and sound
     * setting.
     */
    public static synchronized DownloadHelper getInstance(Context context, boolean useFullSounds) {
        if (instance == null) {
            instance = new DownloadHelper(context, useFullSounds);
        }

        return instance;
    }

    /**
     * True only when both the words and the phrases .db files exist for the language; false when
     * the context is gone.
     */
    public boolean isLanguageDownloaded(int languageId) {
        if (contextRef.get() != null) {
            boolean wordsNeedsTable = isDatabaseFilePresent(wordsType, languageId);
            boolean phrasesNeedsTable = isDatabaseFilePresent(3, languageId);
            return wordsNeedsTable && phrasesNeedsTable;
        }
        return false;
    }

    /**
     * For example, level 3 yields <filesDir>/ImagesDirectory/<type folder>Level_3.zip. An empty
     * string is returned when the context is gone.
     */
    public final String getLevelZipPath(Integer level, Integer type) {
        String filePath = "";
        try {
            if (contextRef.get() != null) {
                filePath = contextRef.get().getFilesDir().getAbsolutePath() + "/ImagesDirectory/" + AppUtils.levelFolderName(type) + levelPrefix + level + ".zip";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public void setContext(Context context) {
        // Identity comparison, so only a different Context object replaces the weak reference.
        if (contextRef.get() != context) {
            contextRef = new WeakReference<>(context);
        }
    }

    public void cancelLevelDownload(int type, int languageId, int courseType, int level) {
        // Built in the same format as the key in downloadLevelAssets. A level that was never
        // queued, or has already been cancelled, is ignored.
        String key = type + "_" + languageId + "_" + courseType + "_" + level;
        if (pendingTasks.containsKey(key)) {
            FileDownloader.getImpl().pause(pendingTasks.get(key));
            pendingTasks.remove(key);
            // The level state is set to 5 after the queue is paused and unregistered.
            store.updateLevelState(languageId, type, courseType, level, 5);
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one, such as the main thread.
            new Handler().postDelayed(new LevelCancelRunnable(this), 50L);
        }
    }

    /**
     * Creates the holder on first use and returns the same one afterwards.
     */
    public final ListenerHolder ensureCallbackHolder() {
        ListenerHolder holder = callbackHolder;
        if (holder != null) {
            return holder;
        }
        callbackHolder = new ListenerHolder();
        return callbackHolder;
    }

    /**
     * Signs a CDN path with a token that stays valid for one day.
     */
    public final String signUrl(String path) {
        // Same signing scheme as signPatchUrl, but the result is prefixed with getBaseUrl. Only
        // NoSuchAlgorithmException is caught here; other exceptions propagate.
        String secret = "CDN_TOKEN_SECRET";
        long expire = (AppUtils.currentTimeMillis() + 86400000L) / 1000L;
        String signedUrl = null;
        try {
            String raw = path + secret + expire;
            String token = AppUtils.bytesToHex(MessageDigest.getInstance("MD5").digest(raw.getBytes()));
            signedUrl = getBaseUrl() + path + "?token=" + token + "&expire=" + expire;
        } catch (NoSuchAlgorithmException ignored) {
        }
        return signedUrl;
    }

    /**
     * The first argument is the language id at every call site. For example, (7, 2) yields
     * <database dir>/Words_7.zip. The database directory is taken as the parent of
     * getDatabasePath("A").
     */
    public final String getDatabaseFilePath(Integer fileNumber, Integer type) {
        String filePath = "";
        try {
            if (contextRef.get() != null) {
                String fileName = getTypeName(type) + "_" + fileNumber + ".zip";
                filePath = contextRef.get().getDatabasePath("A").getParent() + "/" + fileName;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Collects up to four requests for one level: images, sounds, the course-language database,
     * and the UI-language database. All of them run as one sequential queue.
     */
    public void downloadLevelAssets(int type, int languageId, int courseType, int level) {
        if (contextRef.get() == null || !AppUtils.isCourseAvailable(contextRef.get(), type, languageId)) {
            return;
        }
        if (getFreeSpaceMb() < minFreeSpaceMb) {
            showNoSpaceDialog();
            return;
        }
        ArrayList<DownloadRequest> downloadArrayList = new ArrayList<>();
        // Images come from the shared "Default" folder, so the image URL does not depend on the
        // language.
        if (!store.hasStartedLevel(type, level)) {
            DownloadRequest photo = new DownloadRequest();
            photo.setUrl(signUrl(imagesPath + AppUtils.levelFolderName(type) + "Default" + "/" + levelPrefix + level + ".zip"));
            photo.setPath2(getLevelZipPath(level, type));
            downloadArrayList.add(photo);
        }
        if (!isLevelReady(type, languageId, courseType, level, useFullSounds)) {
            DownloadRequest sound = new DownloadRequest();
            sound.setUrl(signUrl(audioPath + AppUtils.levelFolderName(type) + languageId + "/" + levelPrefix + level + ".zip"));
            sound.setPath2(getSoundsZipPath(languageId, level, type));
            downloadArrayList.add(sound);
        }
        if (!isDatabaseFilePresent(type, languageId)) {
            DownloadRequest database = new DownloadRequest();
            // The remote name uses Words for type 2 and Phrases for every other type.
            String databaseName = type == wordsType ? "Words" : "Phrases";
            String databaseFile = databaseName + "_" + languageId + ".zip";
            database.setUrl(signUrl(databasePath + AppUtils.levelFolderName(type) + languageId + "/" + databaseFile));
            database.setPath2(getDatabaseFilePath(languageId, type));
            downloadArrayList.add(database);
        }

        if (contextRef.get() != null) {
            int uiLanguageId = AppUtils.getUiLanguageId(contextRef.get());

            // A second database is queued only when the UI language differs from the course
            // language and its .db file is missing.
            if (languageId != uiLanguageId && !isDatabaseFilePresent(type, uiLanguageId)) {
                DownloadRequest database = new DownloadRequest();
                String databaseName = type == wordsType ? "Words" : "Phrases";
                String databaseFile = databaseName + "_" + uiLanguageId + ".zip";
                database.setUrl(signUrl(databasePath + AppUtils.levelFolderName(type) + uiLanguageId + "/" + databaseFile));
                database.setPath2(getDatabaseFilePath(uiLanguageId, type));
                downloadArrayList.add(database);
            }
        }

        final String keyForTask = type + "_" + languageId + "_" + courseType + "_" + level;
        // createQueueListener starts the queue before it returns. Checking the key first means a
        // level already downloading never gets a second queue.
        if (!downloadArrayList.isEmpty() && !pendingTasks.containsKey(keyForTask)) {
            pendingTasks.put(keyForTask, createQueueListener(downloadArrayList, type, languageId, courseType, level));
        }
        // When nothing is missing, a non-alphabet level 1 is marked with state 2 directly.
        if (downloadArrayList.isEmpty() && type != alphabetType && level == 1) {
            store.updateLevelState(languageId, type, courseType, level, 2);
        }
    }

    public void downloadPatches() {
        // Patches are fetched only when AppUtils reports sync status 2.
        if (AppUtils.getSyncStatus(contextRef.get()) != 2) {
            return;
        }
        try {
            DownloadRequest download = new DownloadRequest();

            download.setUrl(signPatchUrl("/v1/patches.json"));

            String filePath = contextRef.get().getFilesDir().getAbsolutePath() + "/patch";
            AppUtils.createDirectory(filePath);
            download.setPath2(filePath + "/patches.json");

            File file = new File(download.getPath());
            // Deletes any earlier patches.json so that the listener handles a freshly downloaded
            // file.
            if (file.exists()) {
                file.delete();
            }

            // The listener gets 1 on the first application start-up and 3 otherwise. Any
            // exception, including one from a cleared context, is swallowed.
            int type = PreferenceStore.isFirstApplicationStartUp(contextRef.get()) ? 1 : 3;
            ReloadDownloadListener reloadDownloadListener = new ReloadDownloadListener(this, type);

            FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(reloadDownloadListener).start();
        } catch (Exception ignored) {
        }
    }

    /**
     * For example, language 7 and level 3 yield <filesDir>/SoundsDirectory/<type
     * folder>7/Level_3.zip.
     */
    public final String getSoundsZipPath(Integer languageId, Integer level, Integer type) {
        String filePath = "";
        try {
            if (contextRef.get() != null) {
                filePath = contextRef.get().getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + AppUtils.levelFolderName(type) + languageId + "/" + levelPrefix + level + ".zip";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public final String getFullOrSplitSoundsPath(Integer languageId) {
        String filePath = "";
        try {
            if (contextRef.get() != null) {
                // Reads useFullSounds at call time. In checkAndDownload the URL name is picked
                // from the same field in the same call, so the two match.
                String fileName = useFullSounds ? fullSoundsName : splitSoundsName;
                filePath = contextRef.get().getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + AppUtils.levelFolderName(alphabetType) + languageId + "/" + fileName + ".zip";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public final boolean isDatabaseFilePresent(Integer type, Integer languageId) {
        try {
            if (contextRef.get() != null) {
                // Looks for the extracted .db file, not the downloaded .zip.
                String fileName = getTypeName(type) + "_" + languageId + ".db";
                File directory = new File(contextRef.get().getDatabasePath("A").getParent());
                // listFiles is called twice. The name comparison ignores case, so "words_7.DB"
                // matches "Words_7.db". Any exception makes the method return false.
                if (directory.exists() && directory.isDirectory() && directory.listFiles().length > 0) {
                    File[] files = directory.listFiles();
                    for (File file : files) {
                        if (file.getName().equalsIgnoreCase(fileName)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Updates the progress bar and percentage text tagged with the given key.
     *
     * @param key      String keyValue
     * @param progress Integer progress value
     */
    public final void setProgressView(final String key, Integer progress) {
        if (contextRef.get() == null) {
            return;
        }
        // The held context must be an AppCompatActivity; any other Context makes this cast throw.
        ProgressBar bar = (ProgressBar) ((AppCompatActivity) contextRef.get()).getWindow().getDecorView().findViewWithTag(key + "_bar");
        if (bar != null) {
            // The bar runs from 0 to 1000, and the percentage is multiplied by 10 so the animation
            // has finer steps.
            bar.setMax(1000);

            if (progress < 101) {
                // Only 1, even values below 100, and 100 start an animation. For example, 37 is
                // skipped, while 38 animates from the current position to 380 over 700 ms.
                if ((progress == 1) || (progress < 100 && progress % 2 == 0) || (progress == 100)) {
                    bar.setVisibility(View.VISIBLE);
                    Animation mProgressAnimation = new ProgressAnimation(bar, bar.getProgress(), progress * 10);
                    mProgressAnimation.setDuration(700L);
                    mProgressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    bar.startAnimation(mProgressAnimation);
                }
            } else {
                // Any value above 100 hides the bar and shows the alphabet update container
                // instead of animating.
                bar.setVisibility(View.GONE);
                RelativeLayout alphabetUpdateParent = (RelativeLayout) ((AppCompatActivity) contextRef.get()).getWindow().getDecorView().findViewWithTag(CoursesAdapter.alphabetParentTag);

                if (alphabetUpdateParent != null) {
                    alphabetUpdateParent.setVisibility(View.VISIBLE);
                }
            }
        }

        // The text is updated for every value, including values above 100, such as "101%".
        TextView textView = (TextViewCustom) ((AppCompatActivity) contextRef.get()).getWindow().getDecorView().findViewWithTag(key + "_text");
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(String.valueOf(progress + "%"));
        }
    }

    public final boolean isMainDatabaseReady() {
        if (contextRef.get() != null) {
            int languageId = new CourseRepository(contextRef.get()).getLastCourseId();
            String fileName = "FEL_Alphabet_Android_" + languageId + ".db";
            String filePath = contextRef.get().getDatabasePath("A").getParent() + "/" + fileName;
            File mainFile = new File(filePath);
            // A file of 102,400 bytes or less counts as not ready, as does a missing file.
            return mainFile.exists() && mainFile.length() > 100 * 1024;
        }
        return false;
    }

    public void retryDatabaseDownload(int type, int languageId, int courseType) {
        if (contextRef.get() != null) {
            try {
                String path = getTypeName(type) + "_" + languageId + ".zip";
                String saveFilePath = contextRef.get().getDatabasePath("A").getParent() + "/" + getTypeName(type) + "_" + languageId + ".db";
                File file = new File(saveFilePath);

                // Runs only when the extracted .db already exists; it then downloads the zip again
                // with a WordsDbListener.
                if (file.exists()) {
                    DownloadRequest download = new DownloadRequest();
                    download.setUrl(signUrl(databasePath + AppUtils.levelFolderName(type) + languageId + "/" + path));
                    download.setPath2(getDatabaseFilePath(languageId, type));
                    WordsDbListener downloadJob = new WordsDbListener(this, type, languageId, courseType);
                    FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(downloadJob).start();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public boolean downloadLanguageFiles(int type, final CompletionCallback completionCallback) {
        List<BaseDownloadTask> filedownloadTasks = new ArrayList<>();

        // Requests for the app language are tagged 0 and those for the UI language are tagged 1,
        // so the listener can tell the two files apart.
        int appLanguage = AppUtils.getLanguageId(contextRef.get());
        boolean appLanguagePresent = isDatabaseFilePresent(type, appLanguage);
        if (!appLanguagePresent) {
            DownloadRequest database = new DownloadRequest();
            String databaseFile = getTypeName(type) + "_" + appLanguage + ".zip";
            database.setUrl(signUrl(databasePath + AppUtils.levelFolderName(type) + appLanguage + "/" + databaseFile));
            database.setPath2(getDatabaseFilePath(appLanguage, type));
            filedownloadTasks.add(FileDownloader.getImpl().create(database.getUrl()).setPath(database.getPath()).setTag(Integer.valueOf(0)));
        }

        int uiLanguage = AppUtils.getUiLanguageId(contextRef.get());
        boolean uiLanguagePresent = isDatabaseFilePresent(type, uiLanguage);
        if (!uiLanguagePresent) {
            DownloadRequest database = new DownloadRequest();
            String databaseFile = getTypeName(type) + "_" + uiLanguage + ".zip";
            database.setUrl(signUrl(databasePath + AppUtils.levelFolderName(type) + uiLanguage + "/" + databaseFile));
            database.setPath2(getDatabaseFilePath(uiLanguage, type));
            filedownloadTasks.add(FileDownloader.getImpl().create(database.getUrl()).setPath(database.getPath()).setTag(Integer.valueOf(1)));
        }

        if (!appLanguagePresent || !uiLanguagePresent) {
            LargeFileDownloadListener callback = new LargeFileDownloadListener(this, completionCallback);
            final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(callback);
            // The tasks run one after another, and each may retry automatically once.
            queueSet.setAutoRetryTimes(1);
            queueSet.downloadSequentially(filedownloadTasks);
            queueSet.start();
        }
        // True exactly when a queue was started, in which case the completion callback is handed
        // to the queue's listener.
        return !appLanguagePresent || !uiLanguagePresent;
    }

    public final void downloadLanguageTranslation(int type, int languageId) {
        Log.i("dsfsfdsgerew", "downloadLanguageTranslationForAppAndLanguage=" + type + "___" + languageId);
        if (contextRef.get() != null && !isDatabaseFilePresent(type, languageId)) {
            DownloadRequest download = new DownloadRequest();
            String appName = getTypeName(type);
            String path = appName + "_" + languageId + ".zip";
            download.setUrl(signUrl(databasePath + AppUtils.levelFolderName(type) + languageId + "/" + path));
            download.setPath2(getDatabaseFilePath(languageId, type));
            // Kind 1 marks a translation database; downloadMainDatabase uses kind 2.
            startQueuedDownload(1, download, type, languageId);
        }
    }

    public boolean isLevelReady(int type, int languageId, int courseType, int level, boolean isFullSound) {
        // Non-alphabet level 1 counts as ready when the sounds-on-device preference is set,
        // without consulting the store.
        if ((type != alphabetType) && level == 1 && PreferenceStore.isSaveSoundsInDevices(contextRef.get())) {
            return true;
        }
        int levelState = store.getGroupLevelState(languageId, type, courseType, level, isFullSound);
        // Only stored states 1 and 2 count as ready.
        return (levelState == 1) || (levelState == 2);
    }

    public final void downloadMainDatabase(int languageId) {
        Log.i("dsfsfdsgerew", "downloadMainDatabaseForAlphabet=" + languageId);
        if (contextRef.get() != null) {
            DownloadRequest download = new DownloadRequest();
            String fileName = "FEL_Alphabet_Android_" + languageId + ".db.zip";
            download.setUrl(signUrl(databasePath + AppUtils.levelFolderName(alphabetType) + languageId + "/" + fileName));
            // The zip is saved beside the database, named as the .db file plus ".zip".
            download.setPath2(contextRef.get().getDatabasePath("A").getParent() + "/" + fileName);
            startQueuedDownload(2, download, alphabetType, languageId);
        }
    }

    public void updateMainDatabase(int languageId, int callbackValue) {
        if (contextRef.get() != null) {
            try {
                String fileName = "FEL_Alphabet_Android_" + languageId + ".db";
                String filePath = contextRef.get().getDatabasePath("A").getParent() + "/" + fileName;
                // Updates only an existing main database. The remote folder is the literal
                // "Alphabet/".
                if (new File(filePath).exists()) {
                    DownloadRequest download = new DownloadRequest();
                    download.setUrl(signUrl(databasePath + "Alphabet/" + languageId + "/" + fileName + ".zip"));
                    download.setPath2(filePath + ".zip");
                    DownloadListener updateListener = new DownloadListener(this, languageId, callbackValue);
                    FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(updateListener).start();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void downloadAlphabetAudioPatch(int languageId, int level, int callbackValue) {
        if (contextRef.get() != null) {
            try {
                DownloadRequest download = new DownloadRequest();
                // For language 7 and level 3 the URL path ends in /v1/alphabet/audio/7/3.zip, and
                // the file is saved as SoundsDirectory/Alphabet/7/Temp_3.zip.
                String remotePath = languageId + "/" + level + ".zip";
                String localPath = "Alphabet/" + languageId + "/Temp_" + level + ".zip";
                download.setUrl(signPatchUrl("/v1/alphabet/audio/" + remotePath));
                download.setPath2(contextRef.get().getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + localPath);
                TripleStepDownloadTask patchListener = new TripleStepDownloadTask(this, languageId, level, callbackValue);
                FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(patchListener).start();
            } catch (Exception ignored) {
            }
        }
    }

    public void downloadAudioPatch(int type, int languageId, int courseType, int level, int callbackValue) {
        if (contextRef.get() != null) {
            try {
                DownloadRequest download = new DownloadRequest();
                String localPath = AppUtils.levelFolderName(type) + languageId + "/Temp_" + courseType + "_" + level + ".zip";
                // For type 2, language 7, course type 1 and level 3 the URL path is
                // /v1/words/audio/7/1/3.zip, and the file is saved as a Temp_1_3.zip in the
                // language's sound folder.
                download.setUrl(signPatchUrl("/v1/" + getPatchTypeName(type) + "/audio/" + languageId + "/" + courseType + "/" + level + ".zip"));
                download.setPath2(contextRef.get().getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + localPath);
                QuintupleStepDownloadTask patchListener = new QuintupleStepDownloadTask(this, type, languageId, courseType, level, callbackValue);
                FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(patchListener).start();
            } catch (Exception ignored) {
            }
        }
    }

    public void downloadImagePatch(int type, int courseType, int level, int callbackValue) {
        if (contextRef.get() != null) {
            try {
                DownloadRequest download = new DownloadRequest();
                String localPath = AppUtils.levelFolderName(type) + "Temp_" + courseType + "_" + level + ".zip";
                // Image patches are not per language, so neither the URL nor the local Temp_ name
                // includes a language id.
                download.setUrl(signPatchUrl("/v1/" + getPatchTypeName(type) + "/image/" + courseType + "/" + level + ".zip"));
                download.setPath2(contextRef.get().getFilesDir().getAbsolutePath() + "/ImagesDirectory/" + localPath);
                QuadStepDownloadTask patchListener = new QuadStepDownloadTask(this, type, courseType, level, callbackValue);
                FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(patchListener).start();
            } catch (Exception ignored) {
            }
        }
    }

    public final void startQueuedDownload(int downloadKind, DownloadRequest download, int type, int languageId) {
        // A new listener is created for each call, and it is not tracked in pendingTasks.
        DownloadProgressListener downloadTask = new DownloadProgressListener(this, downloadKind, type, languageId);
        FileDownloader.getImpl().create(download.getUrl()).setPath(download.getPath()).setListener(downloadTask).start();
    }

    public final FileDownloadListener createQueueListener(ArrayList<DownloadRequest> downloadArrayList, int type, int languageId, int courseType, int level) {
        if (downloadArrayList == null || downloadArrayList.size() == 0) {
            return null;
        }
        // Each file's share of the 100 percent. For example, three files give 100 / 3 = 33, so the
        // shares add up to 99.
        final int newAmount = Math.round(100 / downloadArrayList.size());
        final String key = type + "_" + languageId + "_" + courseType + "_" + level;
        // State 3 is written and the progress view is reset before the queue starts.
        store.updateLevelState(languageId, type, courseType, level, 3);
        setProgressView(key, 0);
        BatchDownloadListener queueDownloadListener = new BatchDownloadListener(this, newAmount, key, downloadArrayList, languageId, type, courseType, level);
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueDownloadListener);
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (int i = 0; i < downloadArrayList.size(); i++) {
            // Each task is tagged with its index in the request list, so the listener can match a
            // finished task back to its request.
            tasks.add(FileDownloader.getImpl().create(downloadArrayList.get(i).getUrl()).setPath(downloadArrayList.get(i).getPath()).setTag(Integer.valueOf(i)));
        }
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadSequentially(tasks);
        queueSet.start();
        // The returned listener also identifies the queue, which is how cancelLevelDownload and
        // cancelAll pause it.
        return queueDownloadListener;
    }

    public void setDownloadCallback(DownloadCallback callback) {
        // Replaces any callback set earlier.
        ListenerHolder.setListener(ensureCallbackHolder(), callback);
    }

    /**
     * Starts the queued level downloads that have not started yet, one after another.
     */
    public void startQueue() {
        for (FileDownloadListener listener : pendingTasks.values()) {
            if (listener != null) {
                // The second argument true starts the tasks bound to this listener serially. Null
                // entries are skipped.
                FileDownloader.getImpl().start(listener, true);
            }
        }
    }

    /**
     * These static accessors return the helper's own objects, so callers share and can modify the
     * same map, store and holder.
     */
    public static ListenerHolder getCallbackHolder(DownloadHelper helper) {
        return helper.callbackHolder;
    }

    public static WeakReference<Context> getContextRef(DownloadHelper helper) {
        return helper.contextRef;
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public static LevelStateStore getStore(DownloadHelper helper) {
        return helper.store;
    }

    public static HashMap<String, FileDownloadListener> getPendingTasks(DownloadHelper helper) {
        return helper.pendingTasks;
    }

    public static boolean isFullSounds(DownloadHelper helper) {
        return helper.useFullSounds;
    }

    public static void updateProgressStatic(DownloadHelper helper, String key, int progress) {
        helper.setProgressView(key, progress);
    }

    public final String getTypeName(int type) {
        switch (type) {
            case 1:
                return "Alphabet";
            case 2:
                return "Words";
            case 3:
                return "Phrases";
            default:
                return "";
        }
    }

    public final String getPatchTypeName(int type) {
        // Lower-case names used in patch URLs. Alphabet patches use downloadAlphabetAudioPatch,
        // which builds its own path.
        switch (type) {
            case 2:
                return "words";
            case 3:
                return "phrases";
            default:
                return "";
        }
    }

    /**
     * Holds the registered DownloadCallback.
     */
    static class ListenerHolder {
        public DownloadCallback listener;

        public static DownloadCallback getListener(ListenerHolder holder) {
            return holder.listener;
        }

        /**
         * Returns the callback that was set.
         */
        public static DownloadCallback setListener(ListenerHolder holder, DownloadCallback given) {
            holder.listener = given;
            return given;
        }
    }

    /**
     * Implemented by callers and stored through setDownloadCallback; a later registration replaces
     * an earlier one.
     */
    public interface DownloadCallback {
        boolean onComplete(int amount, int type);

        boolean onError(int reason, int type);
    }

    /**
     * Pairs a remote URL with a local target path, both empty until their setters are called.
     */
    class DownloadRequest {
        private String url = "";
        private String path = "";

        public DownloadRequest() {
        }

        public void setPath2(String path) {
            this.path = path;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public String getUrl() {
            return url;
        }
    }

    interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * Extracts each finished task's file in list order with AppUtils.unzipAndExtract and stops at
     * the first failure. Missing or empty input counts as success.
     */
    static class FileCheckTask extends AsyncTask<ArrayList<BaseDownloadTask>, Void, Boolean> {
        public ResultCallback callback;

        public void setCallback(ResultCallback given) {
            callback = given;
        }

        @Override
        public Boolean doInBackground(ArrayList<BaseDownloadTask>... params) {
            if (params != null && params.length > 0) {
                for (BaseDownloadTask finishedTask : params[0]) {
                    if (!AppUtils.unzipAndExtract(finishedTask.getPath())) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ResultCallback resultCallback = callback;
            if (resultCallback != null) {
                // onPostExecute runs on the main thread, so the result callback can touch views.
                resultCallback.onResult(result);
            }
        }
    }

    /**
     * Same flow as FileCheckTask, but each file goes through AppUtils.unzipFile.
     */
    static class FileUnzipTask extends AsyncTask<ArrayList<BaseDownloadTask>, Void, Boolean> {
        public ResultCallback callback;

        public void setCallback(ResultCallback given) {
            callback = given;
        }

        @Override
        public Boolean doInBackground(ArrayList<BaseDownloadTask>... params) {
            if (params != null && params.length > 0) {
                for (BaseDownloadTask finishedTask : params[0]) {
                    if (!AppUtils.unzipFile(finishedTask.getPath())) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ResultCallback resultCallback = callback;
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
        }
    }

    /**
     * Passed by downloadLanguageFiles to the LargeFileDownloadListener of its queue.
     */
    public interface CompletionCallback {
        void onDone();
    }
}

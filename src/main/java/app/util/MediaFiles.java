/*
 * Resolves file paths for lesson images and sounds under the app's files folder. The first time an
 * item is asked for and its file is missing, the item's zip archive is extracted into its folder
 * with zip4j. loadBitmap and getImagePath share resolveImagePath; getSoundUri does the same for
 * sounds inside a per-language folder. deleteFilesWithSuffix prunes files by name ending.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.progress.CourseRepository;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;

public class MediaFiles {

    /**
     * Returns null if the file cannot be decoded or any exception occurs, since exceptions are
     * swallowed here.
     */
    public static Bitmap loadBitmap(Context context, Integer leveltype, Integer picId) {
        Bitmap bitmap = null;
        try {
            String path = resolveImagePath(context, leveltype, picId);
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
        }

        return bitmap;
    }

    public static String getImagePath(Context context,
                                      Integer leveltype,
                                      Integer picId) {

        return resolveImagePath(context, leveltype, picId);
    }

    private static String resolveImagePath(Context context,
                                           Integer leveltype,
                                           Integer picId) {

        if (context == null) {
            return null;
        }

        String path;
        String levelname;
        String extension;

        try {
            // Level type 2 uses .png and every other type uses .jpg; a null leveltype throws on
            // unboxing and ends in the empty-string result.
            extension = (leveltype == 2) ? ".png" : ".jpg";
            levelname = AppUtils.levelFolderName(leveltype);

            path = context.getFilesDir().getAbsolutePath() + "/ImagesDirectory/" + levelname;

            String fileExist = path + picId + extension;

            // The whole archive named after picId is extracted into the level folder only when the
            // expected file is missing; the expected path is returned whether or not the archive
            // held that file.
            if (!fileExists(fileExist)) {
                ZipFile zipFile = new ZipFile(path + picId + ".zip");
                if (zipFile.isValidZipFile())
                {
                    if (zipFile.isEncrypted())
                    {
                        zipFile.setPassword(getArchivePassword());
                    }

                    zipFile.extractAll(path);
                }
            }

            return path + picId + extension;

        } catch (Exception e) {
            return "";
        }
    }

    public static boolean soundZipExists(Context context, int type, int soundId) {
        String path = context.getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + AppUtils.levelFolderName(type) + AppUtils.getLanguageId(context) + "/";
        return new File(path + soundId + ".zip").exists();
    }

    private static boolean fileExists(String path) {

        File file = new File(path);
        return file.exists();
    }

    private static String getArchivePassword() {
        return "ARCHIVE_PASSWORD";
    }

    public static Uri getSoundUri(Context context,
                                  Integer levelType,
                                  Integer soundId) {

        // The folder's language part is the last course id.
        Integer languageId = new CourseRepository(context).getLastCourseId();

        if (context == null) {
            return null;
        }

        Uri uri = null;

        String levelname;

        try {

            levelname = AppUtils.levelFolderName(levelType);

            String path = context.getFilesDir().getAbsolutePath() + "/SoundsDirectory/" + levelname + languageId + "/";

            String fileExist = path + soundId + ".mp3";

            // As with images, an existing .mp3 skips extraction; otherwise soundId.zip is unpacked
            // into the same folder, and the Uri is built for the expected file whether or not it
            // exists now.
            if (!fileExists(fileExist)) {
                ZipFile zipFile = new ZipFile(path + soundId + ".zip");
                if (zipFile.isValidZipFile()) {
                    if (zipFile.isEncrypted()) {
                        zipFile.setPassword(getArchivePassword());
                    }
                    zipFile.extractAll(path);

                }
            }

            File sampleFile = new File(path + soundId + ".mp3");
            uri = Uri.fromFile(sampleFile);

        } catch (Exception e) {
            return null;
        }

        return uri;

    }

    /**
     * Walks every subfolder depth-first and deletes only files whose names end with suffix;
     * folders are kept, and a missing or non-directory path does nothing.
     */
    public static void deleteFilesWithSuffix(String mainFolderPath, String suffix) {
        File mainFolder = new File(mainFolderPath);
        if (mainFolder.exists() && mainFolder.isDirectory()) {
            File[] filesAndFolders = mainFolder.listFiles();
            for (File item : filesAndFolders) {
                if (item.isDirectory()) {
                    deleteFilesWithSuffix(item.getAbsolutePath(),suffix);
                } else {
                    if (item.getName().endsWith(suffix)) {
                        item.delete();
                    }
                }
            }
        }
    }
}

/*
 * Supplies at most one FileSource, built from the application context.
 */
package d.j.e.j.cleanup.files;

import android.content.Context;

import com.instabug.library.Instabug;

import sdk.library.internal.sources.FileSourceFactory;
import d.j.e.j.cleanup.core.ItemProvider;

import java.util.Collection;
import java.util.Collections;

public class FileSourceProvider implements ItemProvider<FileSource> {
    @Override
    public Collection<FileSource> getItems() {
        // Returns an empty list when no source could be made, so callers never receive null.
        FileSource cacheSource = findCacheSource();
        return cacheSource == null ? Collections.<FileSource>emptyList() : Collections.singleton(cacheSource);
    }

    public final FileSource findCacheSource() {
        // When the SDK reports no application context, null is returned instead of building a
        // source.
        Context context = Instabug.getApplicationContext();
        return context == null ? null : FileSourceFactory.createFromContext(context);
    }
}

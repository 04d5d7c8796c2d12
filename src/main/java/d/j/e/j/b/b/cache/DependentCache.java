/*
 * Describes a cache from a directory name, a cleanup backend and a set of file filters, and
 * exposes each of them through the FileSource accessors.
 */
package d.j.e.j.b.b.cache;

import d.j.e.j.cleanup.core.CleanupSpec;
import d.j.e.j.cleanup.files.CacheFileFilter;
import d.j.e.j.cleanup.files.FileSourceSpec;

import java.util.Arrays;
import java.util.Collection;

public class DependentCache extends CacheBase {

    public final CleanupSpec backend;
    public final CacheFileFilter[] rules;
    public final String name;

    public DependentCache(CacheBase.Builder builder,
                          String name,
                          CacheFileFilter[] rules,
                          CleanupSpec backend) {
        this.name = name;
        this.rules = rules;
        this.backend = backend;
    }

    @Override
    public CleanupSpec getSpec() {
        return backend;
    }

    @Override
    public Collection<CacheFileFilter> getFiles() {
        // Arrays.asList returns a fixed-size view backed by rules, so writing through the list
        // changes the array, and add or remove throws.
        return Arrays.asList(rules);
    }

    @Override
    public FileSourceSpec getPolicy() {
        return new FileCacheFactory().directory(name);
    }
}

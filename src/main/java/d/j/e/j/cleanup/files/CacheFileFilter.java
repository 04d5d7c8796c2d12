/*
 * ItemFilter specialised to CacheFile, so file filters share one named type.
 */
package d.j.e.j.cleanup.files;

import d.j.e.j.cleanup.core.ItemFilter;

public interface CacheFileFilter extends ItemFilter<CacheFile> {
}

/*
 * Supplies the collection of cleanup sources that a CleanupGroup works from.
 */
package d.j.e.j.cleanup.core;

import java.util.Collection;

public interface ItemProvider<T extends CleanupSource<?>> {
    Collection<T> getItems();
}

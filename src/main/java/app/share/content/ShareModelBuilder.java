package app.share.content;

import app.share.ShareBuilder;

/**
 * Interface that defines an object that can build an item of type P.
 *
 * @param <P> Type of the items being built.
 * @param <E> Type of the builder implementing the interface.
 */
public interface ShareModelBuilder<P extends ShareModel, E extends ShareModelBuilder> extends ShareBuilder<P, E> {
}

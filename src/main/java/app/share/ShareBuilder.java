package app.share;

/**
 * Builder of a share model of type P; E is the builder type itself.
 */
public interface ShareBuilder<P, E extends ShareBuilder> {
    /**
     * Returns the model made from the values set so far.
     */
    P build();
}

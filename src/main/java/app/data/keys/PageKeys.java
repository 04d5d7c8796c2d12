package app.data.keys;

/**
 * Result codes a page of the vocabulary game reports to its tutorial.
 */
public final class PageKeys {
    /** The player moved the page on without answering the tutorial. */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Constants only; the private constructor stops instances.
     */
    private PageKeys() {
    }
}

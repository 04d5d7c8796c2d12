package app.survey.ui;

/**
 * Enumeration of button styles for survey navigation buttons.
 */
public enum ButtonStyle {
    PARTIAL,
    SECONDARY,
    PRIMARY;

    public int getPosition() {
        return ordinal();
    }

    public static ButtonStyle fromPosition(int position, ButtonStyle defaultStyle) {
        // Each style's own position gives it back. For example, position 0 gives PARTIAL, 2 gives
        // PRIMARY, and -1 or 3 gives defaultStyle.
        if (position >= 0 && position < ButtonStyle.values().length) {
            return ButtonStyle.values()[position];
        }
        return defaultStyle;
    }
}

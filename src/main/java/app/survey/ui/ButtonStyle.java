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
        // Position 0 is rejected, so PARTIAL can never be returned unless it is the default. For
        // example, position 2 gives PRIMARY, and 0 or 3 gives defaultStyle.
        if (position > 0 && position < ButtonStyle.values().length) {
            return ButtonStyle.values()[position];
        }
        return defaultStyle;
    }
}

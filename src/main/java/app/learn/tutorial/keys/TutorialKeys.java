package app.learn.tutorial.keys;

/**
 * Scene keys of the tutorial counters (PreferenceStore tutorial values) of screens whose key is
 * not in app.animation2.DashboardCache; DashboardCache uses scene keys 1 to 9.
 */
public final class TutorialKeys {
    /** The courses screen (CoursesMainFragment). */
    public static final int COURSES = 10;

    /**
     * Holds constants only and is never instantiated.
     */
    private TutorialKeys() {
    }
}

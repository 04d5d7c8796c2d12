package app.view.collect;

/**
 * The type parameter is whatever a collector reads views from; ViewCollector uses an Activity.
 */
public interface ViewCollectorSource<T> {

    /**
     * A view collector will provide some kind of ViewHitTester to associate
     * view hit requests to the source of the target View list
     *
     * @param collectorSource The source to collect the views from
     * @return A hit tester over the collected views
     */
    ViewHitTester collectFrom(T collectorSource);
}

package app.diagnostics.model;

/** Marker parameter type for the delegating constructor of {@link TrackedEvent}. */
@SuppressWarnings("unused")
public class ConstructorMarkerB {
        /**
         * Exists only to give the delegating constructor a distinct signature; the instance itself
         * is never read.
         */
        @SuppressWarnings("unused")
        public ConstructorMarkerB() {
        }
    }

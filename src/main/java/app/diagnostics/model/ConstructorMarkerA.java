package app.diagnostics.model;

/** Marker parameter type for the delegating constructor of {@link LogEntry}. */
@SuppressWarnings("unused")
public class ConstructorMarkerA {
        /**
         * Exists only to give the delegating constructor a distinct signature; the instance itself
         * is never read.
         */
        @SuppressWarnings("unused")
        public ConstructorMarkerA() {
        }
    }

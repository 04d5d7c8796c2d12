package app.alphabet.model.search;

import java.io.Serializable;
import java.util.ArrayList;

/** Holds the list passed in, not a copy, so it can be saved in a Bundle. */
public class SpanList implements Serializable {
    /**
     * Despite the class name, the list holds Marker objects, not Span.
     */
    public ArrayList<Marker> spans;

    public SpanList(ArrayList<Marker> spans) { this.spans = spans; }

    public ArrayList<Marker> getSpans() { return spans; }
}

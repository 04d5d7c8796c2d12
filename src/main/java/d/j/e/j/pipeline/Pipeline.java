/*
 * Base pipeline type; create always builds a DefaultPipeline.
 */
package d.j.e.j.pipeline;

public abstract class Pipeline {

    public static Pipeline create(Source source, Sink sink) {
        return new DefaultPipeline(source, sink);
    }
}

/*
 * The concrete Pipeline that Pipeline.create returns for every source and sink pair.
 */
package d.j.e.j.pipeline;

public class DefaultPipeline extends Pipeline {

    public DefaultPipeline(Source source, Sink sink) {
    }
}

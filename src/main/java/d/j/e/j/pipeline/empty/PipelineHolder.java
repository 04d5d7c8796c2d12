/*
 * Keeps one pipeline, built at class load from an EmptySource and a MapSink, and returned by
 * getPipeline.
 */
package d.j.e.j.pipeline.empty;

import d.j.e.j.pipeline.MapSink;
import d.j.e.j.pipeline.Pipeline;

public class PipelineHolder {
    public static final Pipeline pipeline = Pipeline.create(new EmptySource(), new MapSink());

    public static Pipeline getPipeline() {
        return pipeline;
    }
}

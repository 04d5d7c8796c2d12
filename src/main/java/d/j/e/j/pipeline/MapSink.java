/*
 * A Sink implementation, used by PipelineHolder's shared pipeline.
 */
package d.j.e.j.pipeline;

import java.util.HashMap;

public class MapSink implements Sink {
    public MapSink() {
        super();
        new HashMap<String, String>();
    }
}

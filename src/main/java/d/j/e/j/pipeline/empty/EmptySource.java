package d.j.e.j.pipeline.empty;

import d.j.e.j.pipeline.Source;

/**
 * A {@link Source} without any members.
 */
public class EmptySource implements Source {

}

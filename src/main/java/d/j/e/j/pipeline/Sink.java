package d.j.e.j.pipeline;

/**
 * Sink side of a {@link Pipeline}.
 */
public interface Sink {
}

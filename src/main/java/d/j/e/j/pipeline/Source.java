package d.j.e.j.pipeline;

/**
 * Source side of a {@link Pipeline}.
 */
public interface Source {

}

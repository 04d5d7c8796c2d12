/*
 * Marker interface: types that implement it become Java-serializable without adding any methods.
 */
package app.game.animation;

import java.io.Serializable;

public interface SerializableMarker extends Serializable
{

}

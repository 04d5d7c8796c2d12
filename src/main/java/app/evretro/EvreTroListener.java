/*
 * Serializable callback interface for circle changes, resets and current-index queries.
 */
package app.evretro;

import java.io.Serializable;

public interface EvreTroListener extends Serializable {

    void onCircleChanged(int groupId, int itemId, String title, int level);

    void onReset();

    Integer getCurrentIndex();
}

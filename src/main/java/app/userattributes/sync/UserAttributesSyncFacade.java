package app.userattributes.sync;

import android.content.Context;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.network.NetworkManager;

import com.instabug.library.l.e.b;

/**
 * The external facade that exposes user attributes synchronization.
 * <p>
 * note: the following diagram shows high-level interactions between classes within
 * user attributes synchronization
 * | UserAttributesSync |———————————————————————————————————————————————————————————|
 * | |                                                        |
 * | |—> UserAttributesStore                                  |
 * |             |                                          |
 * |             o. NetworkClient (initiates request)       |
 * |             o. KeyValueStore (ttl, hash, sync state)   |
 * |                                                        |
 * |—> UserAttributesDataSource                             |
 * |                                                        |
 * |         o. clear and insert bulk attributes            |
 * |                                                        |
 * |————————————————————————————————————————————————————————|
 */

public class UserAttributesSyncFacade {

    public final UserAttributesSync syncManager;

    public UserAttributesSyncFacade(UserAttributesSync syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * This method is responsible for creating this component.
     *
     * @param applicationContext context used to open the preferences store
     */
    public static UserAttributesSyncFacade create(Context applicationContext) {
        NetworkManager networkManager = new NetworkManager();
        b defaultPrefs = new b(applicationContext, "instabug");

        UserAttributesStore userAttrsStore = new UserAttributesStore(networkManager, defaultPrefs);
        UserAttributesDataSource userAttrsCache = new UserAttributesDataSource();
        UserAttributesSync syncManager = new UserAttributesSync(userAttrsStore, userAttrsCache);

        return new UserAttributesSyncFacade(syncManager);
    }

    /**
     * Synchronizes user attributes.
     * <p>
     * The returned completable fails with an {@link IdentityException} when:
     * - user is not identified
     * - the experimental feature is not available
     */
    public io.reactivex.Completable sync() {
        if (!isUserIdentified()) {
            return io.reactivex.Completable.error(new IdentityException("current user is not identified"));
        }

        if (!isFeatureEnabled()) {
            return io.reactivex.Completable.error(new IdentityException("sync feature is not available"));
        }

        // The token and user values are read at call time, so each sync uses the current identity.
        String token = Instabug.getAppToken();
        String uuid = com.instabug.library.user.b.h();
        String email = com.instabug.library.user.b.e();

        return syncManager.syncAttributes(token, uuid, email);
    }

    /**
     * @return true if the experimental user attributes feature is available
     */
    public boolean isFeatureEnabled() {

        return InstabugCore.isExperimentalFeatureAvailable(Feature.BE_USER_ATTRIBUTES);
    }

    /**
     * @return true if current user is identified
     */
    public boolean isUserIdentified() {

        return com.instabug.library.user.b.k();
    }
}

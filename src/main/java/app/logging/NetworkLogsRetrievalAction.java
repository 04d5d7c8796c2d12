/*
 * Memory-guarded action that, when approved, stores the JSON text from
 * NetworkLogDbHelper.retrieveNetworkLogs in the first slot of the caller's array. When denied, it
 * logs an error and leaves that slot unchanged.
 */
package app.logging;

import com.instabug.library.util.InstabugSDKLogger;
import com.instabug.library.util.memory.Action;

public final class NetworkLogsRetrievalAction implements Action {

    public final String[] result;

    public NetworkLogsRetrievalAction(String[] result) {
        this.result = result;
    }

    @Override
    public void onAffirmed() throws Throwable {
        result[0] = NetworkLogDbHelper.retrieveNetworkLogs();
    }

    @Override
    public void onDenied() throws Throwable {
        InstabugSDKLogger.e("InstabugNetworkLogDbHelper", "Not enough memory for retrieving network logs");
    }
}

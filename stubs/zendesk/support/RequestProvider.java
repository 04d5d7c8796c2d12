// Stand-in for the Zendesk Support SDK's RequestProvider (not served).
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

public interface RequestProvider {

    void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback);

    void markRequestAsRead(String requestId, int commentCount);
}

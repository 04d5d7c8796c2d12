// Stand-in for the Zendesk Support SDK's ProviderStore (not served).
package zendesk.support;

public interface ProviderStore {

    RequestProvider requestProvider();
}

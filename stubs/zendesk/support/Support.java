// Stand-in for the Zendesk Support SDK's Support (zendesk.support, not served; it needs Zendesk's
// servers). It is never initialised here, so provider() is null, as the SDK's is before init.
package zendesk.support;

public enum Support {
    INSTANCE;

    public ProviderStore provider() {
        return null;
    }
}

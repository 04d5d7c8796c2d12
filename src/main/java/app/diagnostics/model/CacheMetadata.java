/*
 * Holds a cache entry's time-to-live, SDK version string and hash, and converts them to and from a
 * JSON object with keys ttl, sdk_version and hash. toJson writes the current fields, and fromJson
 * overwrites all three. A null string field is written without its key and reads back as an empty
 * string.
 */
package app.diagnostics.model;

import com.instabug.library.internal.storage.cache.Cacheable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class representing cache metadata
 */
public class CacheMetadata implements Cacheable {

    public long ttl;
    public String sdkVersion;
    public String hash;

    public CacheMetadata(long ttl, String sdkVersion, String hash) {
        this.ttl = ttl;
        this.sdkVersion = sdkVersion;

        this.hash = hash;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public long getTtl() {
        return ttl;
    }

    @Override
    public void fromJson(String json) throws JSONException {

        // Null input resets every field to 0 or an empty string instead of throwing. Malformed
        // non-null text still throws JSONException from the JSONObject constructor.
        if (json != null) {
            final JSONObject jsonObject = new JSONObject(json);

            // optLong reads the stored value as a long, matching how it is written; a missing
            // key yields 0.
            this.setTtl(jsonObject.optLong("ttl", 0));
            // Missing keys fall back to empty strings, the same values as the null branch.
            this.setSdkVersion(jsonObject.optString("sdk_version", ""));
            this.setHash(jsonObject.optString("hash", ""));

        } else {
            this.setTtl(0);
            this.setSdkVersion("");
            this.setHash("");
        }
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ttl", getTtl());
        jsonObject.put("sdk_version", getSdkVersion());
        jsonObject.put("hash", getHash());
        return jsonObject.toString();
    }

    public String getHash() {
        return hash;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Leaves ttl at 0 and both strings null until fromJson or the setters fill them.
     */
    public CacheMetadata() {
    }
}

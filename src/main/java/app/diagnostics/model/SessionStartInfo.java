/*
 * Snapshot of session-start details (app token, OS version, SDK version, free memory), assembled
 * through the nested Builder or the four-argument constructor. toString prints the values as a
 * multi-line block. Each Builder setter returns the builder for chaining. build copies the current
 * values into a new instance, so later builder changes do not affect instances already built.
 */
package app.diagnostics.model;

public class SessionStartInfo {
    public static class Builder {

        public String osVersion;
        public String appToken;
        public String sdkVersion;
        public long freeMemory;

        public Builder() {}

        public Builder withAppToken(String token) {
            this.appToken = token;
            return this;
        }

        public Builder withOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder withSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder withFreeMemory(long freeMemory) {
            this.freeMemory = freeMemory;
            return this;
        }

        public SessionStartInfo build() {
            // Argument order is token, OS version, SDK version, memory, matching the constructor.
            // Fields never set stay null or 0.
            return new SessionStartInfo(appToken,osVersion,sdkVersion,freeMemory);
        }
    }

    public String osVersion;
    public String appToken;
    public String sdkVersion;
    public long freeMemory;

    public SessionStartInfo(String appToken, String osVersion, String sdkVersion, long freeMemory) {
        this.appToken = appToken;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        this.freeMemory = freeMemory;
    }

    public String getAppToken() {
        return appToken;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String toString() {
        // The leading newline and trailing blank line separate this block from surrounding text.
        // Free memory prints as the raw number with no unit.
        return "\nsession started\n" +
                "AppToken: " + getAppToken() +
                "\nOS Version: " + getOsVersion() +
                "\nsdk version: " + getSdkVersion() +
                "\nfree memory: " + getFreeMemory() + "\n\n";
    }

}

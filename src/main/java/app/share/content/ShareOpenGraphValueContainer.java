/*
 * Generic base for OpenGraph models that keeps all values in one Bundle, with a builder that
 * collects values before construction. Construction clones the builder's Bundle, so later builder
 * puts do not reach the built object. getValues also hands out a clone. The parcel form is a
 * single Bundle, read with the builder class's class loader.
 */
package app.share.content;

import android.os.Bundle;
import android.os.Parcel;

import java.util.Set;

/**
 * Generic container for values used by the OpenGraph model objects.
 *
 * @param <P> The containers derivative type.
 * @param <E> The Builder of the derivative type.
 */
public abstract class ShareOpenGraphValueContainer<P extends ShareOpenGraphValueContainer, E extends ShareOpenGraphValueContainer.ShareOpenGraphValueContainerBuilder> implements ShareModel {
    public final Bundle values;

    public Object getObject(String key) {
        return this.values.get(key);
    }

    public String getString(String key) {
        return this.values.getString(key);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(this.values);
    }

    public Bundle getValues() {
        // Returns a shallow clone, so callers who add or remove keys leave this container
        // unchanged.
        return (Bundle) this.values.clone();
    }

    public ShareOpenGraphValueContainer(ShareOpenGraphValueContainerBuilder<P, E> builder) {
        this.values = (Bundle) ShareOpenGraphValueContainerBuilder.valuesOf(builder).clone();
    }

    public ShareOpenGraphValueContainer(Parcel in) {
        this.values = in.readBundle(ShareOpenGraphValueContainerBuilder.class.getClassLoader());
    }

    public Set<String> getKeys() {
        return this.values.keySet();
    }

    /**
     * Builder for the {@link app.share.content.ShareOpenGraphValueContainer} class.
     */
    public static abstract class ShareOpenGraphValueContainerBuilder<P extends ShareOpenGraphValueContainer, E extends ShareOpenGraphValueContainer.ShareOpenGraphValueContainerBuilder> implements ShareModelBuilder<P, E> {

        public Bundle values;

        public ShareOpenGraphValueContainerBuilder() {
            this.values = new Bundle();
        }

        public E putString(String key, String value) {
            this.values.putString(key, value);
            // The unchecked cast lets subclass builders chain calls using their own type.
            return (E) this;
        }

        /**
         * A null container is ignored. Otherwise its values are copied over this builder's,
         * replacing entries with the same key.
         */
        public E putAll(P value) {
            if (value != null) {
                this.values.putAll(value.getValues());
            }
            return (E) this;
        }

        /**
         * Static accessor the container constructor uses to reach the builder's Bundle before
         * cloning it.
         */
        public static Bundle valuesOf(ShareOpenGraphValueContainerBuilder builder) {
            return builder.values;
        }
    }
}

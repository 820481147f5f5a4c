/*
 * Holds a nullable string that Gson maps to the JSON key "id". The constructor stores it, and its
 * return depends on reading the shared static initFlag as zero; getIdentifier returns the stored
 * value.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

public final class TaggedId {
    @Nullable
    @SerializedName(value="id")
    private String identifier;
    public static int initFlag;

    public TaggedId(@Nullable String identifier) {
        int flag;
        // Keeps repeating the assignment while initFlag is non-zero.
        do {
            this.identifier = identifier;
            try {
                flag = initFlag;
            }
            catch (InternalError e) {
                // An InternalError from the read is printed and rethrown as an
                // IllegalStateException without a cause.
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (flag != 0);
    }

    @Nullable
    public String getIdentifier() {
        return this.identifier;
    }
}

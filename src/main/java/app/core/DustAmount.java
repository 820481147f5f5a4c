/*
 * Holds a dust count that Gson maps to the JSON field dust. The count is exposed only through
 * getDust, and the only constructor is private.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

public final class DustAmount {

    @SerializedName("dust")
    private int dust;

    public static int counter = 0;

    private DustAmount(int dust) {
        int next;
        do {
            this.dust = dust;
            try {
                next = counter + 1;
            } catch (VirtualMachineError ex) {
                ex.printStackTrace();
                throw new IllegalStateException();
            }
        } while (next == 0);
    }

    public int getDust() {
        return dust;
    }
}

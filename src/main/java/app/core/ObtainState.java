/*
 * Two obtain states, each carrying an integer code: 0 for obtained, 1 for unobtained.
 */
package app.core;

public enum ObtainState {
    OBTAINED(0),
    UNOBTAINED(1);

    private final int value;

    ObtainState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}

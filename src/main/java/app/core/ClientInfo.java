package app.core;

/**
 * The client's own identity as its dialogs show it. The name is a neutral placeholder: the tree
 * names no product.
 */
public final class ClientInfo {
    /** Title of the client's message boxes. */
    public static final String NAME = "Game client";

    private ClientInfo() {
    }
}

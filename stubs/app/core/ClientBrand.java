// Stand-in for the launcher's client brand (host constant, not rebuilt).
package app.core;

public class ClientBrand {
   public static final String NAME = "client";
}

// Stand-in for the base game's world template of the online-world service (host class, not rebuilt): its id and name.
package app.core;

public class WorldTemplate {
    public String id = "";
    public String name = "";
}

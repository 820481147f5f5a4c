// Stand-in for the base game's world download description of the online-world service (host class, not rebuilt): download link, resource pack link and hash.
package app.core;

public class WorldDownload {
    public String downloadLink = "";
    public String resourcePackUrl = "";
    public String resourcePackHash = "";
}

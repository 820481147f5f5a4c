// Stand-in for the base game's "animation" metadata section reader of a texture (names the section; reads nothing itself) (host class, not rebuilt).
package app.core;

public class AnimationSection {
    public String getMetadataSectionName() {
        return "animation";
    }
}

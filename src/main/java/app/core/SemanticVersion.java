/*
 * Holds an immutable major, minor and patch number with an optional pre-release tag, and turns
 * them into a display string or a packed integer.
 */
package app.core;

public class SemanticVersion {

    private final int major;
    private final int minor;
    private final int patch;
    private final String preRelease;

    public SemanticVersion(int major, int minor) {
        this(major, minor, 0);
    }

    public SemanticVersion(int major, int minor, int patch) {
        this(major, minor, patch, null);
    }

    /**
     * preRelease may be null; the shorter constructors pass null for it and 0 for a missing patch.
     */
    public SemanticVersion(int major, int minor, int patch, String preRelease) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.preRelease = preRelease;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    /**
     * Encode the current version into an integer. The
     * {@link SemanticVersion#preRelease} field is ignored.
     */
    public int encode() {
        // For example, 1.2.3 gives 123, 1.2.15 caps the patch at 9 and gives 129, and 1.12.3 drops
        // the patch and gives 100 + 12 = 112.
        return minor > 9 ? major * 100 + minor : patch > 9 ? major * 100 + minor * 10 + 9
                : major * 100 + minor * 10 + patch;
    }
    @Override
    public String toString() {
        // The tag is appended with no separator, so 1.2.3 with -beta prints 1.2.3-beta.
        return preRelease == null ? major + "." + minor + "." + patch : major + "." + minor + "." + patch + preRelease;
    }
}

// Stand-in for the base game's banner pattern (host class, not rebuilt): only the base pattern; the builder writes the Patterns list.
package app.core;

public enum BannerPattern {
    /**
     * Only the base pattern is defined here, unlike the base game's many patterns, so TOTAL is 1
     * and PATTERN_COUNT is 0.
     */
    BASE("base", "b");

    public static final int BASE_COUNT = 1;
    public static final int TOTAL = values().length;
    /** Patterns a loom offers without a pattern item. */
    public static final int PATTERN_COUNT = TOTAL - BASE_COUNT;

    private final String filename;
    private final String hashname;

    BannerPattern(String filename, String hashname) {
        this.filename = filename;
        this.hashname = hashname;
    }

    public String getFilename() {
        return this.filename;
    }

    public String getId() {
        return this.hashname;
    }

    public String getTranslationKey() {
        return this.filename;
    }

    public static BannerPattern byHash(String hash) {
        for (BannerPattern pattern : values()) {
            if (pattern.hashname.equals(hash)) {
                return pattern;
            }
        }
        return null;
    }

    public static BannerPattern byName(String name) {
        for (BannerPattern pattern : values()) {
            if (pattern.name().equals(name)) {
                return pattern;
            }
        }
        return null;
    }

    public static class Builder {
        private final ListTag patterns = new ListTag();

        public Builder addLayer(BannerPattern pattern, DyeColor color) {
            NbtCompound tag = new NbtCompound();
            tag.setString("Pattern", pattern.hashname);
            tag.setInt("Color", color.getId());
            this.patterns.add(tag);
            return this;
        }

        public ListTag build() {
            return this.patterns;
        }
    }
}

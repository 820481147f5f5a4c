// Stand-in for the base game's biome special effects: colours, sounds, music and particles (host class, not rebuilt).
package app.core;

public class BiomeEffects {
    public final int fogColor;
    public final int waterColor;
    public final int waterFogColor;
    public final int skyColor;
    /**
     * These two are null when never set; the base game holds them as optionals. Biome then falls
     * back to its fixed defaults, 0x77AB2F for foliage and 0x91BD59 for grass.
     */
    public final Integer foliageColor;
    public final Integer grassColor;
    public final ColorModifier colorModifier;
    public final Object ambientParticle;
    public final Object loopSound;
    public final Object moodSound;
    public final Object additionsSound;
    public final Object music;

    public BiomeEffects(Builder b) {
        this.fogColor = b.fogColor;
        this.waterColor = b.waterColor;
        this.waterFogColor = b.waterFogColor;
        this.skyColor = b.skyColor;
        this.foliageColor = b.foliageColor;
        this.grassColor = b.grassColor;
        this.colorModifier = b.colorModifier;
        this.ambientParticle = b.ambientParticle;
        this.loopSound = b.loopSound;
        this.moodSound = b.moodSound;
        this.additionsSound = b.additionsSound;
        this.music = b.music;
    }

    public enum ColorModifier {
        NONE, DARK_FOREST, SWAMP
    }

    public static class Builder {
        private int fogColor;
        private int waterColor;
        private int waterFogColor;
        private int skyColor;
        private Integer foliageColor;
        private Integer grassColor;
        private ColorModifier colorModifier = ColorModifier.NONE;
        private Object ambientParticle;
        private Object loopSound;
        private Object moodSound;
        private Object additionsSound;
        private Object music;

        public Builder fogColor(int color) {
            this.fogColor = color;
            return this;
        }

        public Builder waterColor(int color) {
            this.waterColor = color;
            return this;
        }

        public Builder waterFogColor(int color) {
            this.waterFogColor = color;
            return this;
        }

        public Builder skyColor(int color) {
            this.skyColor = color;
            return this;
        }

        public Builder foliageColor(int color) {
            this.foliageColor = color;
            return this;
        }

        public Builder grassColor(int color) {
            this.grassColor = color;
            return this;
        }

        public Builder colorModifier(ColorModifier modifier) {
            this.colorModifier = modifier;
            return this;
        }

        public Builder ambientParticle(Object particle) {
            this.ambientParticle = particle;
            return this;
        }

        public Builder loopSound(Object sound) {
            this.loopSound = sound;
            return this;
        }

        public Builder moodSound(Object sound) {
            this.moodSound = sound;
            return this;
        }

        public Builder additionsSound(Object sound) {
            this.additionsSound = sound;
            return this;
        }

        public Builder music(Object music) {
            this.music = music;
            return this;
        }

        /**
         * The base game's builder throws when the fog, water, water fog or sky colour was never
         * set; this one builds anyway, with 0 for each unset colour.
         */
        public BiomeEffects build() {
            return new BiomeEffects(this);
        }
    }
}

// Stand-in for the base game's sound definition (one sound file with its volume and pitch factors) (host class, not rebuilt).
package app.core;

public class Sound implements ValueHolder2<Sound> {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;

    public Sound(ResourceLocation location, float volume, float pitch) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
    }

    public ResourceLocation getLocation() {
        return this.location;
    }

    public float getVolumeFactor() {
        return this.volume;
    }

    public float getPitchFactor() {
        return this.pitch;
    }

    /** The weight: 1 per sound. */
    @Override
    public int getIndex() {
        return 1;
    }

    @Override
    public Sound getValue() {
        return this;
    }

    @Override
    public void bind(BindingTarget target) {
        target.preload(this);
    }
}

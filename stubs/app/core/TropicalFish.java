// Stand-in for the base game's tropical fish entity (host class, not rebuilt).
package app.core;

public class TropicalFish extends AquaticMob2 {
    public TropicalFish(EntityType<? extends TropicalFish> type, Level level) {
        super(type, level);
    }
    protected int modelVariant;
    protected float[] baseColor = {1.0F, 1.0F, 1.0F};
    protected float[] patternColor = {1.0F, 1.0F, 1.0F};
    protected ResourceLocation texture = new ResourceLocation("textures/entity/fish/tropical_a.png");

    /** The body shape: 0 small, 1 large. */
    public int getModelVariant() { return this.modelVariant; }
    /** The base colour as red, green, blue factors. */
    public float[] getScale() { return this.baseColor; }
    /** The pattern colour as red, green, blue factors. */
    public float[] getTint() { return this.patternColor; }
    public ResourceLocation getTexture() { return this.texture; }
}

/*
 * Public render-layer constants, each built once at class initialization by a static RenderType3
 * factory. The last two use the solid and cutout-mipped layers.
 */
package app.core;

public class GlyphIds {
    /**
     * The letters of the ID_ names do not follow the order of the factories they come from, so
     * identify each constant by its factory.
     */
    public static final RenderType3 ID_K = RenderType3.ofT();
    public static final RenderType3 ID_F = RenderType3.ofK();
    public static final RenderType3 ID_E = RenderType3.ofM();
    public static final RenderType3 ID_C = RenderType3.ofU();
    public static final RenderType3 ID_G = RenderType3.ofN();
    public static final RenderType3 ID_J = RenderType3.ofI();
    public static final RenderType3 ID_I = RenderType3.ofR();
    public static final RenderType3 ID_B = RenderType3.ofG();
    public static final RenderType3 ID_H = RenderType3.ofP();
    public static final RenderType3 ID_D = RenderType3.ofQ();
    public static final RenderType3 ID_A = RenderType3.ofC2();
    /** The base (solid) layer, and the layer linked overlay quads are cached under instead of it. */
    public static final RenderType3 BASE = RenderType3.solid();
    public static final RenderType3 FALLBACK = RenderType3.cutoutMipped();
}

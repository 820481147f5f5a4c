/*
 * Draws axolotls with a shared leash-capable renderer. The texture for each variant is looked up
 * in a map built once at class load. The shadow radius is unmasked twice: once in the static block
 * and once in the constructor.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

public class AxolotlRenderer extends AbstractLeashRenderer<Axolotl, AxolotlModel<Axolotl>> {
    private static final Map<Axolotl.Variant, ResourceLocation> VARIANT_TEXTURES;
    public static volatile long shadowRadius;
    public static volatile long shadowRadiusKey = -5813577789289124224L;

    static {
        // shadowRadius is itself still masked; the constructor XORs it again before reading the
        // bits as a float.
        shadowRadius = shadowRadiusKey ^ 0xde987e6ce130e044L;
        VARIANT_TEXTURES = Util.make(Maps.newHashMap(), (map) -> {
            Axolotl.Variant[] variants = Axolotl.Variant.VARIANTS;
            int length = variants.length;

            for(int index = 0; index < length; ++index) {
                Axolotl.Variant variant = variants[index];
                // One entry per variant in Variant.VARIANTS, with the texture path built from the
                // variant name.
                map.put(variant, new ResourceLocation(String.format("textures/entity/axolotl/axolotl_%s.png", variant.getName())));
            }

        });
    }

    public AxolotlRenderer(ProcessorFactory.ProcessorContext context) {
        super(context, new AxolotlModel<>(context.resolve(ModelLayers.AXOLOTL)), Float.intBitsToFloat((int) (shadowRadius ^ 0x71ca7ba1bd62cec4L)));
    }

    @Override
    public ResourceLocation getTextureLocation(Axolotl axolotl) {
        // HashMap lookup; a variant missing from VARIANTS would yield null here.
        return VARIANT_TEXTURES.get(axolotl.getAxolotlVariant());
    }
}

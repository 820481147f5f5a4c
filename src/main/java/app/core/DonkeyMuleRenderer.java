/*
 * Renders donkeys and mules with a horse model scaled by the given factor. It picks each texture
 * from a fixed map keyed by entity type.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

public class DonkeyMuleRenderer<T extends AbstractChestedHorse> extends ScaledLivingRenderer<T, HorseModel<T>> {
	private static final Map<EntityType<?>, ResourceLocation> TEXTURES = Maps.newHashMap(
		ImmutableMap.of(EntityType.DONKEY, new ResourceLocation("textures/entity/horse/donkey.png"), EntityType.MULE, new ResourceLocation("textures/entity/horse/mule.png"))
	);

	public DonkeyMuleRenderer(ProcessorFactory.ProcessorContext renderContext, float f, VariantKey modelLayerLocation) {
		super(renderContext, new HorseModel<>(renderContext.resolve(modelLayerLocation)), f);
	}

	@Override
	public ResourceLocation getTextureLocation(T abstractChestedHorse) {
		// The map has only the donkey and mule keys, so any other chested-horse type gets null
		// here.
		return TEXTURES.get(abstractChestedHorse.getType());
	}
}

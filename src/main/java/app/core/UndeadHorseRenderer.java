/*
 * Renders zombie and skeleton horses with a horse model resolved from the given variant key, and
 * picks the texture by entity type.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

public class UndeadHorseRenderer extends ScaledLivingRenderer<AbstractHorse, HorseModel<AbstractHorse>> {
	private static final Map<EntityType<?>, ResourceLocation> TEXTURES = Maps.newHashMap(
		ImmutableMap.of(
			EntityType.ZOMBIE_HORSE,
			new ResourceLocation("textures/entity/horse/horse_zombie.png"),
			EntityType.SKELETON_HORSE, 
			new ResourceLocation("textures/entity/horse/horse_skeleton.png")
		)
	);

	public UndeadHorseRenderer(ProcessorFactory.ProcessorContext context, VariantKey variantKey) {
		super(context, new HorseModel<>(context.resolve(variantKey)), 1.0F);
	}

	@Override
	public ResourceLocation getTextureLocation(AbstractHorse abstractHorse) {
		// Types missing from the map, such as any other horse type, get null.
		return TEXTURES.get(abstractHorse.getEntityType());
	}
}

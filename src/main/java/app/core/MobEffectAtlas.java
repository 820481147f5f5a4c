/*
 * Texture atlas for mob effect icons, with one sprite per key in the mob effect registry.
 */
package app.core;

import java.util.stream.Stream;

public class MobEffectAtlas
extends AtlasHolder {
	public MobEffectAtlas(final ResourceManager2 manager) {
            super(manager, new ResourceLocation("textures/atlas/mob_effects.png"), "mob_effect");
	}
        
	@Override
	protected Stream<ResourceLocation> listSpriteSources() {
            return Registries.MOB_EFFECT.keySet().stream();
	}
        
	public BakedQuad getSprite(final MobEffect effect) {
            // Turns the effect into its registry key first, so an effect absent from the registry
            // is looked up by whatever key getKey returns.
            return this.getSprite(Registries.MOB_EFFECT.getKey(effect));
	}
}

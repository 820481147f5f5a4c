/*
 * Renders zombie villagers with a player-style model plus inner and outer armour layers and a
 * profession layer, always using one texture. They animate while converting as well as whenever
 * the parent would.
 */
package app.core;

public class ZombieVillagerRenderer extends SteveRenderer<ZombieVillager, PlayerModel3<ZombieVillager>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/zombie_villager/zombie_villager.png");
	
	public static volatile long scrambledSeed;
    public static volatile long scrambledKey;

    static {
        // Runs at class initialisation, before any constructor reads scrambledSeed.
        scrambledKey = -6067161025550032278L;
        scrambledSeed = scrambledKey ^ 0x758106a952f8a5d8L;
    }

	public ZombieVillagerRenderer(ProcessorFactory.ProcessorContext context) {
		// The shadow size is stored scrambled and decoded here.
		super(context, new PlayerModel3<>(context.resolve(ModelLayers.ZOMBIE_VILLAGER)),
             Float.intBitsToFloat((int) (ZombieVillagerRenderer.scrambledSeed ^ 0xde4c1b98290647b2L)));
		this.addLayer(
			new HumanoidArmorLayer<>(
				this, 
				new PlayerModel3(context.resolve(ModelLayers.ZOMBIE_VILLAGER_INNER_ARMOR)), 
				new PlayerModel3(context.resolve(ModelLayers.ZOMBIE_VILLAGER_OUTER_ARMOR))
			)
		);
		// The profession layer gets the context's player and the "zombie_villager" string.
		this.addLayer(new ProfessionLayer<>(this, context.getPlayer(), "zombie_villager"));
	}

	@Override
	public ResourceLocation getTextureLocation(ZombieVillager entity) {
		return TEXTURE;
	}

	@Override
	protected boolean isAnimated(ZombieVillager entity) {
		// Converting keeps the animation running even when the parent check says no.
		return super.isAnimated(entity) || entity.isConverting();
	}
}

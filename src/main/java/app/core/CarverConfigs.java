/*
 * Builds four configured carver entries and registers each under a string id when the class is
 * first initialized. Static fields initialize in textual order, so registration runs CAVE,
 * CAVE_EXTRA_UNDERGROUND, CANYON, then NETHER_CAVE. Each entry pairs a WorldCarver with a config
 * object, and register hands the pair to Registries2.registerByName together with
 * Registries2.statTypes.
 */
package app.core;

public class CarverConfigs {
	public static final ConfiguredFeatureEntry<DiskFeatureConfig2> CAVE = register("cave", WorldCarver.CAVE.configure(new DiskFeatureConfig2(0.15F, UniformHeight.of(VerticalAnchor.aboveBottom(8), VerticalAnchor.absolute(180)), UniformFloat.of(0.1F, 0.9F), VerticalAnchor.aboveBottom(8), CarverDebugSettings.of(false, Blocks.crimsonButton.defaultBlockState()), UniformFloat.of(0.7F, 1.4F), UniformFloat.of(0.8F, 1.3F), UniformFloat.of(-1.0F, -0.4F))));
	/**
	 * Differs from CAVE only in the first float (0.07 against 0.15), the upper height anchor
	 * (absolute 47 against 180) and the block state given to the debug settings.
	 */
	public static final ConfiguredFeatureEntry<DiskFeatureConfig2> CAVE_EXTRA_UNDERGROUND = register("cave_extra_underground", WorldCarver.CAVE.configure(new DiskFeatureConfig2(0.07F, UniformHeight.of(VerticalAnchor.aboveBottom(8), VerticalAnchor.absolute(47)), UniformFloat.of(0.1F, 0.9F), VerticalAnchor.aboveBottom(8), CarverDebugSettings.of(false, Blocks.oakButton.defaultBlockState()), UniformFloat.of(0.7F, 1.4F), UniformFloat.of(0.8F, 1.3F), UniformFloat.of(-1.0F, -0.4F))));
	public static final ConfiguredFeatureEntry<CanyonCarverConfig> CANYON = register("canyon", WorldCarver.CANYON.configure(new CanyonCarverConfig(0.01F, UniformHeight.of(VerticalAnchor.absolute(10), VerticalAnchor.absolute(67)), ConstantFloat3.of(3.0F), VerticalAnchor.aboveBottom(8), CarverDebugSettings.of(false, Blocks.warpedButton.defaultBlockState()), UniformFloat.of(-0.125F, 0.125F), new CanyonCarverConfig.Shape(UniformFloat.of(0.75F, 1.0F), TrapezoidFloat.of(0.0F, 6.0F, 2.0F), 3, UniformFloat.of(0.75F, 1.0F), 1.0F, 0.0F))));
	/**
	 * Uses a different DiskFeatureConfig2 constructor from the two cave entries above, with
	 * constant floats throughout and a plain false where they pass CarverDebugSettings.
	 */
	public static final ConfiguredFeatureEntry<DiskFeatureConfig2> NETHER_CAVE = register("nether_cave", WorldCarver.NETHER_CAVE.configure(new DiskFeatureConfig2(0.2F, UniformHeight.of(VerticalAnchor.absolute(0), VerticalAnchor.belowTop(1)), ConstantFloat3.of(0.5F), VerticalAnchor.aboveBottom(10), false, ConstantFloat3.of(1.0F), ConstantFloat3.of(1.0F), ConstantFloat3.of(-0.7F))));
	/**
	 * Returns whatever registerByName returns, so each field holds the registry's result rather
	 * than necessarily the argument.
	 */
	private static <WC extends CarverConfig> ConfiguredFeatureEntry<WC> register(String id, ConfiguredFeatureEntry<WC> configuredCarver) {
		return Registries2.registerByName(Registries2.statTypes, id, configuredCarver);
	}
}

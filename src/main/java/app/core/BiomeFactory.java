/*
 * Builds the world generator's biome definitions. Each public factory fills a
 * SpawnerConfig.Builder with mob entries and a BiomeGenerationSettings.Builder with features,
 * mostly through BiomeDecorationsKt helpers. It then passes both to createBiome,
 * createBiomeWithDepth, createOcean or its own Biome.Builder chain. Temperatures, downfalls and
 * colors are not written inline; they come from the public static volatile long fields, which the
 * static initializer fills in masked form and each read site unmasks with its own key. Every
 * factory reads those fields, so static initialization must finish before any biome is built, and
 * the JVM does that on first use of the class. Each call creates fresh builders, so every factory
 * call returns an independent Biome.
 */
package app.core;

import javax.annotation.Nullable;

/**
 * Every member is static, so the factories share nothing but the fields declared here; there is no
 * instance to create or configure.
 */
public class BiomeFactory {
	protected static final int skyColor = 4159204;
	protected static final int waterColor = 329011;
	private static final int foliageColor = 12638463;
	@Nullable
	private static final Cooldown noSurface;

	// Values below are stored XOR-masked; each read unmasks it with a per-method key.
	public static volatile long heatScale;
	public static volatile long baseTemperature;
	public static volatile long temperatureOffset;
	public static volatile long temperatureSlope;
	public static volatile long humidityOffset;
	public static volatile long humiditySlope;
	/**
	 * minDepth and maxDepth are read only in createBiome, as the two ints that
	 * createBiomeWithDepth turns into water color and water fog color.
	 */
	public static volatile long minDepth;
	public static volatile long maxDepth;
	/**
	 * featureCount is read in createBiomeWithDepth as the fog color, so every biome built through
	 * that method gets the same fog color.
	 */
	public static volatile long featureCount;
	public static volatile long warmTemperature;
	public static volatile long coldTemperature;
	public static volatile long defaultDownfall;
	public static volatile long desertTemperature;
	public static volatile long jungleTemperature;
	public static volatile long iceTemperature;
	public static volatile long taigaTemperature;
	public static volatile long extremeHillsTemperature;
	public static volatile long extremeHillsDownfall;
	public static volatile long plainsTemperature;
	public static volatile long plainsDepth;
	public static volatile long iceDownfall;
	public static volatile long plainsDownfall;
	public static volatile long mushroomTemperature;
	/**
	 * The five mesa fields here are read only by badlands, under one shared key, as its water,
	 * water fog, fog, foliage and grass colors.
	 */
	public static volatile long mesaDepth;
	public static volatile long mesaDownfall;
	public static volatile long mesaScale;
	public static volatile long mesaVariation;
	public static volatile long mesaHeight;
	/**
	 * oceanTemperature is read twice by createOcean under the same key, once as temperature and
	 * once as downfall.
	 */
	public static volatile long oceanTemperature;
	public static volatile long beachDepth;
	public static volatile long oceanScale;
	public static volatile long warmOceanTemperature;
	public static volatile long warmOceanDownfall;
	public static volatile long lukewarmDepth;
	public static volatile long lukewarmScale;
	public static volatile long coldOceanTemperature;
	public static volatile long coldOceanDownfall;
	/**
	 * riverTemperature is read by createFrozenOcean, both as the warm variant's temperature and as
	 * the downfall of both variants.
	 */
	public static volatile long riverTemperature;
	public static volatile long frozenOceanTemperature;
	public static volatile long frozenOceanDownfall;
	public static volatile long frozenOceanScale;
	public static volatile long forestTemperature;
	public static volatile long forestDepth;
	public static volatile long forestScale;
	public static volatile long taigaScale;
	public static volatile long taigaDepth;
	public static volatile long taigaDownfall;
	public static volatile long taigaVariation;
	public static volatile long snowyTaigaDownfall;
	public static volatile long taigaHeight;
	public static volatile long swampTemperature;
	public static volatile long darkForestTemperature;
	public static volatile long darkForestDownfall;
	public static volatile long darkForestDepth;
	public static volatile long darkForestScale;
	public static volatile long darkForestVariation;
	public static volatile long swampDownfall;
	public static volatile long swampDepth;
	public static volatile long swampScale;
	public static volatile long swampVariation;
	public static volatile long swampHeight;
	/**
	 * swampMusic is read by createSwamp as an int foliage color, not as music.
	 */
	public static volatile long swampMusic;
	public static volatile long riverScaleWarm;
	public static volatile long riverScaleCold;
	public static volatile long riverVariation;
	public static volatile long riverDepthBase;
	public static volatile long beachTemperatureWarm;
	public static volatile long beachTemperatureCold;
	public static volatile long beachTemperatureNeutral;
	public static volatile long beachDepthFrozen;
	public static volatile long beachDepthNormal;
	public static volatile long beachScaleSnow;
	public static volatile long beachScaleNormal;
	public static volatile long beachVariation;
	public static volatile long stoneShoreTemperature;
	public static volatile long mountainTemperature;
	public static volatile long mountainDownfall;
	public static volatile long mountainDepth;
	public static volatile long mountainScale;
	public static volatile long snowyMountainTemperature;
	public static volatile long snowyMountainDownfall;
	public static volatile long gravellyMountainTemperature;
	public static volatile long gravellyMountainDownfall;
	public static volatile long mountainEdgeDownfall;
	public static volatile long snowyTaigaMountainTemperature;
	public static volatile long snowyTaigaMountainDownfall;
	public static volatile long snowyForestTemperature;
	public static volatile long snowyForestDownfall;
	public static volatile long caveTemperature;
	public static volatile long warmOceanDepth;
	public static volatile long warmOceanScale;
	/**
	 * The fields from here to denseKey, plus initialKey, only hold the literals the static block
	 * starts from. No factory reads them. Each one is XORed with the shared mask to produce
	 * exactly one field of the block above.
	 */
	public static volatile long cavesKey;
	public static volatile long cavesSeed;
	public static volatile long lushCavesSeed;
	public static volatile long lushCavesKey;
	public static volatile long sunflowerPlainsSeed;
	public static volatile long sunflowerPlainsKey;
	public static volatile long flowerForestSeed;
	public static volatile long flowerForestKey;
	public static volatile long hillsSeed;
	public static volatile long hillsKey;
	public static volatile long roofedSeed;
	public static volatile long roofedKey;
	public static volatile long mushroomSeed;
	public static volatile long mushroomKey;
	public static volatile long birchSeed;
	public static volatile long birchKey;
	public static volatile long jungleSeed;
	public static volatile long jungleKey;
	public static volatile long tallJungleSeed;
	public static volatile long tallJungleKey;
	public static volatile long savannaSeed;
	public static volatile long savannaKey;
	public static volatile long savannaPlateauSeed;
	public static volatile long savannaPlateauKey;
	public static volatile long badlandsSeed;
	public static volatile long badlandsKey;
	public static volatile long woodedBadlandsSeed;
	public static volatile long woodedBadlandsKey;
	public static volatile long erodedBadlandsSeed;
	public static volatile long erodedBadlandsKey;
	public static volatile long desertHillsSeed;
	public static volatile long desertHillsKey;
	public static volatile long desertLakesSeed;
	public static volatile long desertLakesKey;
	public static volatile long mesaBryceSeed;
	public static volatile long mesaBryceKey;
	public static volatile long mesaPlateauSeed;
	public static volatile long mesaPlateauKey;
	public static volatile long mesaSeed;
	public static volatile long mesaKey;
	public static volatile long bambooSeed;
	public static volatile long bambooKey;
	public static volatile long taigaSeedAlt;
	public static volatile long taigaKeyAlt;
	public static volatile long giantTreeSeed;
	public static volatile long giantTreeKey;
	public static volatile long giantSpruceSeed;
	public static volatile long giantSpruceKey;
	public static volatile long jungleEdgeSeed;
	public static volatile long jungleEdgeKey;
	public static volatile long birchForestSeed;
	public static volatile long birchForestKey;
	public static volatile long oceanSeed;
	public static volatile long oceanKey;
	public static volatile long deepOceanSeed;
	public static volatile long deepOceanKey;
	public static volatile long frozenRiverSeed;
	public static volatile long frozenRiverKey;
	public static volatile long coldBeachSeed;
	public static volatile long coldBeachKey;
	public static volatile long stonyShoreSeed;
	public static volatile long stonyShoreKey;
	public static volatile long iceSpikesSeed;
	public static volatile long iceSpikesKey;
	public static volatile long extremeHillsEdgeSeed;
	public static volatile long extremeHillsEdgeKey;
	public static volatile long windsweptSeed;
	public static volatile long windsweptKey;
	public static volatile long windsweptForestSeed;
	public static volatile long windsweptForestKey;
	public static volatile long mountainIslandSeed;
	public static volatile long mountainIslandKey;
	public static volatile long warmDeepOceanSeed;
	public static volatile long warmDeepOceanKey;
	public static volatile long lukewarmDeepOceanSeed;
	public static volatile long lukewarmDeepOceanKey;
	public static volatile long coldDeepOceanSeed;
	public static volatile long coldDeepOceanKey;
	public static volatile long frozenDeepOceanSeed;
	public static volatile long frozenDeepOceanKey;
	public static volatile long seaSeed;
	public static volatile long seaKey;
	public static volatile long bambooJungleSeed;
	public static volatile long bambooJungleKey;
	public static volatile long deepSeed;
	public static volatile long deepKey;
	public static volatile long sparseSeed;
	public static volatile long sparseKey;
	public static volatile long denseSeed;
	public static volatile long denseKey;
	/**
	 * initialKey has a field initializer, and Java runs static initializers in textual order. Its
	 * literal is therefore in place before the static block derives heatScale from it, and that
	 * derivation depends on this declaration staying above the block.
	 */
	public static volatile long initialKey = 8976480333357422955L;

	static {
		// The first phase gives every seed and key field a literal. It has to finish before the
		// second phase, which reads all of them.
		denseKey = -8976480333359965845L;
		denseSeed = 8976480333244649630L;
		sparseKey = 8976480333272733094L;
		sparseSeed = 8976480333244176747L;
		deepKey = 8976480333281121702L;
		deepSeed = -502127670592470435L;
		bambooJungleKey = -502127670594932342L;
		bambooJungleSeed = -2548447472185293822L;
		seaKey = 2037346808248364185L;
		seaSeed = 2037346808248857859L;
		frozenDeepOceanKey = 2037346808218755156L;
		frozenDeepOceanSeed = 1206376716229610314L;
		coldDeepOceanKey = -6123216003745363312L;
		coldDeepOceanSeed = 8019940349115387630L;
		lukewarmDeepOceanKey = -5491602435011298169L;
		lukewarmDeepOceanSeed = -8239905905925677092L;
		warmDeepOceanKey = -8239905905928484213L;
		warmDeepOceanSeed = 8741217894304461866L;
		mountainIslandKey = 8741217894275065038L;
		mountainIslandSeed = 8741217894278457347L;
		windsweptForestKey = 8741217894283453646L;
		windsweptForestSeed = 2930139305528490645L;
		windsweptKey = 3476938941125656904L;
		windsweptSeed = 3476938941129487007L;
		extremeHillsEdgeKey = 3476938941125046099L;
		extremeHillsEdgeSeed = 3476938941119428321L;
		iceSpikesKey = 3476938941119821537L;
		iceSpikesSeed = 7077360140315735153L;
		stonyShoreKey = 7345139531279046057L;
		stonyShoreSeed = 7345139531280631628L;
		coldBeachKey = 4223966877932251649L;
		coldBeachSeed = 4223966877930527190L;
		frozenRiverKey = 932932871065680848L;
		frozenRiverSeed = 932932871069761553L;
		deepOceanKey = -3963392012180272740L;
		deepOceanSeed = -3963392012184976575L;
		oceanKey = -5364546784716974044L;
		oceanSeed = -5364546785375018771L;
		birchForestKey = -5364546785371087593L;
		birchForestSeed = -5364546785383825189L;
		jungleEdgeKey = 3871251079903436948L;
		jungleEdgeSeed = 3871251079900908093L;
		giantSpruceKey = 3871251079897855427L;
		giantSpruceSeed = -6384097160412971492L;
		giantTreeKey = 6384097162518674972L;
		giantTreeSeed = 6384097162523701969L;
		taigaKeyAlt = 6384097162498536145L;
		taigaSeedAlt = 6384097161473976778L;
		bambooKey = 6384097161474099448L;
		bambooSeed = 6384097161470294831L;
		mesaKey = -7163367208779678363L;
		mesaSeed = -7163367208771485029L;
		mesaPlateauKey = -7163367208158152526L;
		mesaPlateauSeed = -7163367208155395227L;
		mesaBryceKey = -7163367208143120727L;
		mesaBryceSeed = -4012665749422725137L;
		desertLakesKey = -4012665749420995260L;
		desertLakesSeed = -4012665748732932026L;
		desertHillsKey = -4012665748736980939L;
		desertHillsSeed = -4012665748726729763L;
		erodedBadlandsKey = -4012665748732339429L;
		erodedBadlandsSeed = -6993830804827049592L;
		woodedBadlandsKey = -6993830804675606207L;
		woodedBadlandsSeed = -6993830804675229844L;
		badlandsKey = -6993830804675857221L;
		badlandsSeed = -5952465447816039892L;
		savannaPlateauKey = -5952465447799262676L;
		savannaPlateauSeed = -5952465447782485460L;
		savannaKey = -5952465447790874068L;
		savannaSeed = -5952465447785453701L;
		tallJungleKey = -5952465448567903945L;
		tallJungleSeed = -5952465448568043515L;
		jungleKey = -5952465448566342702L;
		jungleSeed = 4810698251554803306L;
		birchKey = -1875407620070271181L;
		birchSeed = -1875407620065829890L;
		mushroomKey = -1875407620757988868L;
		mushroomSeed = -1875407620758334976L;
		roofedKey = -4847927202215326294L;
		roofedSeed = 4847927201113692415L;
		hillsKey = 8489330270473109243L;
		hillsSeed = -8489330272061330514L;
		flowerForestKey = 601666084190870270L;
		flowerForestSeed = -3368402941354464611L;
		sunflowerPlainsKey = 3368402939911624033L;
		sunflowerPlainsSeed = 5423261400736696850L;
		lushCavesKey = -5423261401693058542L;
		lushCavesSeed = 3019874932109446496L;
		cavesSeed = -7717962242576696133L;
		cavesKey = -7717962242585084741L;
		// In the second phase, each working field becomes one seed or key field XORed with the
		// same mask. The value a read site later sees is therefore literal ^ this mask ^ that
		// site's key, truncated to 32 bits. Changing a literal, this mask or a read key changes
		// the decoded setting, so to alter one setting all three must agree.
		warmOceanScale = cavesKey ^ 0x77e98b1037d898c5L;
		warmOceanDepth = cavesSeed ^ 0x77e98b1037d898c5L;
		caveTemperature = lushCavesSeed ^ 0x77e98b1037d898c5L;
		snowyForestDownfall = lushCavesKey ^ 0x77e98b1037d898c5L;
		snowyForestTemperature = sunflowerPlainsSeed ^ 0x77e98b1037d898c5L;
		snowyTaigaMountainDownfall = sunflowerPlainsKey ^ 0x77e98b1037d898c5L;
		snowyTaigaMountainTemperature = flowerForestSeed ^ 0x77e98b1037d898c5L;
		mountainEdgeDownfall = flowerForestKey ^ 0x77e98b1037d898c5L;
		gravellyMountainDownfall = hillsSeed ^ 0x77e98b1037d898c5L;
		gravellyMountainTemperature = hillsKey ^ 0x77e98b1037d898c5L;
		snowyMountainDownfall = roofedSeed ^ 0x77e98b1037d898c5L;
		snowyMountainTemperature = roofedKey ^ 0x77e98b1037d898c5L;
		mountainScale = mushroomSeed ^ 0x77e98b1037d898c5L;
		mountainDepth = mushroomKey ^ 0x77e98b1037d898c5L;
		mountainDownfall = birchSeed ^ 0x77e98b1037d898c5L;
		mountainTemperature = birchKey ^ 0x77e98b1037d898c5L;
		stoneShoreTemperature = jungleSeed ^ 0x77e98b1037d898c5L;
		beachVariation = jungleKey ^ 0x77e98b1037d898c5L;
		beachScaleNormal = tallJungleSeed ^ 0x77e98b1037d898c5L;
		beachScaleSnow = tallJungleKey ^ 0x77e98b1037d898c5L;
		beachDepthNormal = savannaSeed ^ 0x77e98b1037d898c5L;
		beachDepthFrozen = savannaKey ^ 0x77e98b1037d898c5L;
		beachTemperatureNeutral = savannaPlateauSeed ^ 0x77e98b1037d898c5L;
		beachTemperatureCold = savannaPlateauKey ^ 0x77e98b1037d898c5L;
		beachTemperatureWarm = badlandsSeed ^ 0x77e98b1037d898c5L;
		riverDepthBase = badlandsKey ^ 0x77e98b1037d898c5L;
		riverVariation = woodedBadlandsSeed ^ 0x77e98b1037d898c5L;
		riverScaleCold = woodedBadlandsKey ^ 0x77e98b1037d898c5L;
		riverScaleWarm = erodedBadlandsSeed ^ 0x77e98b1037d898c5L;
		swampMusic = erodedBadlandsKey ^ 0x77e98b1037d898c5L;
		swampHeight = desertHillsSeed ^ 0x77e98b1037d898c5L;
		swampVariation = desertHillsKey ^ 0x77e98b1037d898c5L;
		swampScale = desertLakesSeed ^ 0x77e98b1037d898c5L;
		swampDepth = desertLakesKey ^ 0x77e98b1037d898c5L;
		swampDownfall = mesaBryceSeed ^ 0x77e98b1037d898c5L;
		darkForestVariation = mesaBryceKey ^ 0x77e98b1037d898c5L;
		darkForestScale = mesaPlateauSeed ^ 0x77e98b1037d898c5L;
		darkForestDepth = mesaPlateauKey ^ 0x77e98b1037d898c5L;
		darkForestDownfall = mesaSeed ^ 0x77e98b1037d898c5L;
		darkForestTemperature = mesaKey ^ 0x77e98b1037d898c5L;
		swampTemperature = bambooSeed ^ 0x77e98b1037d898c5L;
		taigaHeight = bambooKey ^ 0x77e98b1037d898c5L;
		snowyTaigaDownfall = taigaSeedAlt ^ 0x77e98b1037d898c5L;
		taigaVariation = taigaKeyAlt ^ 0x77e98b1037d898c5L;
		taigaDownfall = giantTreeSeed ^ 0x77e98b1037d898c5L;
		taigaDepth = giantTreeKey ^ 0x77e98b1037d898c5L;
		taigaScale = giantSpruceSeed ^ 0x77e98b1037d898c5L;
		forestScale = giantSpruceKey ^ 0x77e98b1037d898c5L;
		forestDepth = jungleEdgeSeed ^ 0x77e98b1037d898c5L;
		forestTemperature = jungleEdgeKey ^ 0x77e98b1037d898c5L;
		frozenOceanScale = birchForestSeed ^ 0x77e98b1037d898c5L;
		frozenOceanDownfall = birchForestKey ^ 0x77e98b1037d898c5L;
		frozenOceanTemperature = oceanSeed ^ 0x77e98b1037d898c5L;
		riverTemperature = oceanKey ^ 0x77e98b1037d898c5L;
		coldOceanDownfall = deepOceanSeed ^ 0x77e98b1037d898c5L;
		coldOceanTemperature = deepOceanKey ^ 0x77e98b1037d898c5L;
		lukewarmScale = frozenRiverSeed ^ 0x77e98b1037d898c5L;
		lukewarmDepth = frozenRiverKey ^ 0x77e98b1037d898c5L;
		warmOceanDownfall = coldBeachSeed ^ 0x77e98b1037d898c5L;
		warmOceanTemperature = coldBeachKey ^ 0x77e98b1037d898c5L;
		oceanScale = stonyShoreSeed ^ 0x77e98b1037d898c5L;
		beachDepth = stonyShoreKey ^ 0x77e98b1037d898c5L;
		oceanTemperature = iceSpikesSeed ^ 0x77e98b1037d898c5L;
		mesaHeight = iceSpikesKey ^ 0x77e98b1037d898c5L;
		mesaVariation = extremeHillsEdgeSeed ^ 0x77e98b1037d898c5L;
		mesaScale = extremeHillsEdgeKey ^ 0x77e98b1037d898c5L;
		mesaDownfall = windsweptSeed ^ 0x77e98b1037d898c5L;
		mesaDepth = windsweptKey ^ 0x77e98b1037d898c5L;
		mushroomTemperature = windsweptForestSeed ^ 0x77e98b1037d898c5L;
		plainsDownfall = windsweptForestKey ^ 0x77e98b1037d898c5L;
		iceDownfall = mountainIslandSeed ^ 0x77e98b1037d898c5L;
		plainsDepth = mountainIslandKey ^ 0x77e98b1037d898c5L;
		plainsTemperature = warmDeepOceanSeed ^ 0x77e98b1037d898c5L;
		extremeHillsDownfall = warmDeepOceanKey ^ 0x77e98b1037d898c5L;
		extremeHillsTemperature = lukewarmDeepOceanSeed ^ 0x77e98b1037d898c5L;
		taigaTemperature = lukewarmDeepOceanKey ^ 0x77e98b1037d898c5L;
		iceTemperature = coldDeepOceanSeed ^ 0x77e98b1037d898c5L;
		jungleTemperature = coldDeepOceanKey ^ 0x77e98b1037d898c5L;
		desertTemperature = frozenDeepOceanSeed ^ 0x77e98b1037d898c5L;
		defaultDownfall = frozenDeepOceanKey ^ 0x77e98b1037d898c5L;
		coldTemperature = seaSeed ^ 0x77e98b1037d898c5L;
		warmTemperature = seaKey ^ 0x77e98b1037d898c5L;
		featureCount = bambooJungleSeed ^ 0x77e98b1037d898c5L;
		maxDepth = bambooJungleKey ^ 0x77e98b1037d898c5L;
		minDepth = deepSeed ^ 0x77e98b1037d898c5L;
		humiditySlope = deepKey ^ 0x77e98b1037d898c5L;
		humidityOffset = sparseSeed ^ 0x77e98b1037d898c5L;
		temperatureSlope = sparseKey ^ 0x77e98b1037d898c5L;
		temperatureOffset = denseSeed ^ 0x77e98b1037d898c5L;
		baseTemperature = denseKey ^ 0x77e98b1037d898c5L;
		// heatScale is the only working field derived from a field with its own initializer rather
		// than one assigned in the first phase.
		heatScale = initialKey ^ 0x77e98b1037d898c5L;
		// A static final field must be assigned exactly once, and this is that assignment.
		// noSurface therefore stays null for the life of the class.
		noSurface = null;
	}

	/**
	 * Maps a biome temperature to a packed sky color and is the only source of skyColor in every
	 * builder chain here. It divides the temperature by the unmasked heatScale and bounds the
	 * quotient with MathHelper.clamp. The bounded ratio then feeds the first two arguments of
	 * MathHelper.hsvToRgb linearly, while the third stays at 1.0F. Any two biomes passing equal
	 * temperatures get equal sky colors. For example, createDesert, savanna and badlands all pass
	 * 2.0F and so share one sky color.
	 */
	protected static int computeColor(float temperature) {
		// clamp receives the unmasked baseTemperature as its lower bound and 1.0F as its upper
		// bound. Every temperature whose quotient lies at or above the upper bound therefore
		// yields the same ratio and the same sky color. All six reads in this method use one key,
		// so changing it means re-masking all six stored values.
		float ratio = MathHelper.clamp(temperature / Float.intBitsToFloat((int)(heatScale ^ 0xb7b565db49401aeL)),
				Float.intBitsToFloat((int)(baseTemperature ^ 0xb7b565db49401aeL)), 1.0F);
		// The first argument is temperatureOffset minus ratio times temperatureSlope, and the
		// second is humidityOffset plus ratio times humiditySlope. At ratio 1.0F they reduce to
		// offset minus slope and offset plus slope, the values every clamped-high temperature
		// produces.
		return MathHelper.hsvToRgb(
				Float.intBitsToFloat((int)(temperatureOffset ^ 0xb7b565db49401aeL)) - ratio * Float.intBitsToFloat((int)(temperatureSlope ^ 0xb7b565db49401aeL)),
				Float.intBitsToFloat((int)(humidityOffset ^ 0xb7b565db49401aeL)) + ratio * Float.intBitsToFloat((int)(humiditySlope ^ 0xb7b565db49401aeL)), 1.0F);
	}

	/**
	 * Used by biomes that need no water colors of their own. It fills the two int arguments of
	 * createBiomeWithDepth from minDepth and maxDepth, so every biome built through here shares
	 * one water color and one water fog color.
	 */
	private static Biome createBiome(Biome.Precipitation precipitation, Biome.Category category, float temperature, float downfall, SpawnerConfig.Builder spawns,
			BiomeGenerationSettings.Builder generation, @Nullable Cooldown music) {
		// Both reads use the same key; the truncation to int keeps only the low 32 bits of each
		// XOR result.
		return createBiomeWithDepth(precipitation, category, temperature, downfall,
				(int)(minDepth ^ 0x8ee19e9b7596ec7cL), (int)(maxDepth ^ 0x8ee19e9b7596ec7cL), spawns, generation, music);
	}

	/**
	 * Central assembly step reached from createBiome, createOcean, createTaiga, createRiver, beach
	 * and createMountainMeadow. The int parameters minDepth and maxDepth go straight to waterColor
	 * and waterFogColor. temperature is used twice: as the biome's temperature and as the input to
	 * computeColor.
	 */
	private static Biome createBiomeWithDepth(Biome.Precipitation precipitation, Biome.Category category, float temperature, float downfall,
			int minDepth, int maxDepth, SpawnerConfig.Builder spawns, BiomeGenerationSettings.Builder generation, @Nullable Cooldown music) {
		// spawns.build() and generation.build() are called here, so callers must finish adding
		// entries and features before calling. music may be null, which is what every caller
		// passing noSurface supplies.
		return new Biome.Builder()
				.precipitation(precipitation)
				.category(category)
				.temperature(temperature)
				.downfall(downfall)
				.effects(
						new BiomeEffects.Builder()
								.waterColor(minDepth)
								.waterFogColor(maxDepth)
								.fogColor((int)(featureCount ^ 0xab4b93968cbf0438L))
								.skyColor(computeColor(temperature))
								.moodSound(SoundLoopConfig.DEFAULT)
								.music(music)
								.build()
				)
				.spawnSettings(spawns.build())
				.generationSettings(generation.build())
				.build();
	}

	/**
	 * Adds the six feature groups that the biomes here start from, always in this order on the
	 * caller's builder. Every factory except createVoid reaches it, either directly or through
	 * createBiomeFromFlags or createBaseBuilder. createDesert, createSwamp and createFrozenOcean
	 * add a feature before calling it, so that feature is registered ahead of these six.
	 */
	private static void applyCommonFeatures(BiomeGenerationSettings.Builder generation) {
		BiomeDecorationsKt.addAirAndLakeFeatures(generation);
		BiomeDecorationsKt.addLocalWaterModification(generation);
		BiomeDecorationsKt.addUndergroundStructures(generation);
		BiomeDecorationsKt.addUndergroundOresAndVegetation(generation);
		BiomeDecorationsKt.addFluidSprings(generation);
		BiomeDecorationsKt.addTopLayerModification(generation);
	}

	/**
	 * The wolf, rabbit and fox entries are added for both variants. warm switches only the monster
	 * setup, the taiga tree feature and which masked temperature is read; downfall is the same
	 * read either way. The result goes through createBiome with noSurface, so music is null and
	 * water colors are the shared ones.
	 */
	public static Biome createTaigaHills(boolean warm) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.WOLF, 8, 4, 4));
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 4, 2, 3));
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.FOX, 8, 2, 4));
		// warm gets the default monster set. Otherwise the cold variant gets ambient spawns plus
		// addMonsterMix with 100, 25, 100 and false, arguments whose meaning lives in
		// BiomeDecorationsKt.
		if (warm) {
			BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		} else {
			BiomeDecorationsKt.addAmbientSpawns(spawns);
			BiomeDecorationsKt.addMonsterMix(spawns, 100, 25, 100, false);
		}

		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addLocalModification(generation);
		BiomeDecorationsKt.addOakTrees(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		// The VEGETAL_DECORATION step receives exactly one of the two taiga tree features, chosen
		// by warm.
		generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, warm ? VegetationFeatures.TAIGA_TREES_WARM : VegetationFeatures.TAIGA_TREES_COLD);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addLeafPiles(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		BiomeDecorationsKt.addSpruceTrees(generation);
		// Both branches of the temperature choice and the downfall read share one key. Re-masking
		// one of warmTemperature, coldTemperature or defaultDownfall therefore has to use this
		// key.
		return createBiome(
				Biome.Precipitation.RAIN,
				Biome.Category.TAIGA,
				warm ? Float.intBitsToFloat((int)(warmTemperature ^ 0x6baf9730bcb3f45cL)) : Float.intBitsToFloat((int)(coldTemperature ^ 0x6baf9730bcb3f45cL)),
				Float.intBitsToFloat((int)(defaultDownfall ^ 0x6baf9730bcb3f45cL)),
				spawns,
				generation,
				noSurface
		);
	}

	/**
	 * Uses createBiomeFromFlags with sparse=false, cold=true and forested=false, which means no
	 * jungle trees, surface structures in place of shrubs, and spores in place of acacia trees.
	 * The float read from desertTemperature is the one createBiomeFromFlags passes on as the
	 * biome's downfall.
	 */
	public static Biome createColdPlains() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addSwampSpawns(spawns);
		return createBiomeFromFlags(Float.intBitsToFloat((int)(desertTemperature ^ 0x6754622b5cbf5f42L)), false, true, false, spawns);
	}

	/**
	 * Flags sparse=false, cold=false and forested=true give jungle trees, shrubs and acacia trees.
	 * On top of the swamp spawns, this factory adds parrot, ocelot and panda entries, chained
	 * because addEntry returns the builder.
	 */
	public static Biome createSunflowerPlains() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addSwampSpawns(spawns);
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.PARROT, 40, 1, 2))
				.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.OCELOT, 2, 1, 3))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.PANDA, 1, 1, 2));
		return createBiomeFromFlags(Float.intBitsToFloat((int)(jungleTemperature ^ 0xdcec7c6c957bb433L)), false, false, true, spawns);
	}

	/**
	 * sparse=true replaces the whole tree, structure and shrub branch with vines, so forested has
	 * no effect. cold=false still adds acacia trees at the end. jungle and bambooJungle make the
	 * same iceTemperature read with the same key, so all three pass an identical float.
	 */
	public static Biome createSparseJungle() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addSwampSpawns(spawns);
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.PARROT, 40, 1, 2))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.PANDA, 80, 1, 2))
				.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.OCELOT, 2, 1, 1));
		return createBiomeFromFlags(Float.intBitsToFloat((int)(iceTemperature ^ 0x18a506518466b04dL)), true, false, true, spawns);
	}

	/**
	 * Same flags as createSunflowerPlains, so the generation settings match. It differs only in
	 * having no extra spawn entries and in the float argument.
	 */
	public static Biome jungle() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addSwampSpawns(spawns);
		return createBiomeFromFlags(Float.intBitsToFloat((int)(iceTemperature ^ 0x18a506518466b04dL)), false, false, true, spawns);
	}

	/**
	 * Same flags as createColdPlains, so the generation settings match. It differs only in the
	 * float argument it passes.
	 */
	public static Biome bambooJungle() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addSwampSpawns(spawns);
		return createBiomeFromFlags(Float.intBitsToFloat((int)(iceTemperature ^ 0x18a506518466b04dL)), false, true, false, spawns);
	}

	/**
	 * Shared body for createColdPlains, createSunflowerPlains, createSparseJungle, jungle and
	 * bambooJungle. The parameter named temperature becomes the downfall argument of createBiome,
	 * while the biome temperature is always the taigaTemperature read. As a result, all five share
	 * one temperature and one sky color. The cold flag is checked twice: once in the non-sparse
	 * branch and once after the common additions.
	 */
	private static Biome createBiomeFromFlags(float temperature, boolean sparse, boolean cold, boolean forested, SpawnerConfig.Builder spawns) {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		// Example: sparse=true, cold=true gives vines, then the shared flowers through sea grass
		// beds, then spores. Neither jungle trees nor surface structures are added.
		if (sparse) {
			BiomeDecorationsKt.addVines(generation);
		} else {
			if (forested) {
				BiomeDecorationsKt.addJungleTrees(generation);
			}
			if (cold) {
				BiomeDecorationsKt.addSurfaceStructures(generation);
			} else {
				BiomeDecorationsKt.addShrubs(generation);
			}
		}

		BiomeDecorationsKt.addFlowers(generation);
		BiomeDecorationsKt.addSeaPickles(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		BiomeDecorationsKt.addSeaGrassBeds(generation);
		if (cold) {
			BiomeDecorationsKt.addSpores(generation);
		} else {
			BiomeDecorationsKt.addAcaciaTrees(generation);
		}

		// Every caller gets RAIN precipitation and the JUNGLE category, whatever its flags.
		return createBiome(Biome.Precipitation.RAIN, Biome.Category.JUNGLE,
				Float.intBitsToFloat((int)(taigaTemperature ^ 0xc42063be55d09771L)), temperature, spawns, generation, noSurface);
	}

	/**
	 * variant only chooses mangroves over grass patches; spawns and every other feature are the
	 * same for both. The llama entry goes in after the creature helper and before the default
	 * monsters.
	 */
	public static Biome windsweptHills(boolean variant) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.LLAMA, 5, 4, 6));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		if (variant) {
			BiomeDecorationsKt.addMangroves(generation);
		} else {
			BiomeDecorationsKt.addGrassPatches(generation);
		}

		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addGrassFeatures(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		BiomeDecorationsKt.addOreLayer(generation);
		BiomeDecorationsKt.addVegetationStructures(generation);
		return createBiome(Biome.Precipitation.RAIN, Biome.Category.EXTREME_HILLS, Float.intBitsToFloat((int)(extremeHillsTemperature ^ 0xfa4c722c4f3c4bd4L)),
				Float.intBitsToFloat((int)(extremeHillsDownfall ^ 0xfa4c722c4f3c4bd4L)), spawns, generation, noSurface);
	}

	/**
	 * Desert plants go in before applyCommonFeatures, unlike most factories here. Precipitation
	 * NONE with fixed 2.0F temperature and 0.0F downfall gives the same sky color as savanna and
	 * badlands.
	 */
	public static Biome createDesert() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addDesertSpawns(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		BiomeDecorationsKt.addDesertPlants(generation);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addGrassFeatures(generation);
		BiomeDecorationsKt.addLargePlants(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addCactusPatches(generation);
		BiomeDecorationsKt.addDesertStructures(generation);
		return createBiome(Biome.Precipitation.NONE, Biome.Category.DESERT, 2.0F, 0.0F, spawns, generation, noSurface);
	}

	/**
	 * snowy drives three separate branches: the spawn and structure setup, the post-ore decoration
	 * and the temperature block. withStructures is read only inside the snowy branch. flowers is
	 * read in the non-snowy branch and again at the end. Example: snowy=true, flowers=true skips
	 * PLAINS_EXTRA_FLOWERS but still adds PLAINS_FLOWERS and PLAINS_GRASS in place of the plant
	 * group.
	 */
	public static Biome plains(boolean flowers, boolean snowy, boolean withStructures) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		if (snowy) {
			// Only snowy plains set a spawn probability, taken from the plainsTemperature read.
			// Non-snowy plains leave the builder at whatever default it holds.
			spawns.setSpawnProbability(Float.intBitsToFloat((int)(plainsTemperature ^ 0xea6804cac19f0c6L)));
			BiomeDecorationsKt.addPlainsSpawns(spawns);
			if (withStructures) {
				generation.addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, MiscFeatures.ICE_SPIKE);
				generation.addFeature(GenerationStep.Decoration.SURFACE_STRUCTURES, MiscFeatures.ICE_PATCH);
			}
		} else {
			BiomeDecorationsKt.addForestSpawns(spawns);
			BiomeDecorationsKt.addTallGrass(generation);
			if (flowers) {
				generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationFeatures.PLAINS_EXTRA_FLOWERS);
			}
		}

		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		if (snowy) {
			BiomeDecorationsKt.addBushes(generation);
			BiomeDecorationsKt.addReeds(generation);
			BiomeDecorationsKt.addGrassFeatures(generation);
		} else {
			BiomeDecorationsKt.addDefaultFlowers(generation);
		}

		BiomeDecorationsKt.addIceSpikes(generation);
		if (flowers) {
			generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationFeatures.PLAINS_FLOWERS);
			generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationFeatures.PLAINS_GRASS);
		} else {
			BiomeDecorationsKt.addPlantGroup(generation);
		}

		// Snowy plains have a literal 0.0F temperature, SNOW precipitation, the ICY category and
		// the iceDownfall read. Non-snowy plains read plainsDepth and plainsDownfall under the
		// same key.
		float temperature = snowy ? 0.0F : Float.intBitsToFloat((int)(plainsDepth ^ 0xea6804cac19f0c6L));
		return createBiome(snowy ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN, snowy ? Biome.Category.ICY : Biome.Category.PLAINS, temperature,
				snowy ? Float.intBitsToFloat((int)(iceDownfall ^ 0xea6804cac19f0c6L)) : Float.intBitsToFloat((int)(plainsDownfall ^ 0xea6804cac19f0c6L)), spawns, generation, noSurface);
	}

	/**
	 * addMushrooms is applied to the spawn builder, not the generation builder. Downfall is a
	 * literal 1.0F, and only the temperature is masked.
	 */
	public static Biome createMushroomFields() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addMushrooms(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addHugeMushrooms(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		return createBiome(Biome.Precipitation.RAIN, Biome.Category.MUSHROOM, Float.intBitsToFloat((int)(mushroomTemperature ^ 0x5f40793c88d18436L)),
				1.0F, spawns, generation, noSurface);
	}

	/**
	 * The generation builder is filled before the spawn builder here. The two builders are
	 * independent, so that order has no effect on the result. plateau drops coarse dirt and swaps
	 * the plant set. Horse and donkey are added in every case, and hasHorses adds only the llama
	 * entry.
	 */
	public static Biome savanna(boolean plateau, boolean hasHorses) {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		if (!plateau) {
			BiomeDecorationsKt.addCoarseDirt(generation);
		}

		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		if (plateau) {
			BiomeDecorationsKt.addSavannaTrees(generation);
			BiomeDecorationsKt.addReeds(generation);
			BiomeDecorationsKt.addPumpkinPatches(generation);
		} else {
			BiomeDecorationsKt.addSavannaPlants(generation);
			BiomeDecorationsKt.addFlowers(generation);
			BiomeDecorationsKt.addSavannaGrass(generation);
		}

		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);

		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.HORSE, 1, 2, 6))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.DONKEY, 1, 1, 1));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		if (hasHorses) {
			spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.LLAMA, 8, 4, 4));
		}

		return createBiome(Biome.Precipitation.NONE, Biome.Category.SAVANNA, 2.0F, 0.0F, spawns, generation, noSurface);
	}

	/**
	 * Builds its own chain instead of using createBiome because it sets foliageColor and
	 * grassColor, which the shared path never sets. bryce adds only the bamboo features. The chain
	 * has no music() call, so the music stays at whatever the effects builder defaults to.
	 */
	public static Biome badlands(boolean bryce) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addExtraOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		if (bryce) {
			BiomeDecorationsKt.addBambooFeatures(generation);
		}

		BiomeDecorationsKt.addBadlandsPlants(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addSweetBerries(generation);
		return new Biome.Builder()
				.precipitation(Biome.Precipitation.NONE)
				.category(Biome.Category.MESA)
				.temperature(2.0F)
				.downfall(0.0F)
				.effects(
						new BiomeEffects.Builder()
								.waterColor((int)(mesaDepth ^ 0x47a91a9bac636f69L))
								.waterFogColor((int)(mesaDownfall ^ 0x47a91a9bac636f69L))
								.fogColor((int)(mesaScale ^ 0x47a91a9bac636f69L))
								.skyColor(computeColor(2.0F))
								.foliageColor((int)(mesaVariation ^ 0x47a91a9bac636f69L))
								.grassColor((int)(mesaHeight ^ 0x47a91a9bac636f69L))
								.moodSound(SoundLoopConfig.DEFAULT)
								.build()
				)
				.spawnSettings(spawns.build())
				.generationSettings(generation.build())
				.build();
	}

	/**
	 * Temperature and downfall come from the same masked read, so every ocean built here has equal
	 * values for the two. The int arguments from the caller become water color and water fog
	 * color.
	 */
	private static Biome createOcean(SpawnerConfig.Builder spawns, int minDepth, int maxDepth, BiomeGenerationSettings.Builder generation) {
		return createBiomeWithDepth(Biome.Precipitation.RAIN, Biome.Category.OCEAN,
				Float.intBitsToFloat((int)(oceanTemperature ^ 0x15de5e9cdfdfacb4L)),
				Float.intBitsToFloat((int)(oceanTemperature ^ 0x15de5e9cdfdfacb4L)),
				minDepth, maxDepth, spawns, generation, noSurface);
	}

	/**
	 * Returns a new builder on each call. Callers append their seagrass, kelp or coral afterwards,
	 * so those features always follow the ones added here.
	 */
	private static BiomeGenerationSettings.Builder createBaseBuilder() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addOceanPlants(generation);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addGrassFeatures(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		return generation;
	}

	/**
	 * deep only chooses between the two cold seagrass features. The water colors come from the
	 * beachDepth and oceanScale reads, which share one key.
	 */
	public static Biome createColdOcean(boolean deep) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addWaterCreatureSpawns(spawns, 3, 4, 15);
		spawns.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.SALMON, 15, 1, 5));
		BiomeGenerationSettings.Builder generation = createBaseBuilder();
		generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, deep ? OceanFeatures.SEAGRASS_DEEP_COLD : OceanFeatures.SEAGRASS_COLD);
		BiomeDecorationsKt.addSeagrass(generation);
		BiomeDecorationsKt.addKelp(generation);
		return createOcean(spawns, (int)(beachDepth ^ 0x1206a66cfc74dabaL), (int)(oceanScale ^ 0x1206a66cfc74dabaL), generation);
	}

	/**
	 * deep only chooses between the two seagrass features. The dolphin entry is added after the
	 * helper's water creatures.
	 */
	public static Biome createTemperateOcean(boolean deep) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addWaterCreatureSpawns(spawns, 1, 4, 10);
		spawns.addEntry(MobCategory.WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.DOLPHIN, 1, 1, 2));
		BiomeGenerationSettings.Builder generation = createBaseBuilder();
		generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, deep ? OceanFeatures.SEAGRASS_DEEP : OceanFeatures.SEAGRASS_NORMAL);
		BiomeDecorationsKt.addSeagrass(generation);
		BiomeDecorationsKt.addKelp(generation);
		return createOcean(spawns, (int)(warmOceanTemperature ^ 0x4d77006ec1cd0420L), (int)(warmOceanDownfall ^ 0x4d77006ec1cd0420L), generation);
	}

	/**
	 * deep changes three things: the helper arguments (8, 4, 8 instead of 10, 2, 15), the seagrass
	 * feature, and whether addSeagrass runs. Warm ocean plants are added either way.
	 */
	public static Biome createLukewarmOcean(boolean deep) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		if (deep) {
			BiomeDecorationsKt.addWaterCreatureSpawns(spawns, 8, 4, 8);
		} else {
			BiomeDecorationsKt.addWaterCreatureSpawns(spawns, 10, 2, 15);
		}

		spawns.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.PUFFERFISH, 5, 1, 3))
				.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.TROPICAL_FISH, 25, 8, 8))
				.addEntry(MobCategory.WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.DOLPHIN, 2, 1, 2));
		BiomeGenerationSettings.Builder generation = createBaseBuilder();
		generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, deep ? OceanFeatures.SEAGRASS_DEEP_WARM : OceanFeatures.SEAGRASS_WARM);
		if (deep) {
			BiomeDecorationsKt.addSeagrass(generation);
		}

		BiomeDecorationsKt.addWarmOceanPlants(generation);
		return createOcean(spawns, (int)(lukewarmDepth ^ 0x7b1bfa90ecba8ee7L), (int)(lukewarmScale ^ 0x7b1bfa90ecba8ee7L), generation);
	}

	/**
	 * The only ocean factory with no deep variant. addEntry and addFeature return their builders,
	 * which allows the chained form used here.
	 */
	public static Biome createWarmOcean() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder().addEntry(
				MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.PUFFERFISH, 15, 1, 3)
		);
		BiomeDecorationsKt.addWaterSpawns(spawns, 10, 4);
		BiomeGenerationSettings.Builder generation = createBaseBuilder()
				.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, OceanFeatures.SEA_PICKLES)
				.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, OceanFeatures.SEAGRASS_WARM)
				.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, OceanFeatures.WARM_OCEAN_CORAL);
		return createOcean(spawns, (int)(coldOceanTemperature ^ 0xbf16b8e6f7c484b7L), (int)(coldOceanDownfall ^ 0xbf16b8e6f7c484b7L), generation);
	}

	/**
	 * Builds its own chain to set TemperatureModifier.FROZEN. warm gives RAIN and the
	 * riverTemperature read as temperature; otherwise the biome gets SNOW and 0.0F. Downfall is
	 * always the riverTemperature read, so the warm variant has equal temperature and downfall.
	 * Icebergs are added before applyCommonFeatures.
	 */
	public static Biome createFrozenOcean(boolean warm) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder()
				.addEntry(MobCategory.WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.SQUID, 1, 1, 4))
				.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.SALMON, 15, 1, 5))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.POLAR_BEAR, 1, 1, 2));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		spawns.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.DROWNED, 5, 1, 1));
		float temperature = warm ? Float.intBitsToFloat((int)(riverTemperature ^ 0xc264c60f3b2380e1L)) : 0.0F;
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		BiomeDecorationsKt.addIcebergs(generation);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addBlueIce(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addOceanPlants(generation);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addGrassFeatures(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		return new Biome.Builder()
				.precipitation(warm ? Biome.Precipitation.RAIN : Biome.Precipitation.SNOW)
				.category(Biome.Category.OCEAN)
				.temperature(temperature)
				.temperatureModifier(Biome.TemperatureModifier.FROZEN)
				.downfall(Float.intBitsToFloat((int)(riverTemperature ^ 0xc264c60f3b2380e1L)))
				.effects(
						new BiomeEffects.Builder()
								.waterColor((int)(frozenOceanTemperature ^ 0xc264c60f3b2380e1L))
								.waterFogColor((int)(frozenOceanDownfall ^ 0xc264c60f3b2380e1L))
								.fogColor((int)(frozenOceanScale ^ 0xc264c60f3b2380e1L))
								.skyColor(computeColor(temperature))
								.moodSound(SoundLoopConfig.DEFAULT)
								.build()
				)
				.spawnSettings(spawns.build())
				.generationSettings(generation.build())
				.build();
	}

	/**
	 * birch overrides both other flags for trees and flowers. cold is read only when warm is true
	 * and birch is false. Examples: (true, true, false) gives birch trees, (true, false, false)
	 * gives flower forest trees, and warm=false without birch gives plain forest trees.
	 */
	public static Biome forest(boolean warm, boolean cold, boolean birch) {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		if (birch) {
			generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationFeatures.BIRCH_FOREST_FLOWERS);
		} else {
			BiomeDecorationsKt.addForestFlowers(generation);
		}

		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		if (birch) {
			generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationFeatures.BIRCH_FOREST_TREES);
			generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationFeatures.BIRCH_FOREST_GRASS);
			BiomeDecorationsKt.addGrassFeatures(generation);
		} else {
			if (warm) {
				if (cold) {
					BiomeDecorationsKt.addBirchTrees(generation);
				} else {
					BiomeDecorationsKt.addFlowerForestTrees(generation);
				}
			} else {
				BiomeDecorationsKt.addForestTrees(generation);
			}

			BiomeDecorationsKt.addReeds(generation);
			BiomeDecorationsKt.addMushroomPatches(generation);
		}

		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		// Birch forests get a rabbit entry and non-warm forests a wolf entry. A warm, non-birch
		// forest gets neither.
		if (birch) {
			spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 4, 2, 3));
		} else if (!warm) {
			spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.WOLF, 5, 4, 4));
		}

		// When warm is true, temperature and downfall both come from the forestTemperature read.
		// Otherwise they come from forestDepth and forestScale, all under one key.
		float temperature = warm ? Float.intBitsToFloat((int)(forestTemperature ^ 0x4250f948a53ce1cbL)) : Float.intBitsToFloat((int)(forestDepth ^ 0x4250f948a53ce1cbL));
		return createBiome(Biome.Precipitation.RAIN, Biome.Category.FOREST, temperature,
				warm ? Float.intBitsToFloat((int)(forestTemperature ^ 0x4250f948a53ce1cbL)) : Float.intBitsToFloat((int)(forestScale ^ 0x4250f948a53ce1cbL)),
				spawns, generation, noSurface);
	}

	/**
	 * snowy chooses the temperature, downfall, water color, precipitation and final tree feature.
	 * The water fog color is always the swampTemperature read. The wolf, rabbit and fox trio
	 * matches createTaigaHills and createSnowyForest.
	 */
	public static Biome createTaiga(boolean snowy) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.WOLF, 8, 4, 4))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 4, 2, 3))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.FOX, 8, 2, 4));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		float temperature = snowy ? Float.intBitsToFloat((int)(taigaScale ^ 0x2f71559b76d9a6d9L)) : Float.intBitsToFloat((int)(taigaDepth ^ 0x2f71559b76d9a6d9L));
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addOakTrees(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addTaigaPlants(generation);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addTaigaExtras(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		if (snowy) {
			BiomeDecorationsKt.addSnowyTaigaFeatures(generation);
		} else {
			BiomeDecorationsKt.addSpruceTrees(generation);
		}

		// All six masked reads in this method share one key, so re-masking any of those fields
		// means using it.
		return createBiomeWithDepth(snowy ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN, Biome.Category.TAIGA, temperature,
				snowy ? Float.intBitsToFloat((int)(taigaDownfall ^ 0x2f71559b76d9a6d9L)) : Float.intBitsToFloat((int)(taigaVariation ^ 0x2f71559b76d9a6d9L)),
				snowy ? (int)(snowyTaigaDownfall ^ 0x2f71559b76d9a6d9L) : (int)(taigaHeight ^ 0x2f71559b76d9a6d9L),
				(int)(swampTemperature ^ 0x2f71559b76d9a6d9L), spawns, generation, noSurface);
	}

	/**
	 * Builds its own chain for ColorModifier.DARK_FOREST and its own water, water fog and fog
	 * colors. The darkForestTemperature read appears twice with one key, so temperature and sky
	 * color cannot drift apart.
	 */
	public static Biome createDarkForest() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationFeatures.DARK_FOREST_VEGETATION);
		BiomeDecorationsKt.addForestFlowers(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addMushroomPatches(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		return new Biome.Builder()
				.precipitation(Biome.Precipitation.RAIN)
				.category(Biome.Category.FOREST)
				.temperature(Float.intBitsToFloat((int)(darkForestTemperature ^ 0xeb7f106a05ead693L)))
				.downfall(Float.intBitsToFloat((int)(darkForestDownfall ^ 0xeb7f106a05ead693L)))
				.effects(
						new BiomeEffects.Builder()
								.waterColor((int)(darkForestDepth ^ 0xeb7f106a05ead693L))
								.waterFogColor((int)(darkForestScale ^ 0xeb7f106a05ead693L))
								.fogColor((int)(darkForestVariation ^ 0xeb7f106a05ead693L))
								.skyColor(computeColor(Float.intBitsToFloat((int)(darkForestTemperature ^ 0xeb7f106a05ead693L))))
								.colorModifier(BiomeEffects.ColorModifier.DARK_FOREST)
								.moodSound(SoundLoopConfig.DEFAULT)
								.build()
				)
				.spawnSettings(spawns.build())
				.generationSettings(generation.build())
				.build();
	}

	/**
	 * Desert plants go in before applyCommonFeatures. addExtraOresSwamp takes the place that
	 * addFluidOres has in most other factories. The foliage color comes from the swampMusic read,
	 * and the swampDownfall read serves as both temperature and sky input.
	 */
	public static Biome createSwamp() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		spawns.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.SLIME, 1, 1, 1));
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		BiomeDecorationsKt.addDesertPlants(generation);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addExtraOresSwamp(generation);
		BiomeDecorationsKt.addSwampSurface(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addSwampVegetation(generation);
		generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, OceanFeatures.SWAMP_SEAGRASS);
		return new Biome.Builder()
				.precipitation(Biome.Precipitation.RAIN)
				.category(Biome.Category.SWAMP)
				.temperature(Float.intBitsToFloat((int)(swampDownfall ^ 0xbfb9aed2c3dc73e7L)))
				.downfall(Float.intBitsToFloat((int)(swampDepth ^ 0xbfb9aed2c3dc73e7L)))
				.effects(
						new BiomeEffects.Builder()
								.waterColor((int)(swampScale ^ 0xbfb9aed2c3dc73e7L))
								.waterFogColor((int)(swampVariation ^ 0xbfb9aed2c3dc73e7L))
								.fogColor((int)(swampHeight ^ 0xbfb9aed2c3dc73e7L))
								.skyColor(computeColor(Float.intBitsToFloat((int)(swampDownfall ^ 0xbfb9aed2c3dc73e7L))))
								.foliageColor((int)(swampMusic ^ 0xbfb9aed2c3dc73e7L))
								.colorModifier(BiomeEffects.ColorModifier.SWAMP)
								.moodSound(SoundLoopConfig.DEFAULT)
								.build()
				)
				.spawnSettings(spawns.build())
				.generationSettings(generation.build())
				.build();
	}

	/**
	 * warm gives SNOW precipitation, a literal 0.0F temperature, drowned weight 1 and no river
	 * seagrass. Otherwise the river gets RAIN, the riverScaleWarm read as temperature, drowned
	 * weight 100 and river seagrass. Downfall is always the riverScaleWarm read, so the non-warm
	 * river has equal temperature and downfall.
	 */
	public static Biome createRiver(boolean warm) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder()
				.addEntry(MobCategory.WATER_CREATURE, new SpawnerConfig.SpawnEntry(EntityType.SQUID, 2, 1, 4))
				.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.SALMON, 5, 1, 5));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		spawns.addEntry(MobCategory.MONSTER, new SpawnerConfig.SpawnEntry(EntityType.DROWNED, warm ? 1 : 100, 1, 1));
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addOceanPlants(generation);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addGrassFeatures(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		if (!warm) {
			generation.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, OceanFeatures.RIVER_SEAGRASS);
		}

		float temperature = warm ? 0.0F : Float.intBitsToFloat((int)(riverScaleWarm ^ 0xe91960e013c1e94dL));
		return createBiomeWithDepth(warm ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN, Biome.Category.RIVER, temperature,
				Float.intBitsToFloat((int)(riverScaleWarm ^ 0xe91960e013c1e94dL)),
				warm ? (int)(riverScaleCold ^ 0xe91960e013c1e94dL) : (int)(riverVariation ^ 0xe91960e013c1e94dL),
				(int)(riverDepthBase ^ 0xe91960e013c1e94dL), spawns, generation, noSurface);
	}

	/**
	 * Turtles spawn only when both flags are false. Example: snowy=false, cold=true gives no
	 * turtles, the beachTemperatureCold read as temperature, RAIN precipitation and the
	 * beachDepthNormal read as downfall.
	 */
	public static Biome beach(boolean snowy, boolean cold) {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		boolean turtles = (!cold && !snowy);
		if (turtles) {
			spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.TURTLE, 5, 2, 5));
		}

		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addReeds(generation);
		BiomeDecorationsKt.addGrassFeatures(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		float temperature;
		// snowy takes precedence over cold, so (true, true) uses the beachTemperatureWarm read and
		// SNOW precipitation.
		if (snowy) {
			temperature = Float.intBitsToFloat((int)(beachTemperatureWarm ^ 0xda8d13267fb72624L));
		} else if (cold) {
			temperature = Float.intBitsToFloat((int)(beachTemperatureCold ^ 0xda8d13267fb72624L));
		} else {
			temperature = Float.intBitsToFloat((int)(beachTemperatureNeutral ^ 0xda8d13267fb72624L));
		}

		// Downfall depends on turtles, and water color depends on snowy alone. The water fog color
		// is always the beachVariation read.
		return createBiomeWithDepth(snowy ? Biome.Precipitation.SNOW : Biome.Precipitation.RAIN, Biome.Category.BEACH, temperature,
				turtles ? Float.intBitsToFloat((int)(beachDepthFrozen ^ 0xda8d13267fb72624L)) : Float.intBitsToFloat((int)(beachDepthNormal ^ 0xda8d13267fb72624L)),
				snowy ? (int)(beachScaleSnow ^ 0xda8d13267fb72624L) : (int)(beachScaleNormal ^ 0xda8d13267fb72624L),
				(int)(beachVariation ^ 0xda8d13267fb72624L), spawns, generation, noSurface);
	}

	/**
	 * The only factory that skips applyCommonFeatures. It adds a single top-layer void platform
	 * and no spawns at all. Temperature and downfall are one read with one key, so they are equal.
	 */
	public static Biome createVoid() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		generation.addFeature(GenerationStep.Decoration.TOP_LAYER_MODIFICATION, MiscFeatures.VOID_PLATFORM);
		return createBiome(Biome.Precipitation.NONE, Biome.Category.NONE,
				Float.intBitsToFloat((int)(stoneShoreTemperature ^ 0x352a83825d5cd6afL)),
				Float.intBitsToFloat((int)(stoneShoreTemperature ^ 0x352a83825d5cd6afL)),
				new SpawnerConfig.Builder(), generation, noSurface);
	}

	/**
	 * The only mountain factory that goes through createBiomeWithDepth, so it supplies its own
	 * water and water fog colors from the mountainDepth and mountainScale reads. All four reads
	 * share one key.
	 */
	public static Biome createMountainMeadow() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.DONKEY, 1, 1, 2))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 2, 2, 6))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.SHEEP, 2, 2, 4));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addTallGrass(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addMeadowPlants(generation);
		BiomeDecorationsKt.addOreLayer(generation);
		BiomeDecorationsKt.addVegetationStructures(generation);
		// This and the other mountain, forest and cave factories create a music value per call
		// from their own SoundEvents entry, instead of passing noSurface.
		Cooldown music = ItemCooldowns.create(SoundEvents.MOUNTAIN_MEADOW_MUSIC);
		return createBiomeWithDepth(Biome.Precipitation.RAIN, Biome.Category.MOUNTAIN,
				Float.intBitsToFloat((int)(mountainTemperature ^ 0x9210bda4bc7e0ff6L)),
				Float.intBitsToFloat((int)(mountainDownfall ^ 0x9210bda4bc7e0ff6L)),
				(int)(mountainDepth ^ 0x9210bda4bc7e0ff6L), (int)(mountainScale ^ 0x9210bda4bc7e0ff6L), spawns, generation, music);
	}

	/**
	 * Identical to createSnowyRidge except for the music event and the masked temperature and
	 * downfall pair. Both add only a goat entry before the default monsters.
	 */
	public static Biome createSnowyPeaks() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.GOAT, 5, 1, 3));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addSnowyPlants(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addOreLayer(generation);
		BiomeDecorationsKt.addVegetationStructures(generation);
		Cooldown music = ItemCooldowns.create(SoundEvents.SNOWY_PEAKS_MUSIC);
		return createBiome(Biome.Precipitation.SNOW, Biome.Category.MOUNTAIN,
				Float.intBitsToFloat((int)(snowyMountainTemperature ^ 0x34aec70a97eb265cL)),
				Float.intBitsToFloat((int)(snowyMountainDownfall ^ 0x34aec70a97eb265cL)), spawns, generation, music);
	}

	/**
	 * Reads gravellyMountainTemperature and gravellyMountainDownfall under one key. Everything
	 * else matches createSnowyPeaks.
	 */
	public static Biome createSnowyRidge() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.GOAT, 5, 1, 3));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addSnowyPlants(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addOreLayer(generation);
		BiomeDecorationsKt.addVegetationStructures(generation);
		Cooldown music = ItemCooldowns.create(SoundEvents.SNOWY_RIDGE_MUSIC);
		return createBiome(Biome.Precipitation.SNOW, Biome.Category.MOUNTAIN,
				Float.intBitsToFloat((int)(gravellyMountainTemperature ^ 0xfdc65c08986e950dL)),
				Float.intBitsToFloat((int)(gravellyMountainDownfall ^ 0xfdc65c08986e950dL)), spawns, generation, music);
	}

	/**
	 * Adds no creature entries, only the default monsters. Temperature is a literal 1.0F and only
	 * the downfall is masked.
	 */
	public static Biome createRockyMountain() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addOreLayer(generation);
		BiomeDecorationsKt.addVegetationStructures(generation);
		Cooldown music = ItemCooldowns.create(SoundEvents.ROCKY_MOUNTAIN_MUSIC);
		return createBiome(Biome.Precipitation.RAIN, Biome.Category.MOUNTAIN, 1.0F,
				Float.intBitsToFloat((int)(mountainEdgeDownfall ^ 0x7fb0070dacd9dba1L)), spawns, generation, music);
	}

	/**
	 * Differs from createSnowyPeaks by adding a rabbit entry next to the goat and by calling
	 * addPlantGroup.
	 */
	public static Biome createSnowySlope() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 4, 2, 3))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.GOAT, 5, 1, 3));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addSnowyPlants(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		BiomeDecorationsKt.addOreLayer(generation);
		BiomeDecorationsKt.addVegetationStructures(generation);
		Cooldown music = ItemCooldowns.create(SoundEvents.SNOWY_SLOPE_MUSIC);
		return createBiome(Biome.Precipitation.SNOW, Biome.Category.MOUNTAIN,
				Float.intBitsToFloat((int)(snowyTaigaMountainTemperature ^ 0x595773b09d6eabc2L)),
				Float.intBitsToFloat((int)(snowyTaigaMountainDownfall ^ 0x595773b09d6eabc2L)), spawns, generation, music);
	}

	/**
	 * FOREST category with SNOW precipitation. Snowy plants and snowy forest plants are both
	 * added, on top of the same ore layer and vegetation structures as the mountain factories.
	 */
	public static Biome createSnowyForest() {
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addCreatureSpawns(spawns);
		spawns.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.WOLF, 8, 4, 4))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.RABBIT, 4, 2, 3))
				.addEntry(MobCategory.CREATURE, new SpawnerConfig.SpawnEntry(EntityType.FOX, 8, 2, 4));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addSnowyPlants(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addSnowyForestPlants(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		BiomeDecorationsKt.addOreLayer(generation);
		BiomeDecorationsKt.addVegetationStructures(generation);
		Cooldown music = ItemCooldowns.create(SoundEvents.SNOWY_FOREST_MUSIC);
		return createBiome(Biome.Precipitation.SNOW, Biome.Category.FOREST,
				Float.intBitsToFloat((int)(snowyForestTemperature ^ 0xc3553f6d2b6bde1aL)),
				Float.intBitsToFloat((int)(snowyForestDownfall ^ 0xc3553f6d2b6bde1aL)), spawns, generation, music);
	}

	/**
	 * The axolotl entry goes under MobCategory.AXOLOTLS. addSpringLocal runs after the fluid ores.
	 * Temperature and downfall are one caveTemperature read, so they are equal.
	 */
	public static Biome createLushCaves() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		spawns.addEntry(MobCategory.AXOLOTLS, new SpawnerConfig.SpawnEntry(EntityType.AXOLOTL, 10, 4, 6));
		spawns.addEntry(MobCategory.WATER_AMBIENT, new SpawnerConfig.SpawnEntry(EntityType.TROPICAL_FISH, 25, 8, 8));
		BiomeDecorationsKt.addDefaultMonsterSpawns(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addTallGrass(generation);
		BiomeDecorationsKt.addDefaultOres(generation);
		BiomeDecorationsKt.addLushCavesPlants(generation);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addSpringLocal(generation);
		Cooldown music = ItemCooldowns.create(SoundEvents.LUSH_CAVES_MUSIC);
		return createBiome(Biome.Precipitation.RAIN, Biome.Category.UNDERGROUND,
				Float.intBitsToFloat((int)(caveTemperature ^ 0x5e014b503aa515a5L)),
				Float.intBitsToFloat((int)(caveTemperature ^ 0x5e014b503aa515a5L)), spawns, generation, music);
	}

	/**
	 * addLushCavesSpawns fills the spawn builder. addOres with true replaces the addDefaultOres
	 * call used elsewhere, and dripstone is the last feature added. Temperature and downfall come
	 * from two different reads under one key.
	 */
	public static Biome createCaves() {
		SpawnerConfig.Builder spawns = new SpawnerConfig.Builder();
		BiomeDecorationsKt.addLushCavesSpawns(spawns);
		BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
		applyCommonFeatures(generation);
		BiomeDecorationsKt.addTallGrass(generation);
		BiomeDecorationsKt.addOres(generation, true);
		BiomeDecorationsKt.addFluidOres(generation);
		BiomeDecorationsKt.addDefaultFlowers(generation);
		BiomeDecorationsKt.addIceSpikes(generation);
		BiomeDecorationsKt.addPlantGroup(generation);
		BiomeDecorationsKt.addDripstone(generation);
		Cooldown music = ItemCooldowns.create(SoundEvents.CAVES_MUSIC);
		return createBiome(Biome.Precipitation.RAIN, Biome.Category.UNDERGROUND,
				Float.intBitsToFloat((int)(warmOceanDepth ^ 0xe30dc12b55c2e8b3L)),
				Float.intBitsToFloat((int)(warmOceanScale ^ 0xe30dc12b55c2e8b3L)), spawns, generation, music);
	}
}

/*
 * Holds per-structure placement spacing and an optional stronghold spread setting, read and
 * written through CODEC under the keys "stronghold" (optional) and "structures". Each instance
 * also groups all configured structures by their feature into immutable multimaps from configured
 * feature to biome key, which getFeatureMultimap serves. Static initialization unmasks the
 * placement salts, builds DEFAULTS, then fails class loading if any registered structure feature
 * has no default. The boolean constructor starts from a mutable copy of DEFAULTS.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

public class StructureSettings {
   public static final Codec<StructureSettings> CODEC;
   public static final ImmutableMap<EntityAccess<?>, StructureSpacing> DEFAULTS;
   public static final SpreadSettings DEFAULT_STRONGHOLD;
   /**
    * With the boolean constructor this is a fresh HashMap, and getStructureConfigs hands out this
    * same map, so changes made through it show up in later getStructureConfig lookups.
    */
   private final Map<EntityAccess<?>, StructureSpacing> structureConfigs;
   /**
    * Built once in the constructor and never rebuilt, so structures configured later are not
    * reflected here.
    */
   private final ImmutableMap<EntityAccess<?>, ImmutableMultimap<ConfiguredFeature<?, ?>, ResourceKey<Biome>>> featureMultimaps;
   @Nullable
   private final SpreadSettings stronghold;
   // Placement salts, stored XOR-masked; the low 32 bits of the unmasked value are used
   public static volatile long villageSalt;
   public static volatile long desertPyramidSalt;
   public static volatile long iglooSalt;
   public static volatile long jungleTempleSalt;
   public static volatile long swampHutSalt;
   public static volatile long pillagerOutpostSalt;
   public static volatile long monumentSalt;
   public static volatile long mansionSalt;
   public static volatile long ruinedPortalSalt;
   public static volatile long shipwreckSalt;
   public static volatile long oceanRuinSalt;
   public static volatile long netherSalt;
   public static volatile long netherFossilSalt = -8352311213899107308L;

   private StructureSettings(Map<EntityAccess<?>, StructureSpacing> structureSeparations, @Nullable SpreadSettings strongholdConfig) {
      this.stronghold = strongholdConfig;
      this.structureConfigs = structureSeparations;
      HashMap<EntityAccess<?>, ImmutableMultimap.Builder<ConfiguredFeature<?, ?>, ResourceKey<Biome>>> hashMap = new HashMap<>();
      ConfiguredStructures.forEachStructure((registryEntry, registryKey) -> {
         // computeIfAbsent creates one builder per feature the first time it is seen; later
         // structures with the same feature are added to that builder.
         hashMap.computeIfAbsent(registryEntry.feature, _feature -> ImmutableMultimap.builder()).put(registryEntry, registryKey);
      });
      // Each builder is built into its immutable multimap here; the raw cast is needed because the
      // stream entry's value type is lost.
      this.featureMultimaps = hashMap.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, statusEntry -> ((ImmutableMultimap.Builder)statusEntry.getValue()).build()));
   }

   public StructureSettings(Optional<SpreadSettings> strongholdConfig, Map<EntityAccess<?>, StructureSpacing> structureSpacings) {
      // An empty Optional becomes a null stronghold, which getStronghold then returns as is.
      this(structureSpacings, strongholdConfig.orElse(null));
   }

   public StructureSettings(boolean includesLootStructures) {
      // true copies in DEFAULT_STRONGHOLD; false leaves the stronghold null.
      this(Maps.newHashMap(DEFAULTS), includesLootStructures ? DEFAULT_STRONGHOLD : null);
   }

   @VisibleForTesting
   public Map<EntityAccess<?>, StructureSpacing> getStructureConfigs() {
      return this.structureConfigs;
   }

   @Nullable
   public StructureSpacing getStructureConfig(EntityAccess<?> structureFeature) {
      return this.structureConfigs.get(structureFeature);
   }

   @Nullable
   public SpreadSettings getStronghold() {
      return this.stronghold;
   }

   public ImmutableMultimap<ConfiguredFeature<?, ?>, ResourceKey<Biome>> getFeatureMultimap(EntityAccess<?> structureFeature) {
      // A feature with no configured structures yields an empty multimap, never null.
      return this.featureMultimaps.getOrDefault(structureFeature, ImmutableMultimap.of());
   }

   static {
      // The salts must be assigned before DEFAULTS is built below, since it reads them;
      // netherFossilSalt is already set by its declaration, which runs before this block.
      netherSalt = -8352311213881283267L;
      oceanRuinSalt = -8352311213899106880L;
      shipwreckSalt = -8352311213745360070L;
      ruinedPortalSalt = -8352311213918973056L;
      mansionSalt = -8352311213894574398L;
      monumentSalt = -8352311213894574396L;
      pillagerOutpostSalt = -8352311213745360091L;
      swampHutSalt = -8352311213899106879L;
      jungleTempleSalt = -8352311213899106874L;
      iglooSalt = -8352311213899106873L;
      desertPyramidSalt = -8352311213899106876L;
      villageSalt = -8352311213894574395L;
      // The field order (stronghold, then structures) matches the argument order of the public
      // Optional/Map constructor that apply calls; structure keys are encoded through the
      // structure feature registry.
      CODEC = RecordCodecBuilder.create(instance -> instance.group(SpreadSettings.SPREAD_CODEC.optionalFieldOf("stronghold").forGetter(settings -> Optional.ofNullable(settings.stronghold)), Codec.simpleMap(Registries.STRUCTURE_FEATURE.codec(), StructureSpacing.CODEC, Registries.STRUCTURE_FEATURE).fieldOf("structures").forGetter(settings -> settings.structureConfigs)).apply(instance, (BiFunction<Optional, Map, StructureSettings>)StructureSettings::new));
      // Each entry is spacing, separation and salt. The salt is the XOR of the stored value with
      // one shared mask, cast to int so only the low 32 bits remain. Stronghold, buried treasure
      // and mineshaft use 1, 0, 0 with no salt. Bastion remnant and nether fortress both take
      // netherSalt, so they share a salt.
      DEFAULTS = ImmutableMap.<EntityAccess<?>, StructureSpacing>builder().put(EntityAccess.VILLAGE, new StructureSpacing(34, 8, (int)(villageSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.DESERT_PYRAMID, new StructureSpacing(32, 8, (int)(desertPyramidSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.IGLOO, new StructureSpacing(32, 8, (int)(iglooSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.JUNGLE_TEMPLE, new StructureSpacing(32, 8, (int)(jungleTempleSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.SWAMP_HUT, new StructureSpacing(32, 8, (int)(swampHutSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.PILLAGER_OUTPOST, new StructureSpacing(32, 8, (int)(pillagerOutpostSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.STRONGHOLD, new StructureSpacing(1, 0, 0)).put(EntityAccess.OCEAN_MONUMENT, new StructureSpacing(32, 5, (int)(monumentSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.END_CITY, new StructureSpacing(20, 11, (int)(monumentSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.WOODLAND_MANSION, new StructureSpacing(80, 20, (int)(mansionSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.BURIED_TREASURE, new StructureSpacing(1, 0, 0)).put(EntityAccess.MINESHAFT, new StructureSpacing(1, 0, 0)).put(EntityAccess.RUINED_PORTAL, new StructureSpacing(40, 15, (int)(ruinedPortalSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.SHIPWRECK, new StructureSpacing(24, 4, (int)(shipwreckSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.OCEAN_RUIN, new StructureSpacing(20, 8, (int)(oceanRuinSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.BASTION_REMNANT, new StructureSpacing(27, 4, (int)(netherSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.NETHER_FORTRESS, new StructureSpacing(27, 4, (int)(netherSalt ^ 0x8c16a13412d321b5L))).put(EntityAccess.NETHER_FOSSIL, new StructureSpacing(2, 1, (int)(netherFossilSalt ^ 0x8c16a13412d321b5L))).build();
      // A registered feature missing from DEFAULTS throws here, so the class fails to initialize
      // and every later use of it fails too.
      for (EntityAccess<?> structureFeature : Registries.STRUCTURE_FEATURE) {
         if (!DEFAULTS.containsKey(structureFeature)) {
            throw new IllegalStateException("Structure feature without default settings: " + Registries.STRUCTURE_FEATURE.getKey(structureFeature));
         }
      }
      // DEFAULT_STRONGHOLD is assigned last, after DEFAULTS and the registry check.
      DEFAULT_STRONGHOLD = new SpreadSettings(32, 3, 128);
   }
}

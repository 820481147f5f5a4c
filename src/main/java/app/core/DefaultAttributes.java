/*
 * Holds a fixed table that maps each entity type to the attribute set it starts with. The table is
 * built once, when the class initialises, and lookups are answered from it. getSupplier and
 * hasSupplier are plain reads of that table. validate walks every registered entity type and logs
 * a warning for each non-MISC type that the table lacks. A type added to the registry without an
 * entry therefore shows up as a log line. Nothing writes to the table after it is built.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultAttributes {
   private static final Logger LOGGER = LogManager.getLogger();
   /**
    * Each entry calls its factory and build() during class initialisation, so the first use of any
    * method here builds every entry, and an exception in any factory fails the class's
    * initialisation. Several types call the same factory anew; for example, DROWNED, HUSK, ZOMBIE
    * and ZOMBIE_VILLAGER all use one zombie factory. Guava's builder throws on a repeated key when
    * build() runs, so listing a type twice breaks class loading.
    */
   private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = ImmutableMap.<EntityType<? extends LivingEntity>, AttributeSupplier>builder().put(EntityType.ARMOR_STAND, LivingEntity.createAttributes().build()).put(EntityType.AXOLOTL, Axolotl.createAttributes().build()).put(EntityType.BAT, Bat.createAttributes().build()).put(EntityType.BEE, Bee.createBeeAttributes().build()).put(EntityType.BLAZE, Blaze.createBlazeAttributes().build()).put(EntityType.CAT, Cat.createAttributes().build()).put(EntityType.CAVE_SPIDER, AttackEffectMob.createAttributes().build()).put(EntityType.CHICKEN, Chicken.createAttributes().build()).put(EntityType.COD, AbstractBucketFish.createAttributes().build()).put(EntityType.COW, AbstractCow.createAttributes().build()).put(EntityType.CREEPER, Creeper2.createCreeperAttributes().build()).put(EntityType.DOLPHIN, TreasureSeekerMob.createAttributes().build()).put(EntityType.DONKEY, AbstractChestedHorse.createBaseChestedHorseAttributes().build()).put(EntityType.DROWNED, DrownedZombie.createZombieAttributes().build()).put(EntityType.ELDER_GUARDIAN, ElderGuardian.createAttributes().build()).put(EntityType.ENDERMAN, BlockCarryingTeleporter.createEndermanAttributes().build()).put(EntityType.ENDERMITE, LifetimeMob.createEndermiteAttributes().build()).put(EntityType.ENDER_DRAGON, DragonBoss.createAttributes().build()).put(EntityType.EVOKER, Conjurer.createAttributes().build()).put(EntityType.FOX, LivingEntity3.createAttributes().build()).put(EntityType.GHAST, Creeper.createAttributes().build()).put(EntityType.GIANT, PassiveEntity2.createGiantAttributes().build()).put(EntityType.GLOW_SQUID, ShadowMonster.createAttributes().build()).put(EntityType.GOAT, Goat.createAttributes().build()).put(EntityType.GUARDIAN, RangedMob.createRangedMobAttributes().build()).put(EntityType.HOGLIN, Hoglin.createAttributes().build()).put(EntityType.HORSE, AbstractHorse.createAttributes().build()).put(EntityType.HUSK, DrownedZombie.createZombieAttributes().build()).put(EntityType.ILLUSIONER, IllusionerEntity.createIllusionerAttributes().build()).put(EntityType.IRON_GOLEM, IronGolemEntity.createAttributes().build()).put(EntityType.LLAMA, Llama.createAttributes().build()).put(EntityType.MAGMA_CUBE, PassiveFlyingMob.createAttributes().build()).put(EntityType.MOOSHROOM, AbstractCow.createAttributes().build()).put(EntityType.MULE, AbstractChestedHorse.createBaseChestedHorseAttributes().build()).put(EntityType.OCELOT, TrustingCreature.createAttributes().build()).put(EntityType.PANDA, Panda.createAttributes().build()).put(EntityType.PARROT, VariantMonster.createAttributes().build()).put(EntityType.PHANTOM, HostileMonster.createAttributes().build()).put(EntityType.PIG, RamMob.createAttributes().build()).put(EntityType.PIGLIN, Piglin.createPiglinAttributes().build()).put(EntityType.PIGLIN_BRUTE, PiglinBruteEntity.createBruteAttributes().build()).put(EntityType.PILLAGER, CrossbowRaider.createAttributes().build()).put(EntityType.PLAYER, PlayerEntity.createAttributes().build()).put(EntityType.POLAR_BEAR, HostileMob.createAttributes().build()).put(EntityType.PUFFERFISH, AbstractBucketFish.createAttributes().build()).put(EntityType.RABBIT, Rabbit.createAttributes().build()).put(EntityType.RAVAGER, RoaringBeast.createAttributes().build()).put(EntityType.SALMON, AbstractBucketFish.createAttributes().build()).put(EntityType.SHEEP, Sheep.createAttributes().build()).put(EntityType.SHULKER, Shulker.createAttributes().build()).put(EntityType.SILVERFISH, AggressiveMob.createSilverfishAttributes().build()).put(EntityType.SKELETON, AbstractAxolotl.createSkeletonAttributes().build()).put(EntityType.SKELETON_HORSE, SkeletonTrapHorse.createAttributes().build()).put(EntityType.SLIME, HostileMonster.createAttributes().build()).put(EntityType.SNOW_GOLEM, SnowGolem.createAttributes().build()).put(EntityType.SPIDER, Zombie.createSpiderAttributes().build()).put(EntityType.SQUID, Squid.createAttributes().build()).put(EntityType.STRAY, AbstractAxolotl.createSkeletonAttributes().build()).put(EntityType.STRIDER, RidingMonster.createAttributes().build()).put(EntityType.TRADER_LLAMA, Llama.createAttributes().build()).put(EntityType.TROPICAL_FISH, AbstractBucketFish.createAttributes().build()).put(EntityType.TURTLE, Turtle.createAttributes().build()).put(EntityType.VEX, SummonedFlyer.createVexAttributes().build()).put(EntityType.VILLAGER, Villager.createAttributes().build()).put(EntityType.VINDICATOR, RaiderMob.createAttributes().build()).put(EntityType.WANDERING_TRADER, MobEntity.createMobAttributes().build()).put(EntityType.WITCH, WitchEntity.createAttributes().build()).put(EntityType.WITHER, WitherBoss.createAttributes().build()).put(EntityType.WITHER_SKELETON, AbstractAxolotl.createSkeletonAttributes().build()).put(EntityType.WOLF, Wolf.createAttributes().build()).put(EntityType.ZOGLIN, Zoglin.createZoglinAttributes().build()).put(EntityType.ZOMBIE, DrownedZombie.createZombieAttributes().build()).put(EntityType.ZOMBIE_HORSE, Creature.createZombieHorseAttributes().build()).put(EntityType.ZOMBIE_VILLAGER, DrownedZombie.createZombieAttributes().build()).put(EntityType.ZOMBIFIED_PIGLIN, ZombieEntity.createAttributes().build()).build();

   /**
    * Returns null for a type that has no entry, as Map.get does. Callers that cannot handle null
    * should check hasSupplier first.
    */
   public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
      return SUPPLIERS.get(type);
   }

   /**
    * Accepts any entity type, not only living ones, so validate can test every registry entry. A
    * type with no entry yields false.
    */
   public static boolean hasSupplier(EntityType<?> type) {
      return SUPPLIERS.containsKey(type);
   }

   /**
    * Only reports: it logs and returns, and it neither adds entries nor stops startup. Types in
    * the MISC category are filtered out first, so a MISC type that lacks attributes is never
    * reported.
    */
   public static void validate() {
      Registries.ENTITY_TYPE.stream().filter((type) -> {
         return type.getCategory() != MobCategory.MISC;
      }).filter((type) -> {
         return !hasSupplier(type);
      }).map(Registries.ENTITY_TYPE::getKey).forEach((key) -> {
         // String.valueOf keeps the message printable even when the registry gives no key for a
         // type.
         Util.logWarning("Entity " + String.valueOf(key) + " has no attributes");
      });
   }
}

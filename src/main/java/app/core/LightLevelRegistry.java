/*
 * Maps blocks, keyed by registry index, to functions that compute an int value from a block state,
 * and records which state properties each block's value depends on. createDefault fills both
 * tables for plants, leaves, water, redstone wire, stems and lily pads. getLightValue passes the
 * mob and position through and returns -1 when no function is registered. getBrightness calls the
 * function with null context and count 0, and otherwise falls back to the map color's lightValue
 * or -1.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class LightLevelRegistry {
   private static final int NO_LIGHT = -1;
   private final IdRegistry<StateValueProvider> evaluators = new IdRegistry<>(32);
   /**
    * Filled only through registerSet; registering the same block again replaces its earlier set.
    */
   private final Map<Block2, Set<StateProperty<?>>> dependencies = Maps.newHashMap();
   public static volatile long maskD;
   public static volatile long maskC;
   public static volatile long maskA;
   public static volatile long maskB;

   // Values kept XOR-encoded; each use decodes them with its key
   static {
      maskB = 6811597780566786218L;
      maskA = 1154527942363665200L;
      maskC = -517944708856779606L;
      maskD = -517944708859875386L;
   }

   public static LightLevelRegistry createDefault() {
      LightLevelRegistry registry = new LightLevelRegistry();
      // The upper half reads the position below it, so both halves of a double plant share one
      // value; without a level and position the result is -1.
      registry.register((s, m, p, f) -> m != null && p != null ? ValueSelectors.getStat(m, s.getValue(TallBlock.HALF) == CaseType.UPPER ? p.below() : p) : -1, Blocks.largeFern, Blocks.tallGrass);
      registry.registerSingle(TallBlock.HALF, Blocks.largeFern, Blocks.tallGrass);
      // Without a level and position this falls back to a table lookup on a decoded constant and
      // 1.0.
      registry.register((s, m, p, f) -> m != null && p != null ? ValueSelectors.getStat(m, p) : LookupTable.lookup(Double.longBitsToDouble(maskB ^ 0x6167a8178f85c0aaL), 1.0), Blocks.grassBlock, Blocks.fern, Blocks.grass, Blocks.pottedFern);
      registry.register((s, m, p, f) -> {
         return NoiseTable.getSeedG();
      }, Blocks.spruceLeaves);
      registry.register((s, m, p, f) -> {
         return NoiseTable.getSeedF();
      }, Blocks.birchLeaves);
      registry.register((s, m, p, f) -> {
         return m != null && p != null ? ValueSelectors.getLevelStat(m, p) : NoiseTable.getSeedH();
      }, Blocks.oakLeaves, Blocks.jungleLeaves, Blocks.acaciaLeaves, Blocks.darkOakLeaves, Blocks.vine);
      registry.register((s, m, p, f) -> {
         return m != null && p != null ? ValueSelectors.getHealthStat(m, p) : -1;
      }, Blocks.water, Blocks.bubbleColumn, Blocks.waterCauldron);
      registry.register((s, m, p, f) -> {
         return RedstoneWire2.getColor(s.getValue(RedstoneWire2.power));
      }, Blocks.redstoneWire);
      registry.registerSingle(RedstoneWire2.power, Blocks.redstoneWire);
      registry.register((s, m, p, f) -> {
         return m != null && p != null ? ValueSelectors.getStat(m, p) : -1;
      }, Blocks.sugarCane);
      registry.register((s, m, p, f) -> {
         return (int)(maskA ^ 0x1005b50bef39942cL);
      }, Blocks.attachedMelonStem, Blocks.attachedPumpkinStem);
      registry.register((s, m, p, f) -> {
         int age = s.getValue(StemBlock.AGE);
         // Packs red, green and blue bytes from the age: red is age*32, green 255-age*8 and blue
         // age*4; at age 7 that gives 224, 199 and 28.
         return age * 32 << 16 | 255 - age * 8 << 8 | age * 4;
      }, Blocks.melonStem, Blocks.pumpkinStem);
      registry.registerSingle(StemBlock.AGE, Blocks.melonStem, Blocks.pumpkinStem);
      registry.register((s, m, p, f) -> {
         // Returns one decoded constant when both a level and a position are given, and another
         // otherwise.
         return m != null && p != null ? (int)(maskD ^ 0xf8cfe4080f3daff6L) : (int)(maskC ^ 0xf8cfe4080f3daff6L);
      }, Blocks.lilyPad);
      return registry;
   }

   public int getBrightness(CachedBlockState state, Level level, BlockPos pos) {
      StateValueProvider selector = this.evaluators.getById(Registries.BLOCK.indexOf(state.getBlock()));
      if (selector != null) {
         // The function gets no mob or position here, so any that need them take their fallback
         // branch.
         return selector.evaluate(state, null, null, 0);
      } else {
         MapColors color = state.getMapColor(level, pos);
         return color != null ? color.lightValue : -1;
      }
   }

   public int getLightValue(CachedBlockState state, @Nullable Mob mob, @Nullable BlockPos pos, int count) {
      StateValueProvider selector = this.evaluators.getById(Registries.BLOCK.indexOf(state.getBlock()));
      return selector == null ? -1 : selector.evaluate(state, mob, pos, count);
   }

   public void register(StateValueProvider selector, Block2... blocks) {
      Block2[] array = blocks;
      int length = blocks.length;

      for(int i = 0; i < length; ++i) {
         Block2 block = array[i];
         // Stored under the block's registry index, the same key that both lookups use.
         this.evaluators.put(selector, Registries.BLOCK.indexOf(block));
      }

   }

   private void registerSet(Set<StateProperty<?>> keys, Block2... blocks) {
      Block2[] array = blocks;
      int length = blocks.length;

      for(int i = 0; i < length; ++i) {
         Block2 block = array[i];
         this.dependencies.put(block, keys);
      }

   }

   private void registerSingle(StateProperty<?> key, Block2... blocks) {
      this.registerSet(ImmutableSet.of(key), blocks);
   }

   public Set<StateProperty<?>> getSetsFor(Block2 block) {
      // A block with no registered properties gets an empty immutable set rather than null.
      return this.dependencies.getOrDefault(block, ImmutableSet.of());
   }
}

/*
 * Reads and writes enchantment entries, each stored as an NBT compound with an id string and a
 * short level, and builds game rules on top of them. Per-item lookups scan the stack's enchantment
 * list. Per-entity lookups take the highest level across the stacks the enchantment collects from
 * the entity. A private visitor walks each registered enchantment on one or more stacks to sum
 * damage bonuses or to run post-attack effects. Enchanting turns the item's enchantability and
 * random draws into a cost, gathers the enchantments whose cost window holds it, then draws
 * weighted picks, removing conflicting candidates before each extra pick.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableFloat;
import org.apache.commons.lang3.mutable.MutableInt;

public class EnchantmentHelper {
   private static final String ID_KEY = "id";
   private static final String LEVEL_KEY = "lvl";

   /**
    * The id goes through String.valueOf, so a null id is stored as the text "null"; the level is
    * cast to short, so values above 32767 wrap.
    */
   public static NbtCompound createEnchantmentTag(@Nullable ResourceLocation id, int level) {
      NbtCompound tag = new NbtCompound();
      tag.setString("id", String.valueOf(id));
      tag.setShort("lvl", (short)level);
      return tag;
   }

   public static void setEnchantmentLevel(NbtCompound tag, int level) {
      tag.setShort("lvl", (short)level);
   }

   /**
    * Read as an int and clamped to 0..255, so a stored -3 reads as 0 and 300 reads as 255.
    */
   public static int getEnchantmentLevel(NbtCompound tag) {
      return MathHelper.clamp(tag.getInt("lvl"), 0, 255);
   }

   @Nullable
   public static ResourceLocation getEnchantmentId(NbtCompound tag) {
      return ResourceLocation.parse(tag.getString("id"));
   }

   @Nullable
   public static ResourceLocation getIdOf(Enchantment enchantment) {
      return Registries.ENCHANTMENT.getKey(enchantment);
   }

   /**
    * Returns the level of the first entry whose id matches and ignores later duplicates; returns 0
    * for an empty stack or when nothing matches.
    */
   public static int getItemLevel(Enchantment enchantment, ItemStack stack) {
      if (stack.isEmpty()) {
         return 0;
      } else {
         ResourceLocation id = getIdOf(enchantment);
         ListTag tags = stack.getEnchantmentTags();

         for(int i = 0; i < tags.size(); ++i) {
            NbtCompound tag = tags.getCompound(i);
            ResourceLocation tagId = getEnchantmentId(tag);
            if (tagId != null && tagId.equals(id)) {
               return getEnchantmentLevel(tag);
            }
         }

         return 0;
      }
   }

   public static Map<Enchantment, Integer> getEnchantmentMap(ItemStack stack) {
      // Enchanted books keep their entries in a separate stored list, which is read through
      // EnchantedBookItem.
      ListTag tags = stack.is(Items.enchantedBook) ? EnchantedBookItem.getEnchantments(stack) : stack.getEnchantmentTags();
      return getEnchantmentMapFromList(tags);
   }

   /**
    * Entries whose id the registry does not know are dropped; a duplicate id overwrites the
    * earlier level but keeps the first insertion position of the LinkedHashMap.
    */
   public static Map<Enchantment, Integer> getEnchantmentMapFromList(ListTag tags) {
      LinkedHashMap map = Maps.newLinkedHashMap();

      for(int i = 0; i < tags.size(); ++i) {
         NbtCompound tag = tags.getCompound(i);
         Registries.ENCHANTMENT.getOptional(getEnchantmentId(tag)).ifPresent((enchantment) -> map.put(enchantment, getEnchantmentLevel(tag)));
      }

      return map;
   }

   /**
    * Rebuilds the tag list from the map and skips null keys. An empty list removes the
    * Enchantments tag. Otherwise the list is stored on regular items, while an enchanted book gets
    * each entry through EnchantedBookItem.addEnchantment instead.
    */
   public static void setEnchantments(Map<Enchantment, Integer> enchantments, ItemStack stack) {
      ListTag tags = new ListTag();
      Iterator iterator = enchantments.entrySet().iterator();

      while(true) {
         while(true) {
            Map.Entry entry;
            Enchantment enchantment;
            int level;
            do {
               if (!iterator.hasNext()) {
                  if (tags.isEmpty()) {
                     stack.removeTag("Enchantments");
                  } else if (!stack.is(Items.enchantedBook)) {
                     stack.getOrCreateTag().put("Enchantments", tags);
                  }

                  return;
               }

               entry = (Map.Entry)iterator.next();
               enchantment = (Enchantment)entry.getKey();
            } while(enchantment == null);

            level = (Integer)entry.getValue();
            tags.add(createEnchantmentTag(getIdOf(enchantment), level));
            if (stack.is(Items.enchantedBook)) {
               EnchantedBookItem.addEnchantment(stack, new EnchantmentInstance(enchantment, level));
            }
         }
      }
   }

   /**
    * Skips empty stacks and entries with an unregistered id, and passes each visited level already
    * clamped to 0..255.
    */
   private static void forEachEnchantment(EnchantmentVisitor visitor, ItemStack stack) {
      if (!stack.isEmpty()) {
         ListTag tags = stack.getEnchantmentTags();

         for(int i = 0; i < tags.size(); ++i) {
            NbtCompound tag = tags.getCompound(i);
            Registries.ENCHANTMENT.getOptional(getEnchantmentId(tag)).ifPresent((enchantment) -> visitor.visit(enchantment, getEnchantmentLevel(tag)));
         }

      }
   }

   private static void forEachEnchantmentInAll(EnchantmentVisitor visitor, Iterable<ItemStack> stacks) {
      Iterator iterator = stacks.iterator();

      while(iterator.hasNext()) {
         ItemStack stack = (ItemStack)iterator.next();
         forEachEnchantment(visitor, stack);
      }

   }

   /**
    * MutableInt lets the lambda add each enchantment's damage bonus across all the stacks.
    */
   public static int sumDamageEnchantments(Iterable<ItemStack> stacks, DamageContext context) {
      MutableInt total = new MutableInt();
      forEachEnchantmentInAll((enchantment, level) -> total.add(enchantment.getDamageBonus(level, context)), stacks);
      return total.intValue();
   }

   /**
    * Same summing pattern as above, but over a single stack and with float mob-damage bonuses.
    */
   public static float sumFloatEnchantments(ItemStack stack, Variant variant) {
      MutableFloat total = new MutableFloat();
      forEachEnchantment((enchantment, level) -> total.add(enchantment.getMobDamageBonus(level, variant)), stack);
      return total.floatValue();
   }

   /**
    * A sweeping level of 0 gives a ratio of 0 without calling SweepingHelper.
    */
   public static float getSweepingDamageRatio(LivingEntity entity) {
      int level = getMaxEnchantmentLevel(Enchantments.SWEEPING, entity);
      return level > 0 ? SweepingHelper.getDamageRatio(level) : 0.0F;
   }

   /**
    * Calls doPostAttack for each enchantment on the user's armor, and for the user's main-hand
    * item when the target is a player.
    */
   public static void applyPostHurtEffects(LivingEntity user, Entity2 target) {
      EnchantmentVisitor visitor = (enchantment, level) -> enchantment.doPostAttack(user, target, level);
      if (user != null) {
         forEachEnchantmentInAll(visitor, user.getArmorItems());
      }

      if (target instanceof PlayerEntity) {
         forEachEnchantment(visitor, user.getMainHandItem());
      }

   }

   /**
    * Calls doPostHurt for armor enchantments, plus the main-hand ones when the user is a player.
    */
   public static void applyPostAttackEffects(LivingEntity user, Entity2 target) {
      EnchantmentVisitor visitor = (enchantment, level) -> enchantment.doPostHurt(user, target, level);
      if (user != null) {
         forEachEnchantmentInAll(visitor, user.getArmorItems());
      }

      if (user instanceof PlayerEntity) {
         forEachEnchantment(visitor, user.getMainHandItem());
      }

   }

   /**
    * Highest level of this enchantment among the stacks collectEquipped returns; for example,
    * levels 2 and 4 give 4, and no match gives 0.
    */
   public static int getMaxEnchantmentLevel(Enchantment enchantment, LivingEntity entity) {
      Iterable stacks = enchantment.collectEquipped(entity).values();
      if (stacks == null) {
         return 0;
      } else {
         int max = 0;

         ItemStack stack;
         for(Iterator iterator = stacks.iterator(); iterator.hasNext(); max = Math.max(max, getItemLevel(enchantment, stack))) {
            stack = (ItemStack)iterator.next();
         }

         return max;
      }
   }

   public static int getFortuneLevel(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.FORTUNE, entity);
   }

   public static int getLootBonusLevel(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.LOOT_BONUS, entity);
   }

   public static int getThornsLevel(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.THORNS, entity);
   }

   public static int getKnockbackLevel(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.KNOCKBACK, entity);
   }

   public static int getLootingLevel(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.LOOTING, entity);
   }

   public static int getSharpnessLevel(ItemStack stack) {
      return getItemLevel(Enchantments.SHARPNESS, stack);
   }

   public static int getEfficiencyLevel(ItemStack stack) {
      return getItemLevel(Enchantments.EFFICIENCY, stack);
   }

   public static int getRespirationLevel(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.RESPIRATION, entity);
   }

   public static boolean hasFireAspect(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.FIRE_ASPECT, entity) > 0;
   }

   public static boolean hasSilkTouch(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.SILK_TOUCH, entity) > 0;
   }

   public static boolean hasFrostWalker(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.FROST_WALKER, entity) > 0;
   }

   public static boolean hasUnbreaking(ItemStack stack) {
      return getItemLevel(Enchantments.UNBREAKING, stack) > 0;
   }

   public static boolean hasMending(ItemStack stack) {
      return getItemLevel(Enchantments.MENDING, stack) > 0;
   }

   public static int getPowerLevel(ItemStack stack) {
      return getItemLevel(Enchantments.POWER, stack);
   }

   public static int getPunchLevel(ItemStack stack) {
      return getItemLevel(Enchantments.PUNCH, stack);
   }

   public static boolean hasInfinity(ItemStack stack) {
      return getItemLevel(Enchantments.INFINITY, stack) > 0;
   }

   @Nullable
   public static Map.Entry<EquipmentSlot, ItemStack> getRandomEnchantment(Enchantment enchantment, LivingEntity entity) {
      return getRandomEnchantmentMatching(enchantment, entity, (stack) -> true);
   }

   /**
    * Keeps equipped entries whose stack is non-empty, carries the enchantment and passes the
    * filter, then picks one uniformly with the entity's random source; returns null when none
    * qualify.
    */
   @Nullable
   public static Map.Entry<EquipmentSlot, ItemStack> getRandomEnchantmentMatching(Enchantment enchantment, LivingEntity entity, Predicate<ItemStack> filter) {
      Map equipped = enchantment.collectEquipped(entity);
      if (equipped.isEmpty()) {
         return null;
      } else {
         List candidates = Lists.newArrayList();
         Iterator iterator = equipped.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ItemStack stack = (ItemStack)entry.getValue();
            if (!stack.isEmpty() && getItemLevel(enchantment, stack) > 0 && filter.test(stack)) {
               candidates.add(entry);
            }
         }

         return candidates.isEmpty() ? null : (Map.Entry)candidates.get(entity.getRandomSource().nextInt(candidates.size()));
      }
   }

   /**
    * Bookshelves are capped at 15, and base is 1..8 plus bookshelves/2 plus 0..bookshelves, which
    * is 8..30 with 15 shelves. Slot 0 gets a third of base (at least 1), slot 1 gets two thirds
    * plus one, and any other slot gets at least twice the shelves. For example, base 20 with 15
    * shelves gives 6, 14 and 30.
    */
   public static int getEnchantmentCost(Random random, int slot, int bookshelves, ItemStack stack) {
      Item item = stack.getItem();
      int enchantability = item.getEnchantmentValue();
      if (enchantability <= 0) {
         return 0;
      } else {
         if (bookshelves > 15) {
            bookshelves = 15;
         }

         int base = random.nextInt(8) + 1 + (bookshelves >> 1) + random.nextInt(bookshelves + 1);
         if (slot == 0) {
            return Math.max(base / 3, 1);
         } else {
            return slot == 1 ? base * 2 / 3 + 1 : Math.max(base, bookshelves * 2);
         }
      }
   }

   /**
    * A plain book is replaced by a new enchanted book that holds the picks as stored entries; any
    * other item is enchanted in place and the same stack is returned.
    */
   public static ItemStack enchantItem(Random random, ItemStack stack, int level, boolean allowTreasure) {
      List selected = selectEnchantments(random, stack, level, allowTreasure);
      boolean isBook = stack.is(Items.book);
      if (isBook) {
         stack = new ItemStack(Items.enchantedBook);
      }

      Iterator iterator = selected.iterator();

      while(iterator.hasNext()) {
         EnchantmentInstance instance = (EnchantmentInstance)iterator.next();
         if (isBook) {
            EnchantedBookItem.addEnchantment(stack, instance);
         } else {
            stack.enchant(instance.enchantment, instance.level);
         }
      }

      return stack;
   }

   public static List<EnchantmentInstance> selectEnchantments(Random random, ItemStack stack, int level, boolean allowTreasure) {
      List<EnchantmentInstance> result = Lists.newArrayList();
      Item item = stack.getItem();
      int enchantability = item.getEnchantmentValue();
      if (enchantability <= 0) {
         return result;
      } else {
         // Adds 1 plus two draws of 0..enchantability/4 each; with enchantability 10 and level 30,
         // the level becomes 31..35.
         level += 1 + random.nextInt(enchantability / 4 + 1) + random.nextInt(enchantability / 4 + 1);
         // The sum of the two floats, minus 1, lies in -1..1 and is centred on 0; it is scaled by
         // a factor read from variationSeed.
         float variation = (random.nextFloat() + random.nextFloat() - 1.0F) * Float.intBitsToFloat((int)(variationSeed ^ 0x22e5ed6d020558c0L));
         // The cost is the level shifted by that fraction of itself, clamped between 1 and a bound
         // read from maxLevelSeed.
         int cost = MathHelper.clamp(Math.round((float)level + (float)level * variation), 1, (int)(maxLevelSeed ^ 0x22e5ed6d020558c0L));
         List<EnchantmentInstance> available = getAvailableEnchantments(cost, stack, allowTreasure);
         if (available.isEmpty()) {
            return result;
         } else {
            // The first pick is always attempted. Each extra round runs while a draw of 0..49 is
            // at most the cost, so a cost of 30 gives a 31/50 chance. Halving the cost after each
            // round makes long chains unlikely.
            WeightedRandoms.getRandomItem(random, available).ifPresent(result::add);

            while(random.nextInt(50) <= cost) {
               if (!result.isEmpty()) {
                  // Candidates that clash with a randomly chosen earlier pick are removed before
                  // the next draw.
                  removeConflicting(available, Util.randomElement(result));
               }

               if (available.isEmpty()) {
                  break;
               }

               WeightedRandoms.getRandomItem(random, available).ifPresent(result::add);
               cost /= 2;
            }

            return result;
         }
      }
   }

   /**
    * Removes each candidate whose enchantment the picked one reports as incompatible, using the
    * iterator so that removal during the walk is allowed.
    */
   public static void removeConflicting(List<EnchantmentInstance> candidates, EnchantmentInstance picked) {
      Iterator iterator = candidates.iterator();

      while(iterator.hasNext()) {
         if (!picked.enchantment.isCompatible(((EnchantmentInstance)iterator.next()).enchantment)) {
            iterator.remove();
         }
      }
   }

   /**
    * Returns true for an empty collection and false as soon as any member reports incompatibility.
    */
   public static boolean isCompatibleWithAll(Collection<Enchantment> enchantments, Enchantment enchantment) {
      Iterator iterator = enchantments.iterator();

      Enchantment other;
      do {
         if (!iterator.hasNext()) {
            return true;
         }

         other = (Enchantment)iterator.next();
      } while(other.isCompatible(enchantment));

      return false;
   }

   /**
    * Walks the whole registry and skips treasure-only entries unless allowed, entries that are not
    * discoverable, and entries whose category can't enchant the item, unless the item is a plain
    * book.
    */
   public static List<EnchantmentInstance> getAvailableEnchantments(int cost, ItemStack stack, boolean allowTreasure) {
      List available = Lists.newArrayList();
      Item item = stack.getItem();
      boolean isBook = stack.is(Items.book);
      Iterator iterator = Registries.ENCHANTMENT.iterator();

      while(true) {
         Enchantment enchantment;
         do {
            do {
               do {
                  if (!iterator.hasNext()) {
                     return available;
                  }

                  enchantment = (Enchantment)iterator.next();
               } while(enchantment.isTreasureOnly() && !allowTreasure);
            } while(!enchantment.isDiscoverable());
         } while(!enchantment.category.canEnchant(item) && !isBook);

         // Goes from the maximum level down to the minimum and keeps only the first level whose
         // enchantability window contains the cost, so each enchantment adds at most one entry.
         for(int level = enchantment.getMaxLevel(); level > enchantment.getMinLevel() - 1; --level) {
            if (cost >= enchantment.getMinEnchantability(level) && cost <= enchantment.getMaxEnchantability(level)) {
               available.add(new EnchantmentInstance(enchantment, level));
               break;
            }
         }
      }
   }

   // XOR-encoded constants used by selectEnchantments
   public static volatile long maxLevelSeed = 2514677021477087039L;
   public static volatile long variationSeed = 2514677020372025690L;

   /**
    * Callback that receives each registered enchantment found on a stack together with its clamped
    * level.
    */
   @FunctionalInterface
   interface EnchantmentVisitor {
      void visit(Enchantment enchantment, int level);
   }
   /**
    * Plain alias of getMaxEnchantmentLevel.
    */
   public static int getEnchantmentLevel(Enchantment enchantment, LivingEntity entity) {
      return getMaxEnchantmentLevel(enchantment, entity);
   }

   public static boolean hasVanishingCurse(ItemStack stack) {
      return getItemLevel(Enchantments.VANISHING_CURSE, stack) > 0;
   }

   public static boolean hasSoulSpeed(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.SOUL_SPEED, entity) > 0;
   }

   public static boolean hasBindingCurse(ItemStack stack) {
      return getItemLevel(Enchantments.BINDING_CURSE, stack) > 0;
   }

   public static int getFireAspectLevel(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.FIRE_ASPECT, entity);
   }

   public static int getDepthStrider(LivingEntity entity) {
      return getMaxEnchantmentLevel(Enchantments.DEPTH_STRIDER, entity);
   }
}

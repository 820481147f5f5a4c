/*
 * Base type for every item. It holds fixed properties copied from a Properties2 builder and gives
 * default behaviour that subclasses override. It also derives values from state: the damage bar's
 * width and colour, the use duration and animation for food, and rarity raised by enchantment. The
 * builder's calls interact, because durability forces a stack size of 1 and rejects a later
 * stacksTo. Several numeric factors are kept encoded in static long fields and decoded by XOR at
 * the point of use.
 */
package app.core;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Item implements ItemLike {
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * byKey returns AIR for any block that has no entry.
	 */
	public static final Map<Block2, Item> ITEMS_BY_KEY = Maps.newHashMap();
	/**
	 * Fixed identifiers, so attribute modifiers built with them keep the same id every run.
	 */
	protected static final UUID BASE_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
	protected static final UUID BASE_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
	public static final int DEFAULT_MAX_STACK_SIZE = 64;
	/**
	 * The same 32 is returned by getUseDuration for food that is not persistent.
	 */
	public static final int USE_DURATION = 32;
	public static final int BAR_WIDTH = 13;
	@Nullable
	protected final CreativeModeTab block;
	private final Rarity rarity;
	private final int maxStackSize;
	private final int maxDamage;
	private final boolean fireResistant;
	@Nullable
	private final Item craftingRemainingItem;
	/**
	 * Filled lazily by getOrCreateDescriptionId from the registry key.
	 */
	@Nullable
	private String descriptionId;
	@Nullable
	private final SpawnSettings foodProperties;

	public static int getId(Item item) {
		// A null item maps to id 0 without touching the registry.
		return item == null ? 0 : Registries.ITEM.getId(item);
	}

	public static Item byId(int idIn) {
		return Registries.ITEM.byId(idIn);
	}

	@Deprecated
	public static Item byKey(Block2 key) {
		return ITEMS_BY_KEY.getOrDefault(key, Items.AIR);
	}

	public Item(Item.Properties2 properties) { 
		this.block = properties.block;
		this.rarity = properties.rarity;
		this.craftingRemainingItem = properties.craftingRemainingItem;
		this.maxDamage = properties.maxDamage;
		this.maxStackSize = properties.maxStackSize;
		this.foodProperties = properties.food;
		this.fireResistant = properties.fireResistant;
		
		// The naming check runs only in debug mode and logs an error without throwing.
		if(DebugFlags.debug) {
  		String s = this.getClass().getSimpleName();
  		if (!s.endsWith("Item")) {
  			LOGGER.error("Item classes should end with Item and {} doesn't.", (Object)s);
  		}
		}

	}

	public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int count) {
	}

	public void onEntityItem(ItemEntity entity) {
	}

	public void verifyTag(NbtCompound tag) {
	}

	public boolean canAttackBlock(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player) {
		return true;
	}

	@Override
	public Item asItem() {
		return this;
	}

	public InteractionResult useOn(WorldRenderContext context) {
		return InteractionResult.PASS;
	}

	public float getDestroySpeed(ItemStack stack, CachedBlockState state) {
		return 1.0F;
	}

	public ActionResult<ItemStack> use(Level level, PlayerEntity player, Hand hand) {
		// Food starts being used only when canEat allows it, which sets the active hand and
		// consumes. Otherwise the use fails, and items that are not food pass.
		if (this.isEdible()) {
			ItemStack itemstack = player.getItemInHand(hand);
			if (player.canEat(this.getFoodProperties().isFireproof())) {
				player.setActiveHand(hand);
				return ActionResult.consume(itemstack);
			} else {
				return ActionResult.fail(itemstack);
			}
		} else {
			return ActionResult.pass(player.getItemInHand(hand));
		}
	}

	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entityLiving) {
		// Only edible items are handed to useStack. Other stacks come back unchanged.
		return this.isEdible() ? entityLiving.useStack(level, stack) : stack;
	}

	public final int getMaxStackSize() {
		return this.maxStackSize;
	}

	public final int getMaxDamage() {
		return this.maxDamage;
	}

	public boolean isArmor() {
		return this instanceof ArmorItem;
	}

	public boolean isDamageableItem() {
		// A maxDamage of 0, the builder default, means the item takes no damage.
		return this.maxDamage > 0;
	}

	public boolean isBarVisible(ItemStack stack) {
		return stack.isDamaged();
	}

	public int getBarWidth(ItemStack stack) {
	   // The bar shrinks linearly as the damage value grows relative to maxDamage. The scale is
	   // decoded from dampingFactor by XOR at each use.
	   return Math.round(Float.intBitsToFloat((int)(dampingFactor ^ 0xbe31842c294522f9L)) - (float)stack.getDamageValue() * Float.intBitsToFloat((int)(dampingFactor ^ 0xbe31842c294522f9L)) / (float)this.maxDamage);
	}

	public int getBarColor(ItemStack stack) {
		// Clamped at 0 so damage beyond maxDamage cannot produce a negative hue.
		float f = Math.max(0.0F, ((float)this.maxDamage - (float)stack.getDamageValue()) / (float)this.maxDamage);
		// f lies between 0 and 1 for non-negative damage and is divided by a decoded constant to
		// give the hue. Saturation and brightness are fixed at full.
		return MathHelper.hsvToRgb(f / Float.intBitsToFloat((int)(scaleFactor ^ 0x41946fa86a5c29b8L)), 1.0F, 1.0F);
	}

	public boolean onStackClicked(ItemStack stack, ItemSlotHandler slot, Priority action, PlayerEntity player) {
		return false;
	}

	public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, ItemSlotHandler slot, Priority action, PlayerEntity player, ItemSource2 access) {
		return false;
	}

	public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		return false;
	}

	public boolean mineBlock(ItemStack stack, Level level, CachedBlockState state, BlockPos pos, LivingEntity entityLiving) {
		return false;
	}

	public boolean isCorrectToolForDrops(CachedBlockState blockIn) {
		return false;
	}

	public InteractionResult interactLivingEntity(ItemStack stack, PlayerEntity playerIn, LivingEntity entityIn, Hand hand) {
		return InteractionResult.PASS;
	}

	public Component getDescription() {
		return new TranslatableText(this.getDescriptionId());
	}

	@Override
	public String toString() {
		// Uses the registry key's path, so the item must be registered before this is called.
		return Registries.ITEM.getKey(this).getPath();
	}

	protected String getOrCreateDescriptionId() {
		// Computes the id once and caches it.
		if (this.descriptionId == null) {
			this.descriptionId = Util.makeDescriptionId("item", Registries.ITEM.getKey(this));
		}

		return this.descriptionId;
	}

	public String getDescriptionId() {
		return this.getOrCreateDescriptionId();
	}

	public String getName(ItemStack stack) {
		return this.getDescriptionId();
	}

	public boolean canBeDepleted() {
		return true;
	}

	@Nullable
	public final Item getCraftingRemainingItem() {
		return this.craftingRemainingItem;
	}

	public boolean hasCraftingRemainingItem() {
		return this.craftingRemainingItem != null;
	}

	public void inventoryTick(ItemStack stack, Level level, Entity2 entityIn, int itemSlot, boolean isSelected) {
	}

	public void onCraftedBy(ItemStack stack, Level level, PlayerEntity playerIn) {
	}

	public boolean isFoil() {
		return false;
	}

	public UseAnimation getUseAnimation(ItemStack stack) {
		// Checks the stack's own item rather than this, so the answer follows the stack.
		return stack.getItem().isEdible() ? UseAnimation.EAT : UseAnimation.NONE;
	}

	public int getUseDuration(ItemStack stack) {
		if (stack.getItem().isEdible()) {
			// Persistent food takes 16 ticks, and other food takes USE_DURATION (32).
			return this.getFoodProperties().isPersistent() ? 16 : 32;
		} else {
			return 0;
		}
	}

	public void releaseUsing(ItemStack stack, Level level, LivingEntity entityLiving, int timeLeft) {
	}

	public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
	}

	public Optional<PiglinMarker> getTooltipImage(ItemStack stack) {
		return Optional.empty();
	}

	public Component getDescriptionComponent(ItemStack stack) {
		return new TranslatableText(this.getName(stack));
	}

	public boolean isValidRepairItem(ItemStack toRepair) {
		return toRepair.isEnchanted();
	}

	public Rarity getRarity(ItemStack stack) {
		// Enchanting raises COMMON and UNCOMMON to RARE and RARE to EPIC. EPIC stays EPIC.
		if (!stack.isEnchanted()) {
			return this.rarity;
		} else {
			switch(this.rarity) {
				case COMMON:
				case UNCOMMON:
					return Rarity.RARE;
				case RARE:
					return Rarity.EPIC;
				case EPIC:
				default:
					return this.rarity;
			}
		}
	}

	public boolean isDamageable(ItemStack stack) {
		// Needs both a stack size of 1 and a positive maxDamage. defaultDurability always makes
		// the first hold.
		return this.getMaxStackSize() == 1 && this.isDamageableItem();
	}

	protected static BlockClipContext getPlayerPOVHitResult(Level level, PlayerEntity player, ClipContext.Fluid clipContext) {
		float xRot = player.getXRot();
	   float yRot = player.getYRot();
	   Vec32 eyePos = player.getEyePosition();
	   // yawCos and yawSin are the yaw-based horizontal direction, and pitchCos and pitchSin are the pitch terms. The
	   // angle factors are decoded from spreadSpeed and spreadOffset.
	   float yawCos = MathHelper.cos(-yRot * Float.intBitsToFloat((int)(spreadSpeed ^ 0x650da35dae21be43L)) - Float.intBitsToFloat((int)(spreadOffset ^ 0x650da35dae21be43L)));
	   float yawSin = MathHelper.sin(-yRot * Float.intBitsToFloat((int)(spreadSpeed ^ 0x650da35dae21be43L)) - Float.intBitsToFloat((int)(spreadOffset ^ 0x650da35dae21be43L)));
	   float pitchCos = -MathHelper.cos(-xRot * Float.intBitsToFloat((int)(spreadSpeed ^ 0x650da35dae21be43L)));
	   float pitchSin = MathHelper.sin(-xRot * Float.intBitsToFloat((int)(spreadSpeed ^ 0x650da35dae21be43L)));
	   // Because yawSin² + yawCos² = 1 and pitchCos² + pitchSin² = 1, (dirX, pitchSin, dirZ) is a
	   // unit vector pointing along the view.
	   float dirX = yawSin * pitchCos;
	   float dirZ = yawCos * pitchCos;
	   // Decoded as a double from all 64 bits, unlike the float factors, which use only the low 32
	   // bits.
	   double reach = Double.longBitsToDouble(outlineScale ^ 0x650da35dae21be43L);
	   Vec32 endPos = eyePos.add((double)dirX * reach, (double)pitchSin * reach, (double)dirZ * reach);
	   // The ray is traced against block outlines, with fluid handling taken from the argument.
	   return level.clip(new ClipContext(eyePos, endPos, ClipContext.Block.OUTLINE, clipContext, player));
	}

	public int getEnchantmentValue() {
		return 0;
	}

	public void fillItemCategory(CreativeModeTab group, DefaultedList<ItemStack> items) {
		// Adds a fresh default stack only for groups that allowedIn accepts.
		if (this.allowedIn(group)) {
			items.add(new ItemStack(this));
		}

	}

	protected boolean allowedIn(CreativeModeTab group) {
		CreativeModeTab block = this.getBlock();
		// SEARCH accepts any item that has a tab. Any other group must be exactly the item's tab.
		return block != null && (group == CreativeModeTab.SEARCH || group == block);
	}

	@Nullable
	public final CreativeModeTab getBlock() {
		return this.block;
	}

	public boolean isValidRepairItem(ItemStack stack, ItemStack other) {
		return false;
	}

	public Multimap<XorValue, AttributeModifier> getAttributeModifiers(EquipmentSlot equipmentSlot) {
		return ImmutableMultimap.of();
	}

	public boolean isEnchantable(ItemStack stack) {
		return false;
	}

   public ItemStack getDefaultInstance() {
      return new ItemStack(this);
   }

   public boolean isEdible() {
      return this.foodProperties != null;
   }

   @Nullable
   public SpawnSettings getFoodProperties() {
      return this.foodProperties;
   }

   public IdentifierHolder getEquipSound() {
      return SoundEvents.ARMOR_EQUIP_GENERIC;
   }

   public IdentifierHolder getEatSound() {
      return SoundEvents.GENERIC_EAT;
   }

   public boolean isFireResistant() {
      return this.fireResistant;
   }

   public boolean canBeHurtBy(DamageContext damageSource) {
      // Only fire damage spares a fire-resistant item, and every other item can be hurt by
      // anything.
      return !this.fireResistant || !damageSource.isFire();
   }

   @Nullable
   public IdentifierHolder getCraftingTemplate() {
      return null;
   }

   public boolean shouldOverrideMultiplayerNbt() {
      return true;
   }

	/**
	 * A mutable builder whose setters return this for chaining. The Item constructor copies its
	 * fields once.
	 */
	public static class Properties2 {
		/**
		 * Stackable items stack to 64 unless stacksTo changes it.
		 */
		public int maxStackSize = 64;
		public int maxDamage;
		@Nullable
		public Item craftingRemainingItem;
		@Nullable
		public CreativeModeTab block;
		public Rarity rarity = Rarity.COMMON;
		@Nullable
		public SpawnSettings food;
		public boolean fireResistant;

		public Item.Properties2 food(SpawnSettings spawnSettings) {
			this.food = spawnSettings;
			return this;
		}

		public Item.Properties2 stacksTo(int maxStackSizeIn) {
			// A stack size is rejected once a durability is set. Call stacksTo before durability or
			// defaultDurability.
			if (this.maxDamage > 0) {
				throw new RuntimeException("Unable to have damage AND stack.");
			} else {
				this.maxStackSize = maxStackSizeIn;
				return this;
			}
		}

		public Item.Properties2 durability(int count) {
			// Only the first durability takes effect, and later calls are ignored.
			return this.maxDamage == 0 ? this.defaultDurability(count) : this;
		}

		/**
		 * Unlike durability, this replaces any earlier value. durability(100).durability(200)
		 * leaves 100, and a later defaultDurability(200) sets it to 200.
		 */
		public Item.Properties2 defaultDurability(int count) {
			this.maxDamage = count;
			// Forces maxStackSize to 1, overwriting any earlier stacksTo call.
			this.maxStackSize = 1;
			return this;
		}

		public Item.Properties2 craftRemainder(Item recipeRemainder) {
			this.craftingRemainingItem = recipeRemainder;
			return this;
		}

		/**
		 * Sets the tab that allowedIn checks.
		 */
		public Item.Properties2 requiredFeature(CreativeModeTab group) {
			this.block = group;
			return this;
		}

		public Item.Properties2 rarity(Rarity rarity) {
			this.rarity = rarity;
			return this;
		}

		public Item.Properties2 fireResistant() {
			this.fireResistant = true;
			return this;
		}
	}

	// Encoded float/double constants, decoded by XOR where they are used
	public static volatile long dampingFactor;
	public static volatile long scaleFactor;
	public static volatile long spreadSpeed;
	public static volatile long spreadOffset;
	public static volatile long outlineScale;
	public static volatile long baseSeed;
	public static volatile long seedSecond;
	public static volatile long seedThird;
	public static volatile long seedFourth;
	public static volatile long seedFifth = -94398598467876241L;

	static {
		// seedFifth is already set from its declaration, since static initializers run in text
		// order. Each encoded field then becomes a seed XORed with one shared mask, and each use
		// XORs it again with its own mask.
		seedFourth = 78051572232093998L;
		seedThird = 2705686496303475936L;
		seedSecond = 2705686494487157006L;
		baseSeed = 7320750213704160981L;
		outlineScale = baseSeed ^ 0x408124d5e7122896L;
		spreadOffset = seedSecond ^ 0x408124d5e7122896L;
		spreadSpeed = seedThird ^ 0x408124d5e7122896L;
		scaleFactor = seedFourth ^ 0x408124d5e7122896L;
		dampingFactor = seedFifth ^ 0x408124d5e7122896L;
	}
}

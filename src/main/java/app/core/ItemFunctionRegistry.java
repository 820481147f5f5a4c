/*
 * Maps item ids to tint functions that take a stack and a mode index and return a color, or -1 for
 * no tint. createRegistry builds the table and registers each lambda under every item it serves.
 * getColor looks up the stack's item and returns -1 when nothing is registered for it. The static
 * key fields are XORed with fixed masks wherever they are read.
 */
package app.core;

public class ItemFunctionRegistry
{

	private static final int       NONE = -1;
	private final IdRegistry<ItemFunction> handlers;
	
	public static volatile long defaultColor,greenMask,redMask,blendKey=4348088017361479760L;

	static
	{
		defaultColor = 1234365629070185634L;
		greenMask = 1234365629061161256L;
		redMask = 1234365629073169960L;
	}

	public static ItemFunctionRegistry createRegistry(final LightLevelRegistry lightReg)
	{
		final ItemFunctionRegistry res = new ItemFunctionRegistry();
		final ItemFunction itemLeather = (stack, mode) -> 
		{
			// Leather items give their dye color only for modes 0 and below; higher modes get
			// NONE.
			if (mode > 0) return NONE;
			return ((DyeableLeatherItem)stack.getItem()).getColor(stack);
		};
		res.register(itemLeather, Items.leatherHelmet,Items.leatherChestplate,Items.leatherLeggings,Items.leatherBoots,Items.leatherHorseArmor);
		final ItemFunction altGrass = (stack, mode) -> LookupTable.lookup(Double.longBitsToDouble(blendKey ^0x3b78303bef6a850L), 1.0);
		res.register(altGrass,Blocks.tallGrass,Blocks.largeFern);
		final ItemFunction fireworksItem = (stack, mode) -> 
		{
			// Only mode 1 is tinted. A missing or empty Colors array yields a fixed default, and a
			// single color is returned as is.
			if (mode != 1) return NONE;
			final NbtCompound nbttagcompound = stack.getTagElement("Explosion");
			final int[] clrs = nbttagcompound != null && nbttagcompound.hasTagOfType("Colors", 11) ? nbttagcompound.getIntArray("Colors") : null;
			if (clrs == null || clrs.length == 0) return (int)(defaultColor ^0x112158ffeb249e28L);
			if (clrs.length == 1) return clrs[0];
			// Several colors are averaged per channel: each channel is summed separately and
			// divided by the count with integer division, e.g. low bytes 10 and 21 give (10 + 21)
			// / 2 = 15.
			int i = 0;
			int j = 0;
			int k = 0;
			for (int i2 = clrs.length, l = 0; l < i2; ++l) {
				final int j2 = clrs[l];
				i += (j2 & (int)(redMask ^ 0x112158ffeb249e28L)) >> 16;
				j += (j2 & (int)(greenMask ^ 0x112158ffeb249e28L)) >> 8;
				k += (j2 & 0xFF) >> 0;
			}
			return i / clrs.length << 16 | j / clrs.length << 8 | k / clrs.length;
		};
		res.register(fireworksItem, Items.fireworkStar);
		final ItemFunction potionItem = (stack, mode) ->
		{
			// Same rule as leather: only modes 0 and below are tinted.
			if (mode > 0) return NONE;
			return PotionUtils.getColor(stack);
		};
		res.register(potionItem, Items.potion,Items.splashPotion,Items.lingeringPotion);
		for (final SpawnEggItem spawneggitem : SpawnEggItem.allEggs())
		{
			// Each egg gets its own lambda that captures that egg, and the mode is passed straight
			// to it.
			final ItemFunction spawnEggColor = (stack, mode) -> spawneggitem.getColor(mode);
			res.register(spawnEggColor, spawneggitem);
		}
		final ItemFunction blocksLuminosity = (stack, mode) -> 
		{
			final CachedBlockState iblockstate = ((PlaceableBlockItem)stack.getItem()).getBlock2().defaultBlockState();
			// The tint comes from lightReg for the block's default state, with the two middle
			// arguments null.
			return lightReg.getLightValue(iblockstate, null, null, mode);
		};
		res.register(blocksLuminosity, Blocks.grassBlock,Blocks.grass,Blocks.fern,Blocks.vine,Blocks.oakLeaves,Blocks.spruceLeaves,Blocks.birchLeaves,Blocks.jungleLeaves,Blocks.acaciaLeaves,Blocks.darkOakLeaves,Blocks.lilyPad);
		final ItemFunction arrowItem = (stack, mode) ->
		{
			// Tipped arrows are tinted only in mode 0; filled maps are tinted in every mode except
			// 0.
			if (mode != 0) return NONE;
			return PotionUtils.getColor(stack);
		};
		res.register(arrowItem, Items.tippedArrow);
		final ItemFunction filledMapItem = (stack, mode) ->
		{
			if (mode == 0) return NONE;
			return MapItem.getColor(stack);
		};
		res.register(filledMapItem, Items.filledMap);
		return res;
	}

	public ItemFunctionRegistry()
	{
		this.handlers = new IdRegistry<>(32);
	}

	public int getColor(final ItemStack stack, final int mode)
	{
		final ItemFunction handler = this.handlers.getById(Registries.ITEM.indexOf(stack.getItem()));
		// Items with no registered handler fall back to -1, the same value as NONE.
		return (handler == null) ? -1 : handler.tint(stack, mode);
	}

	public void register(final ItemFunction handler, final ItemLike... itemIn)
	{
		for (final ItemLike locationItem : itemIn)
			this.handlers.put(handler, Item.getId(locationItem.asItem()));
	}
}

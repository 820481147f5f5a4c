/*
 * Holds a lock code that is compared against an item's custom name. An empty code, as in EMPTY,
 * matches every stack. write and read store the code under LOCK_TAG, and write leaves it out when
 * empty so that read gives back EMPTY.
 */
package app.core;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ItemLock
{
	public static final ItemLock EMPTY = new ItemLock("");
	public final static String LOCK_TAG = "Lock";

	private final String code;

	public ItemLock(String code)
	{
		this.code = code;
	}

	public boolean matches(ItemStack stack)
	{
		return this.code.isEmpty() ||
				(!stack.isEmpty() && stack.hasCustomHoverName() && this.code.equals(stack.getHoverName().getString()));
	}

	public void write(NbtCompound tag)
	{
		if (!this.code.isEmpty())
		{
			tag.setString(LOCK_TAG, this.code);
		}
	}

	public static ItemLock read(NbtCompound tag)
	{
		return tag.hasTagOfType(LOCK_TAG, 8) ? new ItemLock(tag.getString(LOCK_TAG)) : EMPTY;
	}
}

/*
 * An int buffer with a write cursor (position) and a high-water mark (limit) over the indices
 * written so far. put and putAll append at position, while set writes at any index without moving
 * position. Both paths grow the array before writing. clear resets only the counters.
 */
package app.core;

public class GrowableIntArray
{
    private int[] data = null;
    private int position = 0;
    private int limit = 0;
	
	public GrowableIntArray(int initialCapacity)
	{
		data = new int[initialCapacity];
	}
	
	public void put(int val)
	{
		// ensureCapacity takes the index about to be written, not a size.
		this.ensureCapacity(this.position);
		this.data[this.position] = val;
		position = position + 1;
		if (this.limit < this.position)
			this.limit = this.position;
	}
	
	public void set(int pos, int val)
	{
		this.ensureCapacity(pos);
		this.data[pos] = val;
		if (this.limit < pos + 1)
			this.limit = pos + 1;
	}
	
	public void setPosition(int newPos)
	{
		this.position = newPos;
	}
	
	public void putAll(int[] val)
	{
		// The check covers the last index this call will write.
		this.ensureCapacity(this.position + val.length - 1);
		
		for(int i : val)
		{
			this.data[this.position] = i;
			position = position + 1;
		}
		
		if (this.limit < this.position)
			this.limit = this.position;
	}
	
	private void ensureCapacity(int newPos)
	{
		if (newPos < this.data.length)
			return;
		
		// Holding index newPos needs newPos + 1 slots, and that count is passed on for rounding.
		int sizeNeeded = MathHelper.smallestEncompassingPowerOfTwo(newPos + 1); 
		int[] data_new = new int[sizeNeeded];
		
		System.arraycopy( this.data, 0, data_new, 0, this.data.length );
		
		this.data = data_new;
	}
	
	public int get(int pos)
	{
		return this.data[pos];
	}
	
	public int[] getData()
	{
		// Returns the backing array itself, which can be longer than limit and is replaced
		// whenever the buffer grows.
		return this.data;
	}
	
	public void clear()
	{
		// Old values stay in data and are still visible through get and getData.
		this.position = 0;
		this.limit = 0;
	}
	
	public int getLimit()
	{
		return this.limit;
	}
	
	public int getPosition()
	{
		return this.position;
	}
	
	public int[] toArray()
	{
		// Copies exactly limit values, dropping unused capacity.
		int[] a = new int[this.limit];
		System.arraycopy( this.data, 0, a, 0, a.length );
		return a;
	}
	
	@Override
	public String toString()
	{
		return "position: " + this.position + ", limit: " + this.limit + ", capacity: " + this.data.length; 
	}
}

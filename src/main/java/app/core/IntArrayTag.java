/*
 * Stores a mutable int array as a tag with id 11 and element type 3, also usable as a list of
 * IntTag. The serialized form is a length int followed by that many ints, which write produces and
 * the three TYPE readers consume. load charges the accounter before allocating, parse grows its
 * buffer only as ints actually arrive, and skip jumps over the payload. Inserts and removals
 * replace the array, while set and setIfInt overwrite it in place.
 */
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class IntArrayTag extends AbstractTagList<IntTag>
{
  private static final int MAX_LENGTH = 192;
  public static final TagType<IntArrayTag> TYPE = new TagType.AbstractTagType<IntArrayTag>()
  {
    @Override
    public IntArrayTag load(DataInput input, int depth, NbtAccounter accounter) throws IOException
    {
      // Charges 192 up front plus 32 per element, e.g. 10 ints charge 192 + 320 = 512, before the
      // array is allocated.
      accounter.accountBytes(192L);
      int length = input.readInt();
      accounter.accountBytes(32L * (long)length);
      int[] array = new int[length];

      for (int j = 0; j < length; ++j)
      {
        array[j] = input.readInt();
      }

      return new IntArrayTag(array);
    }

    @Override
    public ChunkVisitor.Result parse(DataInput input, ChunkVisitor visitor) throws IOException
    {
      int length = input.readInt();
      int[] array = readInts(input, length);
      return visitor.visitIntArray(array);
    }

    @Override
    public void skip(DataInput input) throws IOException
    {
      // Each int is 4 bytes, so a length of 5 skips 20 bytes.
      input.skipBytes(input.readInt() * 4);
    }

    @Override
    public String getName()
    {
      return "INT[]";
    }

    @Override
    public String getPrettyName()
    {
      return "TAG_Int_Array";
    }
  };
  private int[] values;

  public IntArrayTag(int[] values)
  {
    this.values = values;
  }

  public IntArrayTag(List<Integer> list)
  {
    this(toIntArray(list));
  }

  private static int[] readInts(DataInput input, int length) throws IOException
  {
    // The capacity starts at min(length, 1024) and doubles, capped at length, e.g. 3000 goes 1024,
    // 2048, 3000. Memory grows only with data actually read.
    int[] array = new int[Math.min(length, 1024)];
    int count = 0;

    while (count < length)
    {
      if (count == array.length)
      {
        array = Arrays.copyOf(array, (int)Math.min((long)length, (long)array.length * 2L));
      }

      array[count++] = input.readInt();
    }

    return array;
  }

  private static int[] toIntArray(List<Integer> list)
  {
    int[] array = new int[list.size()];

    for (int i = 0; i < list.size(); ++i)
    {
      Integer integer = list.get(i);
      // Null list entries are stored as 0.
      array[i] = integer == null ? 0 : integer;
    }

    return array;
  }

  /**
   * Write the actual data contents of the tag, implemented in NBT extension classes
   */
  @Override
  public void write(DataOutput output) throws IOException
  {
    output.writeInt(this.values.length);
    int[] array = this.values;
    int length = array.length;

    for (int j = 0; j < length; ++j)
    {
      int value = array[j];
      output.writeInt(value);
    }
  }

  @Override
  public byte getId()
  {
    return 11;
  }

  @Override
  public TagType<IntArrayTag> getType()
  {
    return TYPE;
  }

  @Override
  public String toString()
  {
    return this.asString();
  }

  @Override
  public IntArrayTag copy()
  {
    int[] array = new int[this.values.length];
    // The copy gets its own array, so later edits to either tag do not affect the other.
    System.arraycopy(this.values, 0, array, 0, this.values.length);
    return new IntArrayTag(array);
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other)
    {
      return true;
    }
    else
    {
      return !(other instanceof IntArrayTag) ? false : Arrays.equals(this.values, ((IntArrayTag)other).values);
    }
  }

  @Override
  public int hashCode()
  {
    // Hashes by content, consistent with equals.
    return Arrays.hashCode(this.values);
  }

  public int[] getValues()
  {
    // Returns the backing array itself, so writes to it change this tag.
    return this.values;
  }

  @Override
  public void accept(Visitor visitor)
  {
    visitor.visit(this);
  }

  @Override
  public int size()
  {
    return this.values.length;
  }

  @Override
  public IntTag get(int index)
  {
    return IntTag.of(this.values[index]);
  }

  @Override
  public IntTag set(int index, IntTag tag)
  {
    int previous = this.values[index];
    this.values[index] = tag.asInt();
    // Returns the value that was replaced.
    return IntTag.of(previous);
  }

  @Override
  public void add(int index, IntTag tag)
  {
    // ArrayUtils.add returns a new array with the value inserted at index, shifting later elements
    // right.
    this.values = ArrayUtils.add(this.values, index, tag.asInt());
  }

  @Override
  public boolean setIfInt(int index, Tag tag)
  {
    // Any AbstractValue is accepted and converted through asInt; other tags leave the array
    // untouched and return false.
    if (tag instanceof AbstractValue)
    {
      this.values[index] = ((AbstractValue)tag).asInt();
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  public boolean insertIfInt(int index, Tag tag)
  {
    if (tag instanceof AbstractValue)
    {
      this.values = ArrayUtils.add(this.values, index, ((AbstractValue)tag).asInt());
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  public IntTag remove(int index)
  {
    int previous = this.values[index];
    // Builds a new array without that index and returns the removed value.
    this.values = ArrayUtils.remove(this.values, index);
    return IntTag.of(previous);
  }

  @Override
  public byte getTypeId()
  {
    return 3;
  }

  @Override
  public void clear()
  {
    // Leaves an empty array rather than null, so size and write still work.
    this.values = new int[0];
  }

  @Override
  public ChunkVisitor.Result toPacked(ChunkVisitor visitor)
  {
    return visitor.visitIntArray(this.values);
  }
}

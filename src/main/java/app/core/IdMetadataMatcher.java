/*
 * Holds a block id and an optional list of metadata values. Both matches methods reject on a
 * different id first, then pass the metadata test to ArrayMatchers.containsInt. addDataValue grows
 * the list only when one already exists, skipping negative values and duplicates.
 */
package app.core;

public class IdMetadataMatcher
{
  private int blockId = -1;
  private int[] dataValues = null;

  public IdMetadataMatcher(int id)
  {
    this.blockId = id;
  }

  public IdMetadataMatcher(int id, int metadata)
  {
    this.blockId = id;

    // A negative metadata leaves dataValues null.
    if (metadata >= 0)
    {
      this.dataValues = new int[] {metadata};
    }
  }

  public IdMetadataMatcher(int id, int[] metadatas)
  {
    this.blockId = id;
    // The given array is kept as is, not copied.
    this.dataValues = metadatas;
  }

  public int getBlockId()
  {
    return this.blockId;
  }

  public int[] getDataValues()
  {
    return this.dataValues;
  }

  public boolean matches(CachedBlockState chunkCache)
  {
    // The cached state's getLightValue is what gets compared with blockId here.
    if (chunkCache.getLightValue() != this.blockId)
    {
      return false;
    }
    else
    {
      return ArrayMatchers.containsInt(chunkCache.getMetadata(), this.dataValues);
    }
  }

  public boolean matches(int blockId, int metadata)
  {
    if (blockId != this.blockId)
    {
      return false;
    }
    else
    {
      return ArrayMatchers.containsInt(metadata, this.dataValues);
    }
  }

  public void addDataValue(int value)
  {
    // With no list yet, the value is ignored rather than starting one.
    if (this.dataValues != null)
    {
      if (value >= 0)
      {
        for (int i = 0; i < this.dataValues.length; ++i)
        {
          if (this.dataValues[i] == value)
          {
            return;
          }
        }

        this.dataValues = Feature2.append(this.dataValues, value);
      }
    }
  }

  public void addDataValues(int[] values)
  {
    for (int i = 0; i < values.length; ++i)
    {
      this.addDataValue(values[i]);
    }
  }

  @Override
  public String toString()
  {
    return this.blockId + ":" + Feature2.arrayToString(this.dataValues);
  }
}

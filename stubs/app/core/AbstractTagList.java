// Stand-in for the base game's base of list-like NBT tags (host class, not rebuilt).
package app.core;

import java.util.AbstractList;

/** A list of tags that is itself a tag. The list tags name their typed add/set differently; every name is kept. */
public abstract class AbstractTagList<T extends Tag> extends AbstractList<T> implements Tag {
   @Override public abstract T set(int index, T tag);
   @Override public abstract void add(int index, T tag);
   @Override public abstract T remove(int index);

   public boolean trySet(int index, Tag tag) { return false; }
   public boolean tryAdd(int index, Tag tag) { return false; }
   public boolean setAt(int index, Tag tag) { return trySet(index, tag); }
   public boolean insertAt(int index, Tag tag) { return tryAdd(index, tag); }
   public boolean setIfInt(int index, Tag tag) { return trySet(index, tag); }
   public boolean insertIfInt(int index, Tag tag) { return tryAdd(index, tag); }

   public byte getElementType() { return 0; }
   public byte getListTypeId() { return getElementType(); }
   public byte getTypeId() { return getElementType(); }

   @Override public int size() { return 0; }
   @Override public int getSize() { return size(); }
}

/*
 * Holds an ordered list of tags that all share one element type id, where 0 means no type has been
 * set yet. The TYPE object reads a list from binary input as a type byte, a count and then each
 * element; it can also stream the list to a ChunkVisitor without building it, or skip it. write
 * emits the same layout. Adding and setting go through isCompatible, which fixes the type on the
 * first accepted tag and rejects mismatches, while remove and clear reset the type once the list
 * is empty. The typed getters return a default value instead of throwing when the index is out of
 * range or the element has a different type.
 */
package app.core;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public class ListTag extends AbstractTagList<Tag> {
   private static final int SERIAL_ID = 296;
   public static final TagType<ListTag> TYPE = new TagType.AbstractTagType<ListTag>() {
      @Override
      public ListTag load(DataInput pInput, int pDepth, NbtAccounter pAccounter) throws IOException {
         // The list's own cost is charged to the accounter before anything else is read.
         pAccounter.accountBytes(296L);
         // Each nested element loads with pDepth + 1, so lists nested more than 512 deep are
         // refused.
         if (pDepth > 512) {
            throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
         } else {
            byte b0 = pInput.readByte();
            int i = pInput.readInt();
            // A type of 0 is accepted only for an empty list, because there is no element reader
            // for it.
            if (b0 == 0 && i > 0) {
               throw new RuntimeException("Missing type on ListTag");
            } else {
               // Charges 32 bytes per announced element before allocating room for them.
               pAccounter.accountBytes(32L * (long)i);
               TagType<?> tagtype = TagTypes.getById(b0);
               List<Tag> list = Lists.newArrayListWithCapacity(i);

               for(int j = 0; j < i; ++j) {
                  list.add(tagtype.load(pInput, pDepth + 1, pAccounter));
               }

               return new ListTag(list, b0);
            }
         }
      }

      @Override
      public ChunkVisitor.Result parse(DataInput pInput, ChunkVisitor pNbtUtils) throws IOException {
         TagType<?> tagtype = TagTypes.getById(pInput.readByte());
         int i = pInput.readInt();
         // HALT stops the whole walk at once. BREAK skips all i elements unread and closes the
         // list with visitEnd.
         switch(pNbtUtils.visitList(tagtype, i)) {
         case HALT:
            return ChunkVisitor.Result.HALT;
         case BREAK:
            tagtype.skip(pInput, i);
            return pNbtUtils.visitEnd();
         default:
            int j;
            label52:
            for(j = 0; j < i; ++j) {
               switch(pNbtUtils.visitElement(tagtype, j)) {
               case HALT:
                  return ChunkVisitor.Result.HALT;
               case BREAK:
                  tagtype.skip(pInput);
                  break label52;
               case SKIP:
                  tagtype.skip(pInput);
                  break;
               default:
                  switch(tagtype.parse(pInput, pNbtUtils)) {
                  case HALT:
                     return ChunkVisitor.Result.HALT;
                  case BREAK:
                     break label52;
                  }
               }
            }

            // skip the elements that were not visited
            int k = i - 1 - j;
            // Worked count: with i = 5 and a break at j = 2, element 2 is already consumed, so
            // elements 3 and 4 remain and k = 5 - 1 - 2 = 2. A loop that runs to the end leaves j
            // = i, so k = -1 and nothing is skipped.
            if (k > 0) {
               tagtype.skip(pInput, k);
            }

            return pNbtUtils.visitEnd();
         }
      }

      @Override
      public void skip(DataInput pInput) throws IOException {
         // Reads the element type and the count from the input, then skips that many elements of
         // that type.
         TagTypes.getById(pInput.readByte()).skip(pInput, pInput.readInt());
      }

      @Override
      public String getName() {
         return "LIST";
      }

      @Override
      public String getPrettyName() {
         return "TAG_List";
      }
   };
   private final List<Tag> items;
   /**
    * Not final, because adding a tag, removing the last tag, clearing and writing all change it.
    */
   private byte elementType;

   public ListTag(List<Tag> pItems, byte pType) {
      this.items = pItems;
      this.elementType = pType;
   }

   public ListTag() {
      this(Lists.newArrayList(), (byte)0);
   }

   @Override
   public void write(DataOutput pOutput) throws IOException {
      // Recomputes the type from the first item before writing, so the written header matches what
      // the list holds.
      if (this.items.isEmpty()) {
         this.elementType = 0;
      } else {
         this.elementType = this.items.get(0).getId();
      }

      pOutput.writeByte(this.elementType);
      pOutput.writeInt(this.items.size());

      for(Tag tag : this.items) {
         tag.write(pOutput);
      }

   }

   @Override
   public byte getId() {
      return 9;
   }

   @Override
   public TagType<ListTag> getType() {
      return TYPE;
   }

   @Override
   public String toString() {
      return this.getAsString();
   }

   /**
    * Resets the type to 0 once the list is empty, so the next added tag can set a new type.
    */
   private void clearTypeIfEmpty() {
      if (this.items.isEmpty()) {
         this.elementType = 0;
      }

   }

   @Override
   public Tag remove(int pIndex) {
      Tag removed =  this.items.remove(pIndex);
      clearTypeIfEmpty();
      return removed;
   }

   @Override
   public boolean isEmpty() {
      return this.items.isEmpty();
   }

   /**
    * The typed getters return a fresh default for a bad index or a type mismatch. The NbtCompound
    * returned here is not part of this list.
    */
   public NbtCompound getCompound(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 10) {
            return (NbtCompound)tag;
         }
      }

      return new NbtCompound();
   }

   public ListTag getList(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 9) {
            return (ListTag)tag;
         }
      }

      return new ListTag();
   }

   public short getShort(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 2) {
            return ((ShortTag)tag).getAsShort();
         }
      }

      return 0;
   }

   public int getInt(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 3) {
            return ((IntTag)tag).getAsInt();
         }
      }

      return 0;
   }

   public int[] getIntArray(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 11) {
            return ((IntArrayTag)tag).getValues();
         }
      }

      return new int[0];
   }

   public long[] getLongArray(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 12) {
            return ((LongArrayTag)tag).getData();
         }
      }

      return new long[0];
   }

   public double getDouble(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 6) {
            return ((DoubleTag)tag).asDouble();
         }
      }

      return 0.0D;
   }

   public float getFloat(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         if (tag.getId() == 5) {
            return ((FloatTag)tag).asFloat();
         }
      }

      return 0.0F;
   }

   public String getString(int pIndex) {
      if (pIndex >= 0 && pIndex < this.items.size()) {
         Tag tag = this.items.get(pIndex);
         // A string tag gives its text. Any other tag gives its toString, and an index out of
         // range gives "".
         return tag.getId() == 8 ? tag.getAsString() : tag.toString();
      } else {
         return "";
      }
   }

   @Override
   public int size() {
      return this.items.size();
   }

   @Override
   public Tag get(int pIndex) {
      return this.items.get(pIndex);
   }

   @Override
   public Tag set(int pIndex, Tag pTag) {
      // get runs first, so a bad index throws before the type check. The old tag is captured so it
      // can be returned.
      Tag tag = this.get(pIndex);
      if (!this.trySet(pIndex, pTag)) {
         throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", pTag.getId(), this.elementType));
      } else {
         return tag;
      }
   }

   @Override
   public void add(int pIndex, Tag pTag) {
      if (!this.tryAdd(pIndex, pTag)) {
         throw new UnsupportedOperationException(String.format("Trying to add tag of type %d to list of %d", pTag.getId(), this.elementType));
      }
   }

   @Override
   public boolean trySet(int i, Tag tag) {
      if (this.isCompatible(tag)) {
         this.items.set(i, tag);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean tryAdd(int i, Tag tag) {
      if (this.isCompatible(tag)) {
         this.items.add(i, tag);
         return true;
      } else {
         return false;
      }
   }

   // an empty list takes the type of the first tag added to it
   private boolean isCompatible(Tag tag) {
      // Id 0 is never accepted. Example: an empty list given an IntTag (id 3) becomes a list of
      // type 3, and a later FloatTag (id 5) is then rejected.
      if (tag.getId() == 0) {
         return false;
      } else if (this.elementType == 0) {
         this.elementType = tag.getId();
         return true;
      } else {
         return this.elementType == tag.getId();
      }
   }

   @Override
   public ListTag copy() {
      // Elements of a value type are shared as they are; any other element is deep-copied through
      // Tag::copy. Lists.newArrayList makes the lazy transform run.
      Iterable<Tag> iterable = TagTypes.getById(this.elementType).isValue() ? this.items : Iterables.transform(this.items, Tag::copy);
      List<Tag> list = Lists.newArrayList(iterable);
      return new ListTag(list, this.elementType);
   }

   @Override
   public boolean equals(Object pOther) {
      if (this == pOther) {
         return true;
      } else {
         // Equality and hashCode depend only on the items, not on the stored element type.
         return pOther instanceof ListTag && Objects.equals(this.items, ((ListTag)pOther).items);
      }
   }

   @Override
   public int hashCode() {
      return this.items.hashCode();
   }

   @Override
   public void accept(Visitor pVisitor) {
      pVisitor.visit(this);
   }

   @Override
   public byte getElementType() {
      return this.elementType;
   }

   @Override
   public void clear() {
      this.items.clear();
      this.elementType = 0;
   }

   @Override
   public ChunkVisitor.Result walk(ChunkVisitor pVisitor) {
      ChunkVisitor.Result result;
      // Walks the list already in memory. Unlike parse, nothing needs skipping, so SKIP just moves
      // to the next element and BREAK closes the list at once.
      switch(pVisitor.visitList(TagTypes.getById(this.elementType), this.items.size())) {
      case HALT:
         return ChunkVisitor.Result.HALT;
      case BREAK:
         return pVisitor.visitEnd();
      default:
         for(int i = 0; i < this.items.size(); ++i) {
            Tag tag = this.items.get(i);
            switch(pVisitor.visitElement(tag.getType(), i)) {
            case HALT:
               return ChunkVisitor.Result.HALT;
            case BREAK:
               return pVisitor.visitEnd();
            case SKIP:
               break;
            default:
               switch(tag.walk(pVisitor)) {
               case HALT:
                  return ChunkVisitor.Result.HALT;
               case BREAK:
                  return pVisitor.visitEnd();
               }
            }
         }

         result = pVisitor.visitEnd();
      }

      return result;
   }
}

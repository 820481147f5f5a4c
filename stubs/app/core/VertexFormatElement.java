// Stand-in for the base game's vertex format element (host class, not rebuilt): an index, a component type, a usage and a count; sets up no buffer state.
package app.core;

public class VertexFormatElement {
   private final int index;
   private final VertexFormatElement.Type type;
   private final VertexFormatElement.Usage usage;
   private final int count;

   public VertexFormatElement(int index, VertexFormatElement.Type type, VertexFormatElement.Usage usage, int count) {
      this.index = index;
      this.type = type;
      this.usage = usage;
      this.count = count;
   }

   public int getIndex() {
      return this.index;
   }

   public VertexFormatElement.Type getType() {
      return this.type;
   }

   public VertexFormatElement.Usage getUsage() {
      return this.usage;
   }

   public int getCount() {
      return this.count;
   }

   /** Size in bytes: the component size times the count. */
   public int getSize() {
      return this.type.getSize() * this.count;
   }

   /** The attribute slot this element uses as the format's element number {@code position}. */
   public int getAttributeIndex(int position) {
      return position;
   }

   public void setupBufferState(int attribute, long offset, int stride) {
   }

   public void clearBufferState(int attribute) {
   }

   public enum Type {
      FLOAT(4),
      UBYTE(1),
      BYTE(1),
      USHORT(2),
      SHORT(2),
      UINT(4),
      INT(4);

      private final int size;

      Type(int size) {
         this.size = size;
      }

      public int getSize() {
         return this.size;
      }
   }

   public enum Usage {
      POSITION,
      NORMAL,
      COLOR,
      UV,
      PADDING,
      GENERIC
   }
}

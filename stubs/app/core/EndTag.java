// Stand-in for the base game's NBT end marker tag (host class, not rebuilt).
package app.core;

import java.io.DataInput;
import java.io.DataOutput;

public class EndTag implements Tag {
   public static final EndTag INSTANCE = new EndTag();
   public static final TagType<EndTag> TYPE = new TagType<EndTag>() {
      // Ignores the accounter, while the base game's reader charges it 64 bits for each end tag.
      @Override public EndTag readPayload(DataInput input, int depth, NbtAccounter accounter) { return INSTANCE; }
      @Override public String getName() { return "END"; }
      @Override public String getPrettyName() { return "TAG_End"; }
      @Override public boolean isValue() { return true; }
   };

   private EndTag() {}

   @Override public void write(DataOutput output) {}
   @Override public byte getId() { return TAG_END; }
   @Override public TagType<EndTag> getType() { return TYPE; }
   @Override public EndTag copy() { return this; }
   @Override public void accept(Visitor visitor) { visitor.visit(this); }
   @Override public String toString() { return "END"; }
}

// Stand-in for the base game's recipe book settings sent with the recipe list packet (ListUpdate): per book, whether it is open and filtering (host class, not rebuilt).
package app.core;

public class UpdateContext {
   private final boolean[] flags;

   public UpdateContext() { this(new boolean[8]); }

   private UpdateContext(boolean[] flags) { this.flags = flags; }

   /** Book i's open flag is 2*i, its filtering flag 2*i+1. */
   public boolean isOpen(RecipeBookCategory book) { return this.flags[book.ordinal() * 2]; }

   public void setOpen(RecipeBookCategory book, boolean open) { this.flags[book.ordinal() * 2] = open; }

   public boolean isFiltering(RecipeBookCategory book) { return this.flags[book.ordinal() * 2 + 1]; }

   public void setFiltering(RecipeBookCategory book, boolean filtering) { this.flags[book.ordinal() * 2 + 1] = filtering; }

   public static UpdateContext read(FriendlyByteBuf buf) {
      boolean[] flags = new boolean[8];
      for (int i = 0; i < flags.length; i++) flags[i] = buf.readBoolean();
      return new UpdateContext(flags);
   }

   public void write(FriendlyByteBuf buf) {
      for (boolean flag : this.flags) buf.writeBoolean(flag);
   }
}

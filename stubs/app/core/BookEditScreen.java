// Stand-in for the base game's book-and-quill editing screen (host class, not rebuilt): keeps the book, draws nothing.
package app.core;

public class BookEditScreen extends Screen {
   private final PlayerEntity owner;
   private final ItemStack book;
   private final Hand hand;

   public BookEditScreen(PlayerEntity owner, ItemStack book, Hand hand) {
      super(CommonComponents.EMPTY);
      this.owner = owner;
      this.book = book;
      this.hand = hand;
   }
}

/*
 * Decorates a pack title with its source: passthrough returns it unchanged, and named wraps it in
 * a gray pack.nameAndSource text with the source label.
 */
package app.core;

public interface PackSource {
   PackSource DEFAULT = passthrough();
   PackSource BUILT_IN = named("pack.source.builtin");
   PackSource WORLD = named("pack.source.world");
   PackSource SERVER = named("pack.source.server");

   Component decorate(Component title);

   static PackSource passthrough() {
      return title -> title;
   }

   static PackSource named(String key) {
      Component component = new TranslatableText(key);
      // The label is built once per named call and reused for every title.
      return name -> new TranslatableText("pack.nameAndSource", name, component).withStyle(ChatFormatting.GRAY);
   }
}

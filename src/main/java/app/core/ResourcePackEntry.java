/*
 * Describes one resource pack as a named entry: a supplier that opens the pack, title,
 * description, icon info, list position, required and pinned flags, and source. load opens the
 * pack once to read its metadata, closes it, and hands the data to a factory. It returns null if
 * the metadata is missing or reading fails. Entries are equal by name alone. InsertPosition places
 * a new entry in an ordered list so that it does not land inside a run of pinned entries at the
 * chosen end.
 */
package app.core;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ResourcePackEntry implements AutoCloseable {
   private static final Logger LOGGER = LogManager.getLogger();
   private final String name;
   private final Supplier<ResourcePack> resources;
   private final Component title;
   private final Component description;
   private final Icon info;
   private final InsertPosition position;
   private final boolean required;
   private final boolean pinned;
   private final PackSource source;

   @Nullable
   public static ResourcePackEntry load(String pName, boolean pRequired, Supplier<ResourcePack> pResourcePack, ResourcePackEntry.PackFactory pPackConstructor, InsertPosition pPriority, PackSource pPackSource) {
      // The outer try catches IOException from opening the pack, reading its metadata or closing
      // it, and turns each into a warning and null.
      try {
         // The pack opened here is closed as soon as the metadata has been read; the entry keeps
         // only the supplier, so openPack can reopen it later.
         try (ResourcePack resourcePack = pResourcePack.get()) {
            ValueHolder metadata = resourcePack.getMetadata(ValueHolder.EMPTY);
            if (metadata != null) {
               // The title comes from the opened pack's own name, not from pName.
               return pPackConstructor.create(pName, new LiteralText2(resourcePack.getName()), pRequired, pResourcePack, metadata, pPriority, pPackSource);
            }

            LOGGER.warn("Couldn't find pack meta for pack {}", (Object) pName);
         }

         return null;
      } catch (IOException ioexception) {
         LOGGER.warn("Couldn't get pack info for: {}", (Object) ioexception.toString());
         return null;
      }
   }

   public ResourcePackEntry(String pName, boolean pRequired, Supplier<ResourcePack> pResourcesSupplier, Component pRawTitle, Component pRawDescription, Icon pCompatibility, InsertPosition pRawTextPosition, boolean pIsPinned, PackSource pPackSource) {
      // One specific pack name overrides the arguments: its title becomes ClientBrand.NAME, and it
      // is forced to be required, pinned, and placed at TOP.
      boolean flag = pName.equals("file/prostocraft");
      this.name = pName;
      this.resources = pResourcesSupplier;
      this.title = flag ? new LiteralText2(ClientBrand.NAME) : pRawTitle;
      this.description = pRawDescription;
      this.info = pCompatibility;
      this.required = flag || pRequired;
      this.position = flag ? InsertPosition.TOP : pRawTextPosition;
      this.pinned = flag || pIsPinned;
      this.source = pPackSource;
   }

   public ResourcePackEntry(String pName, Component pRawTitle, boolean pRequired, Supplier<ResourcePack> pResourcesSupplier, ValueHolder pInfo, Namespace pType, InsertPosition pRawTextPosition, PackSource pPackSource) {
      // Description and icon info are derived from the metadata; pinned is false here unless the
      // special name above forces it.
      this(pName, pRequired, pResourcesSupplier, pRawTitle, pInfo.getComponent(), Icon.fromMetadata(pInfo, pType), pRawTextPosition, false, pPackSource);
   }

   public Component getTitle() {
      return this.title;
   }

   public Component getDescription() {
      return this.description;
   }

   public Component toChatComponent(boolean pIsEnabled) {
      // Gives the source-decorated name in square brackets, green when enabled and red otherwise.
      // Clicking inserts the escaped name, and hovering shows the title and description on two
      // lines.
      return ComponentUtils.squareBracketed(this.source.decorate(new LiteralText2(this.name))).withStyle((UnaryOperator<TextStyle>) (style) -> {
         return style.withColorOrFormat(pIsEnabled ? ChatFormatting.GREEN : ChatFormatting.RED).withInsertion(StringArgumentType.escapeIfRequired(this.name)).withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, (new LiteralText2("")).append(this.title).appendText("\n").append(this.description)));
      });
   }

   public Icon getInfo() {
      return this.info;
   }

   /**
    * Each call asks the supplier again; the returned pack is closeable, as load's
    * try-with-resources shows, and closing it is left to the caller.
    */
   public ResourcePack openPack() {
      return this.resources.get();
   }

   public String getName() {
      return this.name;
   }

   public boolean isRequired() {
      return this.required;
   }

   public boolean isPinned() {
      return this.pinned;
   }

   public InsertPosition getPosition() {
      return this.position;
   }

   public PackSource getSource() {
      return this.source;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ResourcePackEntry)) {
         return false;
      } else {
         ResourcePackEntry entry = (ResourcePackEntry)other;
         return this.name.equals(entry.name);
      }
   }

   @Override
   public int hashCode() {
      return this.name.hashCode();
   }

   @Override
   public void close() {
   }

   @FunctionalInterface
   public interface PackFactory {
      @Nullable
      ResourcePackEntry create(String pName, Component pRawTitle, boolean pRequired, Supplier<ResourcePack> pResourcesSupplier, ValueHolder pInfo, InsertPosition pRawTextPosition, PackSource pPackSource);
   }

   public static enum InsertPosition {
      TOP,
      BOTTOM;

      /**
       * A pinned target scans from the opposite end to this. The scan skips entries that are
       * pinned at this position and inserts just past them; the index used is returned. Example:
       * TOP, not pinned, list [a, b, c] where only c is pinned TOP; the scan from the end stops at
       * b (index 1), so the target is inserted at index 2, before c.
       */
      public <T> int insertInto(List<T> pItems, T pTarget, Function<T, ResourcePackEntry> pExtractor, boolean pIsPinned) {
         InsertPosition position = pIsPinned ? this.opposite() : this;
         int i;
         if (position == BOTTOM) {
             for (i = 0; i < pItems.size(); ++i) {
               ResourcePackEntry entry = pExtractor.apply(pItems.get(i));
               if (!entry.isPinned() || entry.getPosition() != this) {
                  break;
               }
            }

            // If every entry is pinned at this position, i equals the size and the target is
            // appended; an empty list gives index 0.
            pItems.add(i, pTarget);
            return i;
         } else {
            for (i = pItems.size() - 1; i >= 0; --i) {
               ResourcePackEntry entry = pExtractor.apply(pItems.get(i));
               if (!entry.isPinned() || entry.getPosition() != this) {
                  break;
               }
            }

            // If every entry is pinned at this position, i ends at -1 and the target goes to index
            // 0; an empty list also gives 0.
            pItems.add(i + 1, pTarget);
            return i + 1;
         }
      }

      public InsertPosition opposite() {
         return this == TOP ? BOTTOM : TOP;
      }
   }
}

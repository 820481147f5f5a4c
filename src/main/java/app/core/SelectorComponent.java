/*
 * Text component holding an entity selector pattern that is parsed once in the constructor; a
 * pattern that fails to parse is logged and kept with a null selector. find resolves the sender
 * component into a separator and joins the display names of the matched entities with it. It
 * returns empty text when there is no source or no selector. newInstance and copyStyled rebuild
 * the component from pattern and sender, so each copy parses the pattern again.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Optional;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SelectorComponent extends BaseComponent implements TargetFinder {
   private static final Logger LOGGER = LogManager.getLogger();
   private final String pattern;
   @Nullable
   private final EntitySelector selector;
   protected final Optional<Component> sender;

   public SelectorComponent(String pattern, Optional<Component> sender) {
      this.pattern = pattern;
      this.sender = sender;
      EntitySelector entitySelector;
      try {
         EntitySelectorParser parser = new EntitySelectorParser(new StringReader(pattern));
         entitySelector = parser.parse();
      } catch (CommandSyntaxException e) {
         // The parse error is not rethrown, so a bad pattern still yields a usable component that
         // renders as empty text.
         LOGGER.warn("Invalid selector component: {}: {}", pattern, e.getMessage());
         entitySelector = null;
      }

      this.selector = entitySelector;
   }

   public String getPattern() {
      return this.pattern;
   }

   @Nullable
   public EntitySelector getSelector() {
      return this.selector;
   }

   public Optional<Component> getSender() {
      return this.sender;
   }

   @Override
   public MutableText find(@Nullable CommandSource source, @Nullable Entity2 entity, int i) throws CommandSyntaxException {
      if (source != null && this.selector != null) {
         Optional separator = ComponentUtils.resolveOptional(source, this.sender, entity, i);
         return ComponentUtils.joinWithOptionalSeparator(this.selector.findEntities(source), separator, Entity2::getDisplayName);
      }
      return new LiteralText2("");
   }

   @Override
   public String getPatternText() {
      return this.pattern;
   }

   @Override
   public SelectorComponent newInstance() {
      return new SelectorComponent(this.pattern, this.sender);
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof SelectorComponent)) {
         return false;
      } else {
         SelectorComponent other = (SelectorComponent)object;
         // Equality needs the same pattern plus whatever the superclass compares; sender and
         // selector are not compared here.
         return this.pattern.equals(other.pattern) && super.equals(object);
      }
   }

   @Override
   public String toString() {
      return "SelectorComponent{pattern='" + this.pattern + "', siblings=" + this.siblings + ", style=" + this.getStyle() + "}";
   }

   @Override
   public MutableText copyStyled() {
      return this.newInstance();
   }
}

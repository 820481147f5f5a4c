/*
 * Abstract base for text components that hold a style and an ordered list of child components,
 * leaving each subclass only to supply an empty instance of itself through newInstance. copy and
 * plainCopy both start from that instance: copy adds the siblings and style, while plainCopy
 * returns it bare. getFormattedText caches the result of the current StyleFormatter and reuses it
 * until a different formatter instance is active.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

public abstract class BaseComponent implements MutableText {
	protected final List<Component> siblings = Lists.newArrayList();
   /**
    * Holds the last output of StyleFormatter.format and is valid only while cachedStyleKey matches
    * the active formatter.
    */
   private Text cachedText = Text.EMPTY;
   @Nullable
   private StyleFormatter cachedStyleKey;
   private TextStyle style = TextStyle.EMPTY;

   @Override
   public MutableText appendSibling(Component text) {
      this.siblings.add(text);
      return this;
   }

   @Override
   public String getContents() {
      return "";
   }

   @Override
   public List<Component> getSiblings() {
      return this.siblings;
   }

   @Override
   public MutableText setStyle(TextStyle text) {
      this.style = text;
      return this;
   }

   @Override
   public TextStyle getStyle() {
      return this.style;
   }

   /**
    * Must return a fresh instance of the concrete subclass with no siblings and the default style.
    */
   public abstract BaseComponent newInstance();

   @Override
   public final MutableText copy() {
	   final BaseComponent component = newInstance();
	   // The new list holds the same sibling objects, so a change made inside a sibling shows
	   // through both components.
	   component.siblings.addAll(siblings);
	   component.setStyle(style);
	   return component;
   }

   @Override
   public Text getFormattedText() {
      StyleFormatter styleFormatter = StyleFormatter.getInstance();
      // Re-format only when the active formatter instance changed
      if (this.cachedStyleKey != styleFormatter) {
         this.cachedText = styleFormatter.format(this);
         this.cachedStyleKey = styleFormatter;
      }

      return this.cachedText;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof BaseComponent)) {
         return false;
      } else {
    	 BaseComponent textComponent = (BaseComponent)obj;
         // Equality compares only siblings and style, so two different subclasses with equal lists
         // and style count as equal.
         return this.siblings.equals(textComponent.siblings) && Objects.equals(this.getStyle(), textComponent.getStyle());
      }
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.getStyle(), this.siblings);
   }

   @Override
   public String toString() {
      return "BaseComponent{style=" + this.style + ", siblings=" + this.siblings + '}';
   }

   @Override
   public MutableText plainCopy() {
      // Unlike copy, this keeps neither the siblings nor the style.
      return newInstance();
   }

}

/*
 * Text component that looks up a translation key in the current Language and splits the result at
 * its %s, %n$s and %% specifiers into literal pieces and arguments. The split is cached and
 * rebuilt only when Language.getInstance returns a different object, and the lookup methods walk
 * the cached list in order. find returns a new instance with Component arguments resolved.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

public class TranslatableText extends BaseComponent implements TargetFinder {
   private static final Object[] EMPTY_ARGS = new Object[0];
   private static final TextLookup PERCENT = TextLookup.of("%");
   private static final TextLookup NULL_TEXT = TextLookup.of("null");
   private final String key;
   private final Object[] args;
   @Nullable
   private Language cachedLanguage;
   private List<TextLookup> decomposed = ImmutableList.of();
   private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

   public TranslatableText(String key) {
      this.key = key;
      this.args = EMPTY_ARGS;
   }

   public TranslatableText(String key, Object... args) {
      this.key = key;
      this.args = args;
   }

   private void decompose() {
      Language languagemap = Language.getInstance();
      // Compares by identity, so a different language instance forces a fresh split, and the same
      // instance reuses the cached list.
      if (languagemap != this.cachedLanguage) {
         this.cachedLanguage = languagemap;
         String s = languagemap.translate(this.key);

         try {
         	com.google.common.collect.ImmutableList.Builder<TextLookup> immutablelist$builder = ImmutableList.builder();
            this.decomposeFormat(s, immutablelist$builder::add);
            this.decomposed = immutablelist$builder.build();
         } catch (ParsingException e) {
            // A translation that fails to parse is shown as one literal piece holding the whole
            // translated string.
            this.decomposed = ImmutableList.of(TextLookup.of(s));
         }
      }

   }

   private void decomposeFormat(String text, Consumer<TextLookup> consumer) {
      Matcher matcher = FORMAT_PATTERN.matcher(text);

      try {
         int j = 0;

         int i;
         int k;
         // Each pass searches from the end of the previous match, so the text between specifiers
         // becomes a literal piece. Example with args [A, B] and the text "Hi %s, %2$s%%": "Hi "
         // is literal, %s takes arg 0 and j becomes 1, ", " is literal, %2$s takes arg 1 without
         // changing j, and %% gives one percent sign.
         for(i = 0; matcher.find(i); i = k) {
            int l = matcher.start();
            k = matcher.end();
            if (l > i) {
               String s = text.substring(i, l);
               // 37 is the char code of '%'. A percent sign that is not followed by an index, a
               // letter, '%' or the end of the text never matches the pattern, ends up in a
               // literal piece and fails the parse.
               if (s.indexOf(37) != -1) {
                  throw new IllegalArgumentException();
               }

               consumer.accept(TextLookup.of(s));
            }

            String s1 = matcher.group(2);
            String s2 = text.substring(l, k);
            // Only the exact two characters "%%" become a percent sign; an indexed form such as
            // "%1$%" goes to the else branch and is rejected.
            if ("%".equals(s1) && "%%".equals(s2)) {
               consumer.accept(PERCENT);
            } else {
               if (!"s".equals(s1)) {
                  // Any other letter, or a '%' at the very end of the text (where group 2 is
                  // empty), is reported as unsupported.
                  throw new ParsingException(this, "Unsupported format: '" + s2 + "'");
               }
               String s3 = matcher.group(1);
               // Explicit indices are 1-based and do not advance j; an index past the last
               // argument emits nothing.
               int i1 = s3 != null ? Integer.parseInt(s3) - 1 : j++;
               if (i1 < this.args.length) {
                  consumer.accept(this.getArg(i1));
               }
            }
         }

         if (i < text.length()) {
            String s4 = text.substring(i);
            if (s4.indexOf(37) != -1) {
               throw new IllegalArgumentException();
            }

            consumer.accept(TextLookup.of(s4));
         }

      } catch (IllegalArgumentException illegalargumentexception) {
         // Integer.parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
         // so an oversized index also ends up as a ParsingException here.
         throw new ParsingException(this, illegalargumentexception);
      }
   }

   private TextLookup getArg(int index) {
      if (index >= this.args.length) {
         throw new ParsingException(this, index);
      } else {
         Object object = this.args[index];
         if (object instanceof Component) {
            return (Component)object;
         } else {
            // Component arguments keep their own structure; a null argument prints as "null" and
            // anything else uses toString.
            return object == null ? NULL_TEXT : TextLookup.of(object.toString());
         }
      }
   }

   @Override
   public TranslatableText newInstance() {
      return new TranslatableText(this.key, this.args);
   }

   @Override
   public <T> Optional<T> findInStyle(TextLookup.ContextLookup<T> lookup, TextStyle style) {
      this.decompose();

      // Returns the first result that is present, in piece order, so later pieces are not visited
      // once one matches.
      for(TextLookup part : this.decomposed) {
         Optional<T> optional = part.lookupWithContext(lookup, style);
         if (optional.isPresent()) {
            return optional;
         }
      }

      return Optional.empty();
   }

   @Override
   public <T> Optional<T> findPart(TextLookup.Lookup<T> lookup) {
      this.decompose();

      for(TextLookup part : this.decomposed) {
         Optional<T> optional = part.lookup(lookup);
         if (optional.isPresent()) {
            return optional;
         }
      }

      return Optional.empty();
   }

   @Override
   public MutableText find(@Nullable CommandSource source, @Nullable Entity2 entity, int depth) throws CommandSyntaxException {
      Object[] aobject = new Object[this.args.length];

      for(int i = 0; i < aobject.length; ++i) {
         Object object = this.args[i];
         if (object instanceof Component) {
            // Only Component arguments are resolved with the given source, entity and depth; other
            // values carry over unchanged.
            aobject[i] = ComponentUtils.resolveComponent(source, (Component)object, entity, depth);
         } else {
            aobject[i] = object;
         }
      }

      return new TranslatableText(this.key, aobject);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (!(obj instanceof TranslatableText)) {
         return false;
      } else {
         TranslatableText other = (TranslatableText)obj;
         return Arrays.equals(this.args, other.args) && this.key.equals(other.key) && super.equals(obj);
      }
   }

   @Override
   public int hashCode() {
      int i = super.hashCode();
      i = 31 * i + this.key.hashCode();
      i = 31 * i + Arrays.hashCode(this.args);
      return i;
   }

   @Override
   public String toString() {
      return "TranslatableComponent{key='" + this.key + '\'' + ", args=" + Arrays.toString(this.args) + ", siblings=" + this.siblings + ", style=" + this.getStyle() + '}';
   }

   public String getKey() {
      return this.key;
   }

   public Object[] getArgs() {
      return this.args;
   }

   @Override
   public MutableText copyForDisplay() {
      return this.newInstance();
   }
}

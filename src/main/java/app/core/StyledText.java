/*
 * Flattens styled text into one plain string plus a parallel list with one style per UTF-16 char.
 * It can then cut any range of that string back into runs of equal style. The factory walks the
 * lookup's styled pieces, appends each code point, and repeats its style once for each char the
 * code point uses. split uses these aligned indices to group neighbouring chars, and can build the
 * runs in mirrored order using the char mapper.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import it.unimi.dsi.fastutil.ints.Int2IntFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.UnaryOperator;

public class StyledText {
   private final String text;
   /**
    * Indexed by char position in text; a supplementary code point takes two entries.
    */
   private final List<TextStyle> segments;
   private final Int2IntFunction charMapper;

   private StyledText(String text, List<TextStyle> segments, Int2IntFunction charMapper) {
      this.text = text;
      this.segments = ImmutableList.copyOf(segments);
      this.charMapper = charMapper;
   }

   public String getText() {
      return this.text;
   }

   public List<Text> split(int start, int length, boolean reversed) {
      // A zero length returns an empty immutable list without touching segments.
      if (length == 0) {
         return ImmutableList.of();
      } else {
         List<Text> list = Lists.newArrayList();
         TextStyle textstyle = this.segments.get(start);
         int i = start;

         // A run ends each time the style changes from the previous char. For example, styles A A
         // B over "xxy" with start 0 and length 3 give "xx" in A, then "y" in B.
         for(int j = 1; j < length; ++j) {
            int k = start + j;
            TextStyle textstyle1 = this.segments.get(k);
            if (!textstyle1.equals(textstyle)) {
               String s = this.text.substring(i, k);
               list.add(reversed ? Text.ofContainingMapped(s, textstyle, this.charMapper) : Text.ofMatching(s, textstyle));
               textstyle = textstyle1;
               i = k;
            }
         }

         // Emits the last run, which the loop leaves open.
         if (i < start + length) {
            String s1 = this.text.substring(i, start + length);
            list.add(reversed ? Text.ofContainingMapped(s1, textstyle, this.charMapper) : Text.ofMatching(s1, textstyle));
         }

         // In reversed mode the runs are built with the char mapper, and their order is flipped as
         // well.
         return reversed ? Lists.reverse(list) : list;
      }
   }

   public static StyledText of(TextLookup lookup) {
      return of(lookup, (codePoint) -> {
         // The identity mappers leave both the code points and the final string unchanged.
         return codePoint;
      }, (string) -> {
         return string;
      });
   }

   public static StyledText of(TextLookup lookup, Int2IntFunction charMapper, UnaryOperator<String> textMapper) {
      StringBuilder stringbuilder = new StringBuilder();
      List<TextStyle> list = Lists.newArrayList();
      lookup.visit((style, string) -> {
         TextDecomposer.iterateFormatted(string, style, (index, charStyle, codePoint) -> {
            stringbuilder.appendCodePoint(codePoint);
            int i = Character.charCount(codePoint);

            for(int j = 0; j < i; ++j) {
               list.add(charStyle);
            }

            return true;
         });
         // Returning an empty Optional tells the lookup to go on visiting pieces.
         return Optional.empty();
      }, TextStyle.EMPTY);
      // Styles are recorded against the unmapped string, so they stay aligned with text only while
      // textMapper keeps its length.
      return new StyledText(textMapper.apply(stringbuilder.toString()), list, charMapper);
   }
}

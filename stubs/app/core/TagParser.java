// Stand-in for the base game's text (SNBT) tag parser (host class, not rebuilt).
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;

/** Reads tags written as text: {key:value,...}, [a,b], [B;..], [I;..], [L;..], quoted or bare strings, numbers with b/s/l/f/d suffixes. */
public class TagParser {
   private final StringReader reader;

   public TagParser(StringReader reader) { this.reader = reader; }

   public static NbtCompound parseTag(String text) throws CommandSyntaxException {
      return new TagParser(new StringReader(text)).readSingleStruct();
   }

   private CommandSyntaxException error(String message) {
      return new SimpleCommandExceptionType((com.mojang.brigadier.Message) () -> message).createWithContext(reader);
   }

   private void skipWhitespace() { while (reader.canRead() && Character.isWhitespace(reader.peek())) reader.skip(); }

   private void expect(char c) throws CommandSyntaxException {
      skipWhitespace();
      if (!reader.canRead() || reader.peek() != c) throw error("Expected '" + c + "'");
      reader.skip();
   }

   NbtCompound readSingleStruct() throws CommandSyntaxException {
      NbtCompound tag = readStruct();
      skipWhitespace();
      if (reader.canRead()) throw error("Unexpected trailing data");
      return tag;
   }

   public NbtCompound readStruct() throws CommandSyntaxException {
      expect('{');
      NbtCompound tag = new NbtCompound();
      skipWhitespace();
      while (reader.canRead() && reader.peek() != '}') {
         String key = readKey();
         expect(':');
         tag.put(key, readValue());
         if (!hasElementSeparator()) break;
      }
      expect('}');
      return tag;
   }


   public Tag readValue() throws CommandSyntaxException {
      skipWhitespace();
      if (!reader.canRead()) throw error("Expected value");
      char c = reader.peek();
      if (c == '{') return readStruct();
      if (c == '[') return readList();
      return readTypedValue();
   }

   private String readKey() throws CommandSyntaxException {
      skipWhitespace();
      if (!reader.canRead()) throw error("Expected key");
      String key = (reader.peek() == '"' || reader.peek() == '\'') ? readQuoted() : reader.readUnquotedString();
      if (key.isEmpty()) throw error("Expected key");
      return key;
   }

   private String readQuoted() throws CommandSyntaxException {
      char quote = reader.read();
      StringBuilder sb = new StringBuilder();
      boolean escaped = false;
      while (reader.canRead()) {
         char c = reader.read();
         // Keeps any character that follows a backslash, while the Brigadier reader the game uses
         // throws on escapes other than a backslash or the closing quote.
         if (escaped) { sb.append(c); escaped = false; }
         else if (c == '\\') escaped = true;
         else if (c == quote) return sb.toString();
         else sb.append(c);
      }
      throw error("Unclosed quoted string");
   }

   private Tag readTypedValue() throws CommandSyntaxException {
      skipWhitespace();
      if (reader.peek() == '"' || reader.peek() == '\'') return StringTag.of(readQuoted());
      String s = reader.readUnquotedString();
      if (s.isEmpty()) throw error("Expected value");
      return type(s);
   }

   private Tag type(String s) {
      try {
         char last = Character.toLowerCase(s.charAt(s.length() - 1));
         String body = s.substring(0, s.length() - 1);
         // Java's parsers read the body, so forms such as 01b, NaNf or Infinityd become numbers
         // here; the game's suffix patterns leave them as strings.
         switch (last) {
            case 'b': return ByteTag.valueOf(Byte.parseByte(body));
            case 's': return ShortTag.of(Short.parseShort(body));
            case 'l': return LongTag.valueOf(Long.parseLong(body));
            case 'f': return FloatTag.valueOf(Float.parseFloat(body));
            case 'd': return DoubleTag.of(Double.parseDouble(body));
            default: break;
         }
         if (s.matches("[-+]?(?:0|[1-9][0-9]*)")) return IntTag.of(Integer.parseInt(s));
         // Matches case-sensitively, so 1.5E3 stays a string here; the game's pattern ignores case
         // and gives a double.
         if (s.matches("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?")) return DoubleTag.of(Double.parseDouble(s));
      } catch (NumberFormatException ignored) {
      }
      if ("true".equalsIgnoreCase(s)) return ByteTag.fromBoolean(true);
      if ("false".equalsIgnoreCase(s)) return ByteTag.fromBoolean(false);
      return StringTag.of(s);
   }

   private Tag readList() throws CommandSyntaxException {
      expect('[');
      if (reader.canRead(2) && reader.peek(1) == ';' && "BIL".indexOf(reader.peek()) >= 0) {
         char kind = reader.read();
         reader.skip();
         List<Tag> values = readElements();
         switch (kind) {
            case 'B': {
               byte[] a = new byte[values.size()];
               // Converts any numeric element and throws ClassCastException on any other; the game
               // rejects every element whose type differs from the array's.
               for (int i = 0; i < a.length; i++) a[i] = ((AbstractValue)values.get(i)).asByte();
               return new ByteArrayTag(a);
            }
            case 'I': {
               int[] a = new int[values.size()];
               for (int i = 0; i < a.length; i++) a[i] = ((AbstractValue)values.get(i)).asInt();
               return new IntArrayTag(a);
            }
            default: {
               long[] a = new long[values.size()];
               for (int i = 0; i < a.length; i++) a[i] = ((AbstractValue)values.get(i)).asLong();
               return new LongArrayTag(a);
            }
         }
      }
      ListTag list = new ListTag();
      for (Tag t : readElements()) list.add(list.size(), t);
      return list;
   }

   private List<Tag> readElements() throws CommandSyntaxException {
      List<Tag> values = new ArrayList<>();
      skipWhitespace();
      while (reader.canRead() && reader.peek() != ']') {
         values.add(readValue());
         if (!hasElementSeparator()) break;
      }
      expect(']');
      return values;
   }

   private boolean hasElementSeparator() {
      skipWhitespace();
      if (reader.canRead() && reader.peek() == ',') {
         reader.skip();
         skipWhitespace();
         return true;
      }
      return false;
   }
}

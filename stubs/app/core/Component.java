// Stand-in for the base game's chat/text component (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.Optional;

public interface Component extends TextLookup, com.mojang.brigadier.Message {
   TextStyle getStyle();

   String getContents();

   List<Component> getSiblings();

   MutableText plainCopy();

   MutableText copy();

   Text getFormattedText();

   default <T> Optional<T> findInStyle(TextLookup.ContextLookup<T> lookup, TextStyle style) {
      return this.visitSelf(lookup, style);
   }

   default <T> Optional<T> findPart(TextLookup.Lookup<T> lookup) {
      return this.visitSelf(lookup);
   }

   default <T> Optional<T> visitSelf(TextLookup.ContextLookup<T> lookup, TextStyle style) {
      return lookup.lookup(style, this.getContents());
   }

   default <T> Optional<T> visitSelf(TextLookup.Lookup<T> lookup) {
      return lookup.lookup(this.getContents());
   }

   default MutableText copyStyled() { return this.copy(); }

   default String getPatternText() { return this.getContents(); }

   @Override
   default <T> Optional<T> lookup(TextLookup.Lookup<T> lookup) {
      Optional<T> found = this.findPart(lookup);
      if (found.isPresent()) return found;
      for (Component sibling : this.getSiblings()) {
         Optional<T> o = sibling.lookup(lookup);
         if (o.isPresent()) return o;
      }
      return Optional.empty();
   }

   @Override
   default <T> Optional<T> lookupWithContext(TextLookup.ContextLookup<T> lookup, TextStyle style) {
      TextStyle merged = this.getStyle().mergeWith(style);
      Optional<T> found = this.findInStyle(lookup, merged);
      if (found.isPresent()) return found;
      for (Component sibling : this.getSiblings()) {
         Optional<T> o = sibling.lookupWithContext(lookup, merged);
         if (o.isPresent()) return o;
      }
      return Optional.empty();
   }

   @Override
   default String getString() {
      StringBuilder sb = new StringBuilder();
      this.lookup(s -> { sb.append(s); return Optional.empty(); });
      return sb.toString();
   }

   default String getString(int maxLength) {
      String s = getString();
      return s.length() > maxLength ? s.substring(0, maxLength) : s;
   }

   default Text asSequence() { return StyleFormatter.getInstance().format(this); }

   default MutableText copyForDisplay() { return this.copy(); }

   default Text toTooltipLine() { return this.asSequence(); }

   default MutableText toMutable() { return this.copy(); }

   Component DONE = new TranslatableText("gui.done");
   Component CANCEL = new TranslatableText("gui.cancel");
   Serializer SERIALIZER = new Serializer();
   Serializer serializer = SERIALIZER;

   static TextLookup ofContext(String text, TextStyle style) { return TextLookup.ofContext(text, style); }

   static MutableText literal(String text) { return new LiteralText2(text); }

   static MutableText translatable(String key, Object... args) { return new TranslatableText(key, args); }

   static MutableText empty() { return new LiteralText2(""); }

   /** Writes a component as JSON ({"text"}, {"translate","with"}, "extra" siblings) and reads it back. */
   class Serializer implements com.google.gson.JsonSerializer<Component>, com.google.gson.JsonDeserializer<MutableText> {
      private static final com.google.gson.Gson GSON = new com.google.gson.Gson();
      private static final TextStyle.Serializer STYLE = new TextStyle.Serializer();

      public static com.google.gson.JsonElement toJsonTree(Component component) {
         // No style keys are written here, so a styled component loses its style on the way to
         // JSON, though fromJson reads them back; the game's serializer writes them.
         com.google.gson.JsonObject json = new com.google.gson.JsonObject();
         if (component instanceof TranslatableText) {
            TranslatableText t = (TranslatableText)component;
            json.addProperty("translate", t.getKey());
            if (t.getArgs() != null && t.getArgs().length > 0) {
               com.google.gson.JsonArray with = new com.google.gson.JsonArray();
               for (Object arg : t.getArgs()) {
                  if (arg instanceof Component) with.add(toJsonTree((Component)arg)); else with.add(String.valueOf(arg));
               }
               json.add("with", with);
            }
         } else {
            // Every component but a translatable one is written as plain text here; the game's
            // serializer gives score, selector, keybind and nbt contents their own keys.
            json.addProperty("text", component.getContents());
         }
         if (!component.getSiblings().isEmpty()) {
            com.google.gson.JsonArray extra = new com.google.gson.JsonArray();
            for (Component sibling : component.getSiblings()) extra.add(toJsonTree(sibling));
            json.add("extra", extra);
         }
         return json;
      }

      public static String toJson(Component component) { return GSON.toJson(toJsonTree(component)); }

      public static MutableText fromJson(com.google.gson.JsonElement json) {
         if (json == null || json.isJsonNull()) return null;
         if (json.isJsonPrimitive()) return new LiteralText2(json.getAsString());
         if (json.isJsonArray()) {
            MutableText text = null;
            for (com.google.gson.JsonElement e : json.getAsJsonArray()) {
               MutableText part = fromJson(e);
               if (text == null) text = part; else text.appendSibling(part);
            }
            return text;
         }
         com.google.gson.JsonObject obj = json.getAsJsonObject();
         MutableText text;
         if (obj.has("translate")) {
            String key = obj.get("translate").getAsString();
            if (obj.has("with")) {
               com.google.gson.JsonArray with = obj.getAsJsonArray("with");
               Object[] args = new Object[with.size()];
               for (int i = 0; i < args.length; i++) {
                  com.google.gson.JsonElement e = with.get(i);
                  args[i] = e.isJsonPrimitive() ? e.getAsString() : fromJson(e);
               }
               text = new TranslatableText(key, args);
            } else {
               text = new TranslatableText(key);
            }
         } else {
            // An object with neither translate nor text becomes an empty literal here, where the
            // game's serializer throws a JsonParseException.
            text = new LiteralText2(obj.has("text") ? obj.get("text").getAsString() : "");
         }
         if (obj.has("extra")) {
            for (com.google.gson.JsonElement e : obj.getAsJsonArray("extra")) text.appendSibling(fromJson(e));
         }
         // The style keys (colour, bold, ..., the client's "frames" and "image") are read by the style's serializer.
         TextStyle style = STYLE.deserialize(obj, TextStyle.class, null);
         if (style != null && !style.equals(TextStyle.EMPTY)) text.setStyle(style);
         return text;
      }

      public static MutableText fromJson(String json) {
         if (json == null || json.isEmpty()) return null;
         return fromJson(com.google.gson.JsonParser.parseString(json));
      }

      public static String convert(String json) { return toJson(fromJson(json)); }

      public static String serialize(Component component) { return toJson(component); }

      public static MutableText deserialize(String json) { return fromJson(json); }

      @Override
      public com.google.gson.JsonElement serialize(Component src, java.lang.reflect.Type type, com.google.gson.JsonSerializationContext context) { return toJsonTree(src); }

      @Override
      public MutableText deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type type, com.google.gson.JsonDeserializationContext context) { return fromJson(json); }
   }

   /** The gson adapter the callers register for components. */
   class ComponentSerializer extends Serializer {}
}

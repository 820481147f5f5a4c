// Stand-in for the client's cosmetics service (a server, not rebuilt): serves on this machine the cosmetics and emotions a run or a test gives it, and keeps each player's emotion slots as set.
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * The service CosmeticsService talks to (its javadoc lists the paths). The client reaches it
 * through the setting "app.cosmetics.url" = {@link #base()}. Answers that carry cosmetics are
 * written in the format MultiFileArchive reads. Each player (requester) starts with the emotions
 * given and keeps the slots it sets or clears: the next /emotions answer shows them. Playing an
 * emotion the player has is answered with nothing (404 for one it has not) and kept in
 * {@link #requests}, like every request.
 *
 * <p>For a run, {@link #main} serves a folder: players/NAME/* (a player's cosmetics.json and
 * files), cosmetic/TYPE/ID/* (one cosmetic), emotions/* (emotions.json and files), files/SHA1,
 * sounds/NAME.
 */
public class CosmeticsServer extends ApiServer {
   private final Map<String, byte[]> players = new ConcurrentHashMap<>();
   private final Map<String, byte[]> cosmetics = new ConcurrentHashMap<>();
   /** The emotions' files every player starts with (null: none given). */
   private Map<String, byte[]> emotionFiles;
   /** Each player's emotions.json list, with the slots it set. */
   private final Map<String, JsonArray> emotions = new HashMap<>();

   public CosmeticsServer() throws IOException {
      this(0);
   }

   public CosmeticsServer(int port) throws IOException {
      super(port);
      this.answer("/cosmetics", query -> this.players.get(param(query, "name")));
      this.answer("/cosmetic", query -> this.cosmetics.get(param(query, "type") + "/" + param(query, "id")));
      this.answer("/emotions", query -> this.emotions(param(query, "requester")));
      this.answer("/emotions/slot", query -> this.setSlot(param(query, "requester"), param(query, "slot"), param(query, "id")) ? new byte[0] : null);
      this.answer("/emotions/play", query -> this.emotion(param(query, "requester"), param(query, "id")) != null ? new byte[0] : null);
   }

   /** The cosmetics of the player of that name: "cosmetics.json" (a CosmeticsSet) and its files. */
   public void putPlayer(String name, Map<String, byte[]> files) {
      this.players.put(name, archive(files));
   }

   /** One cosmetic of a type: "cosmetic.json" and its files. */
   public void putCosmetic(String type, String id, Map<String, byte[]> files) {
      this.cosmetics.put(type + "/" + id, archive(files));
   }

   /** The emotions every player gets: "emotions.json" (a list of EmotionSprite) and their files. */
   public synchronized void putEmotions(Map<String, byte[]> files) {
      this.emotionFiles = new LinkedHashMap<>(files);
      this.emotions.clear();
   }

   /** The player's emotions.json list, first a copy of the one given. */
   private JsonArray emotionsOf(String requester) {
      return this.emotions.computeIfAbsent(requester, r -> JsonParser.parseString(
            new String(this.emotionFiles.get("emotions.json"), StandardCharsets.UTF_8)).getAsJsonArray());
   }

   private synchronized byte[] emotions(String requester) {
      if (this.emotionFiles == null) {
         return null;
      }
      Map<String, byte[]> files = new LinkedHashMap<>(this.emotionFiles);
      files.put("emotions.json", this.emotionsOf(requester).toString().getBytes(StandardCharsets.UTF_8));
      return archive(files);
   }

   /** The player's emotion of that id, or null. */
   private synchronized JsonObject emotion(String requester, String id) {
      if (this.emotionFiles != null) {
         for (JsonElement emotion : this.emotionsOf(requester)) {
            if (id.equals(emotion.getAsJsonObject().get("id").getAsString())) {
               return emotion.getAsJsonObject();
            }
         }
      }
      return null;
   }

   /** Puts the emotion of that id (none: no emotion) in the player's slot, taking the slot from any other. */
   private synchronized boolean setSlot(String requester, String slot, String id) {
      JsonObject chosen = this.emotion(requester, id);
      if (this.emotionFiles == null || chosen == null && !id.isEmpty()) {
         return false;
      }
      JsonPrimitive number = new JsonPrimitive(Integer.parseInt(slot));
      for (JsonElement emotion : this.emotionsOf(requester)) {
         if (emotion.getAsJsonObject().has("slots")) {
            emotion.getAsJsonObject().getAsJsonArray("slots").remove(number);
         }
      }
      if (chosen != null) {
         if (!chosen.has("slots")) {
            chosen.add("slots", new JsonArray());
         }
         chosen.getAsJsonArray("slots").add(number);
      }
      return true;
   }

   /** A file that answers name it by hash ("NAME.sha1"). */
   public void putFile(String sha1, byte[] bytes) {
      this.answer("/files/" + sha1, query -> bytes);
   }

   public void putSound(String name, byte[] bytes) {
      this.answer("/sounds/" + name, query -> bytes);
   }

   /** Files in the format MultiFileArchive reads: (true, name, length, bytes)* then false. */
   public static byte[] archive(Map<String, byte[]> files) {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         for (Entry<String, byte[]> file : files.entrySet()) {
            out.writeBoolean(true);
            out.writeUTF(file.getKey());
            out.writeInt(file.getValue().length);
            out.write(file.getValue());
         }
         out.writeBoolean(false);
         out.flush();
         return bytes.toByteArray();
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   /** Serves the folder's cosmetics (layout in the class comment). */
   public void putFolder(Path folder) throws IOException {
      for (Path player : children(folder.resolve("players"))) {
         this.putPlayer(player.getFileName().toString(), files(player));
      }
      for (Path type : children(folder.resolve("cosmetic"))) {
         for (Path id : children(type)) {
            this.putCosmetic(type.getFileName().toString(), id.getFileName().toString(), files(id));
         }
      }
      if (Files.isDirectory(folder.resolve("emotions"))) {
         this.putEmotions(files(folder.resolve("emotions")));
      }
      for (Entry<String, byte[]> file : files(folder.resolve("files")).entrySet()) {
         this.putFile(file.getKey(), file.getValue());
      }
      for (Entry<String, byte[]> file : files(folder.resolve("sounds")).entrySet()) {
         this.putSound(file.getKey(), file.getValue());
      }
   }

   private static Path[] children(Path dir) throws IOException {
      if (!Files.isDirectory(dir)) {
         return new Path[0];
      }
      try (Stream<Path> list = Files.list(dir)) {
         return list.filter(Files::isDirectory).sorted().toArray(Path[]::new);
      }
   }

   private static Map<String, byte[]> files(Path dir) throws IOException {
      Map<String, byte[]> files = new LinkedHashMap<>();
      if (Files.isDirectory(dir)) {
         try (Stream<Path> list = Files.list(dir)) {
            for (Path file : (Iterable<Path>) list.filter(Files::isRegularFile).sorted()::iterator) {
               files.put(file.getFileName().toString(), Files.readAllBytes(file));
            }
         }
      }
      return files;
   }

   /** For a run: serves FOLDER on PORT (0 or none: a free one) and prints the address for app.cosmetics.url. */
   public static void main(String[] args) throws IOException {
      CosmeticsServer server = new CosmeticsServer(args.length > 1 ? Integer.parseInt(args[1]) : 0);
      server.putFolder(Path.of(args.length > 0 ? args[0] : "."));
      System.out.println(server.base());
   }
}

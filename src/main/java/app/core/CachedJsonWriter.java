/*
 * Contract for generators that write JSON through a HashCache. The helper serializes an element,
 * hashes the text with SHA-1, and rewrites the file only when that hash differs from the cached
 * one or the file is absent.
 */
package app.core;

import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

public interface CachedJsonWriter {
   HashFunction SHA1 = Hashing.sha1();

   void run(HashCache cache) throws IOException;

   String getName();

   static void writeIfChanged(Gson gson, HashCache cache, JsonElement jsonElement, Path path) throws IOException {
      String json = gson.toJson(jsonElement);
      String hash = SHA1.hashUnencodedChars(json).toString();
      // Either condition forces a write, so a deleted file is restored even when its cached hash
      // still matches.
      if (!Objects.equals(cache.get(path), hash) || !Files.exists(path)) {
         Files.createDirectories(path.getParent());

         try (BufferedWriter bufferedWriter = Files.newBufferedWriter(path)) {
            bufferedWriter.write(json);
         }
      }

      // The hash is recorded whether or not the file was rewritten.
      cache.put(path, hash);
   }
}

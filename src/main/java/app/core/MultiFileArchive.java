/*
 * Parses a stream of named byte blobs into an in-memory map. Each record is a true boolean, a UTF
 * name, an int length and that many bytes, and a false boolean ends the sequence. Callers then
 * fetch entries by name as raw bytes, as a fresh ByteArrayInputStream, or decoded as UTF-8 JSON
 * with a supplied Gson. Every accessor goes through getBytes, which throws IllegalStateException
 * for an unknown name.
 */
package app.core;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MultiFileArchive {
   private final Map<String, byte[]> files = new HashMap<>();

   public MultiFileArchive(InputStream stream) throws IOException {
      DataInputStream dataInputStream = new DataInputStream(stream);

      // If the stream ends before a false flag is read, readBoolean throws EOFException and
      // construction fails.
      while(dataInputStream.readBoolean()) {
         String string = dataInputStream.readUTF();
         byte[] bs = readEntry(dataInputStream, dataInputStream.readInt());
         // A repeated name overwrites the earlier entry, so the last record with that name wins.
         this.files.put(string, bs);
      }

   }

   private static byte[] readEntry(DataInputStream in, int length) throws IOException {
      if (length < 0) {
         throw new IOException("Invalid entry length: " + length);
      }
      // The initial capacity is capped at 8192, so a large declared length does not allocate up
      // front; the buffer grows only as bytes actually arrive.
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
      byte[] buffer = new byte[8192];
      int remaining = length;
      while (remaining > 0) {
         // read may return fewer bytes than asked, so the loop runs until the declared length is
         // met. Example: a length of 20000 is read in chunks of at most 8192, 8192 and 3616.
         int read = in.read(buffer, 0, Math.min(remaining, buffer.length));
         if (read < 0) {
            throw new EOFException();
         }
         out.write(buffer, 0, read);
         remaining -= read;
      }
      return out.toByteArray();
   }

   public Set<String> getFileNames() {
      // The set is a read-only view of the live key set.
      return Collections.unmodifiableSet(this.files.keySet());
   }

   public <T> T readJson(String name, Gson gson, Class<T> type) {
      InputStream inputStream = this.openStream(name);
      return gson.fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), type);
   }

   public <T> T readJsonType(String name, Gson gson, Type type) {
      InputStream inputStream = this.openStream(name);
      return gson.fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), type);
   }

   public InputStream openStream(String name) {
      // getBytes returns the stored array itself, so a caller that writes into it changes what
      // later reads of that name return.
      byte[] bs = this.getBytes(name);
      return new ByteArrayInputStream(bs);
   }

   public byte[] getBytes(String name) {
      byte[] bs = this.files.get(name);
      if (bs == null) {
         throw new IllegalStateException(name + " not found in multi-file response");
      } else {
         return bs;
      }
   }

   public boolean contains(String name) {
      return this.files.containsKey(name);
   }
}

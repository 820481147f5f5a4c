// Stand-in for the base game's NBT file reader and writer (host class, not rebuilt).
package app.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.annotation.Nullable;

/** Reads and writes one named root compound tag: type id, name, payload (optionally gzip-compressed). */
public final class NbtIo {
   private NbtIo() {}

   public static NbtCompound readCompressed(File file) throws IOException {
      try (InputStream in = new FileInputStream(file)) { return readCompressed(in); }
   }

   public static NbtCompound readCompressed(InputStream in) throws IOException {
      return read((DataInput)new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
   }

   public static void writeCompressed(NbtCompound tag, File file) throws IOException {
      try (OutputStream out = new FileOutputStream(file)) { writeCompressed(tag, out); }
   }

   public static void writeCompressed(NbtCompound tag, OutputStream out) throws IOException {
      DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
      write(tag, (DataOutput)data);
      data.close();
   }

   @Nullable
   public static NbtCompound read(File file) throws IOException {
      if (!file.exists()) return null;
      try (DataInputStream in = new DataInputStream(new FileInputStream(file))) { return read((DataInput)in); }
   }

   public static void write(NbtCompound tag, File file) throws IOException {
      try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) { write(tag, (DataOutput)out); }
   }

   /**
    * Every read that passes through here, including readCompressed and read(File), gets an
    * accounter built with a fixed budget of 2097152; in the game, read(DataInput) passes an
    * unlimited accounter instead.
    */
   public static NbtCompound read(DataInput in) throws IOException { return read(in, new NbtAccounter(2097152L)); }

   /** Reads one tag and walks the visitor over it. */
   public static void read(DataInput in, ChunkVisitor visitor) throws IOException { read(in).visit(visitor); }

   public static NbtCompound read(DataInput in, NbtAccounter accounter) throws IOException {
      Tag tag = readUnnamedTag(in, 0, accounter);
      if (tag instanceof NbtCompound) return (NbtCompound)tag;
      throw new IOException("Root tag must be a named compound tag");
   }

   public static void write(NbtCompound tag, DataOutput out) throws IOException { writeUnnamedTag(tag, out); }

   public static void writeUnnamedTag(Tag tag, DataOutput out) throws IOException {
      out.writeByte(tag.getId());
      if (tag.getId() != 0) {
         out.writeUTF("");
         tag.write(out);
      }
   }

   private static Tag readUnnamedTag(DataInput in, int depth, NbtAccounter accounter) throws IOException {
      byte id = in.readByte();
      if (id == 0) return EndTag.INSTANCE;
      in.readUTF();
      return TagTypes.byId(id).read(in, depth, accounter);
   }
}

/*
 * Keeps NBT compounds addressed by resource location: each namespace maps to one saved data object
 * named with a prefix, and the path keys a compound inside it. getData loads a namespace from the
 * SavedDataStorage without creating it, setData loads or creates it, and both register what they
 * build in the storages map that getAllKeys reads.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.stream.Stream;

public class CommandStorageManager {
   private static final String STORAGE_PREFIX = "command_storage_";
   private final Map<String, CommandStorageManager.CommandStorage> storages = Maps.newHashMap();
   private final SavedDataStorage storageSource;

   public CommandStorageManager(SavedDataStorage storage) {
      this.storageSource = storage;
   }

   /**
    * Replaces any earlier storage kept under the same id.
    */
   private CommandStorageManager.CommandStorage createStorage(String id) {
      CommandStorageManager.CommandStorage commandStorage = new CommandStorageManager.CommandStorage();
      this.storages.put(id, commandStorage);
      return commandStorage;
   }

   public NbtCompound getData(ResourceLocation location) {
      String string = location.getNamespace();
      CommandStorageManager.CommandStorage commandStorage = this.storageSource
         .get(tag -> this.createStorage(string).load(tag), prefixedName(string));
      // When nothing is stored, a fresh empty compound is returned and not kept, so edits to it
      // are lost.
      return commandStorage != null ? commandStorage.get(location.getPath()) : new NbtCompound();
   }

   /**
    * Loads or creates the namespace storage; passing an empty compound deletes the path instead of
    * storing it.
    */
   public void setData(ResourceLocation location, NbtCompound data) {
      String string = location.getNamespace();
      this.storageSource
         .computeIfAbsent(tag -> this.createStorage(string).load(tag), () -> this.createStorage(string), prefixedName(string))
         .put(location.getPath(), data);
   }

   /**
    * Lists only namespaces this manager has loaded or created itself.
    */
   public Stream<ResourceLocation> getAllKeys() {
      return this.storages
         .entrySet()
         .stream()
         .flatMap(entry -> entry.getValue().keysAsIds(entry.getKey()));
   }

   private static String prefixedName(String id) {
      // For namespace x the saved name is command_storage_x.
      return "command_storage_" + id;
   }

   static class CommandStorage extends PersistentData {
      private static final String CONTENTS_KEY = "contents";
      private final Map<String, NbtCompound> entries = Maps.newHashMap();

      public CommandStorage() {
      }

      /**
       * Adds to the existing entries rather than clearing them first; a key already present is
       * overwritten.
       */
      public CommandStorageManager.CommandStorage load(NbtCompound root) {
         NbtCompound compoundTag = root.getCompound("contents");

         for (String string : compoundTag.getKeys()) {
            this.entries.put(string, compoundTag.getCompound(string));
         }

         return this;
      }

      @Override
      public NbtCompound writeData(NbtCompound root) {
         NbtCompound compoundTag = new NbtCompound();
         // Each entry is written as a copy(), while put keeps the caller's compound itself.
         this.entries.forEach((key, entry) -> compoundTag.put(key, entry.copy()));
         root.put("contents", compoundTag);
         return root;
      }

      public NbtCompound get(String id) {
         NbtCompound compoundTag = this.entries.get(id);
         return compoundTag != null ? compoundTag : new NbtCompound();
      }

      public void put(String id, NbtCompound value) {
         // An empty value removes the key; either way the storage is marked dirty.
         if (value.isEmpty()) {
            this.entries.remove(id);
         } else {
            this.entries.put(id, value);
         }

         this.markDirty();
      }

      public Stream<ResourceLocation> keysAsIds(String namespace) {
         return this.entries.keySet().stream().map(key -> new ResourceLocation(namespace, key));
      }
   }
}

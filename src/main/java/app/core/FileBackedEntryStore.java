/*
 * Keeps entries in memory under a string key and mirrors them to a JSON array file. add and remove
 * change the map and then rewrite the whole file. A failed write there is only logged, so memory
 * and disk can differ. load replaces the map from the file. get first drops every entry whose
 * holder reports isEmpty; the other readers see those entries as they are.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * V is a holder of K, and its getValue supplies the key that the entry is filed under.
 */
public abstract class FileBackedEntryStore<K, V extends NullableHolder<K>>
{
  protected static final Logger LOGGER = LogManager.getLogger();
  /**
   * Shared pretty-printing instance used by both save and load.
   */
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  private final File file;
  /**
   * Keyed by toKey, so two keys with the same string form share one slot. The HashMap gives the
   * saved file no fixed order.
   */
  private final Map<String, V> entries = Maps.newHashMap();

  public FileBackedEntryStore(File file)
  {
    this.file = file;
  }

  public File getFile()
  {
    return this.file;
  }

  /**
   * Adds an entry to the map, saving the map to disk.  Arguments: entry
   */
  public void add(V entry)
  {
    // An entry whose key maps to the same string replaces the older one.
    this.entries.put(this.toKey(entry.getValue()), entry);

    try
    {
      this.save();
    }
    catch (IOException ioexception)
    {
      LOGGER.warn("Could not save the list after adding a user.", ioexception);
    }

  }

  @Nullable
  public V get(K key)
  {
    // Expired entries are purged first, so this lookup never returns a holder that reports
    // isEmpty.
    this.removeExpired();
    return this.entries.get(this.toKey(key));
  }

  /**
   * Removes the entry for the given key from the map and saves the map to disk.
   */
  public void remove(K key)
  {
    // The file is rewritten even when no entry was removed.
    this.entries.remove(this.toKey(key));

    try
    {
      this.save();
    }
    catch (IOException ioexception)
    {
      LOGGER.warn("Could not save the list after removing a user.", ioexception);
    }

  }

  public void removeEntry(NullableHolder<K> entry)
  {
    this.remove(entry.getValue());
  }

  public String[] getKeys()
  {
    return this.entries.keySet().toArray(new String[0]);
  }

  public boolean isEmpty()
  {
    // This does not purge, so entries that report isEmpty still count here.
    return this.entries.size() < 1;
  }

  protected String toKey(K key)
  {
    // A null key throws NullPointerException here.
    return key.toString();
  }

  protected boolean contains(K key)
  {
    return this.entries.containsKey(this.toKey(key));
  }

  private void removeExpired()
  {
    // Keys are gathered first and removed afterwards, because removing from a HashMap while
    // iterating its values view throws ConcurrentModificationException.
    List<K> list = Lists.newArrayList();

    for (V object : this.entries.values())
    {
      if (object.isEmpty())
      {
        list.add(object.getValue());
      }
    }

    for (K k : list)
    {
      this.entries.remove(this.toKey(k));
    }

  }

  protected abstract NullableHolder<K> deserializeEntry(JsonObject json);

  public Collection<V> getValues()
  {
    // A live view of the map, so later adds and removes show through it.
    return this.entries.values();
  }

  /**
   * saves the file (the entry map) to disk.
   */
  public void save() throws IOException
  {
    JsonArray jsonarray = new JsonArray();
    // Each entry writes itself into a fresh JsonObject through writeJson.
    this.entries.values().stream().map((entry) -> Util.make(new JsonObject(), entry::writeJson)).forEach(jsonarray::add);

    // Opening the writer truncates the file, so the whole list is replaced on each save.
    try (BufferedWriter bufferedwriter = Files.newWriter(this.file, StandardCharsets.UTF_8))
    {
      GSON.toJson(jsonarray, bufferedwriter);
    }

  }

  /**
   * reads the file (entries) from disk.
   */
  public void load() throws IOException
  {
    // A missing file leaves the current map untouched and throws nothing.
    if (this.file.exists())
    {
      try (BufferedReader bufferedreader = Files.newReader(this.file, StandardCharsets.UTF_8))
      {
        JsonArray jsonarray = GSON.fromJson(bufferedreader, JsonArray.class);
        // The map is cleared only after parsing succeeds, so malformed JSON that throws leaves the
        // old entries in place.
        this.entries.clear();

        for (JsonElement jsonelement : jsonarray)
        {
          JsonObject jsonobject = GsonHelper.convertToJsonObject(jsonelement, "entry");
          NullableHolder<K> entry = this.deserializeEntry(jsonobject);

          // entries without a value are skipped
          if (entry.getValue() != null)
          {
            // Unchecked cast, which relies on deserializeEntry returning a V.
            this.entries.put(this.toKey(entry.getValue()), (V) entry);
          }
        }
      }
    }

  }

}

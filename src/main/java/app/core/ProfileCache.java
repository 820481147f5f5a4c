/*
 * Caches game profiles in memory, keyed by lower-cased name and by UUID, and mirrors them to a
 * JSON file. A name lookup that misses or finds an expired entry falls through to a blocking
 * repository query, whose result is added with a one-month expiry and saved. A shared counter
 * stamps every access, and save keeps only the most recently stamped entries, so read order
 * decides what survives a restart. getAsync deduplicates concurrent lookups per name and needs
 * setExecutor to have been called.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.authlib.Agent;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.ProfileLookupCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProfileCache {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final int MAX_SAVED = 1000;
   private static final int FORMAT_VERSION = 1;
   private static boolean offlineMode;
   private final Map<String, ProfileCache.CacheEntry> byName = Maps.newConcurrentMap();
   private final Map<UUID, ProfileCache.CacheEntry> byUuid = Maps.newConcurrentMap();
   /**
    * Holds in-flight async lookups keyed by the exact name passed to getAsync, not the lower-cased
    * form.
    */
   private final Map<String, CompletableFuture<Optional<GameProfile>>> pendingLookups = Maps.newConcurrentMap();
   private final GameProfileRepository profileRepository;
   private final Gson gson = (new GsonBuilder()).create();
   private final File cacheFile;
   private final AtomicLong accessCounter = new AtomicLong();
   @Nullable
   private Executor executor;

   public ProfileCache(GameProfileRepository profileRepository, File cacheFile) {
      this.profileRepository = profileRepository;
      this.cacheFile = cacheFile;
      // save writes entries most-recent first, so reversing the list before stamping gives the
      // file's first entry the highest access stamp and keeps the order across a restart.
      Lists.reverse(this.load()).forEach(this::addEntry);
   }

   /**
    * Stamps the entry and indexes it under each key it has, replacing any earlier entry for the
    * same key. An entry without a UUID is never in byUuid, so save never writes it.
    */
   private void addEntry(ProfileCache.CacheEntry entry) {
      GameProfile gameprofile = entry.getProfile();
      entry.setAccessStamp(this.nextAccessCount());
      String s = gameprofile.getName();
      if (s != null) {
         this.byName.put(s.toLowerCase(Locale.ROOT), entry);
      }

      UUID uuid = gameprofile.getId();
      if (uuid != null) {
         this.byUuid.put(uuid, entry);
      }

   }

   /**
    * Blocking single-name query. The callback stores the result or clears it, and if neither
    * callback fires, the reference stays null and the lookup counts as failed.
    */
   private static Optional<GameProfile> findProfile(GameProfileRepository repository, String name) {
      final AtomicReference<GameProfile> atomicreference = new AtomicReference<>();
      ProfileLookupCallback profilelookupcallback = new ProfileLookupCallback() {
         @Override
         public void onProfileLookupSucceeded(GameProfile profile) {
            atomicreference.set(profile);
         }

         public void onProfileLookupFailed(GameProfile profile, Exception e) {
            atomicreference.set(null);
         }
      };
      repository.findProfilesByNames(new String[]{name}, Agent.MINECRAFT, profilelookupcallback);
      GameProfile gameprofile = atomicreference.get();
      // When offline mode is not set and the lookup failed, a profile is built with a UUID from
      // PlayerEntity.createPlayerUuid for the name. With offline mode set, a failure yields an
      // empty Optional.
      if (!isOfflineMode() && gameprofile == null) {
         UUID uuid = PlayerEntity.createPlayerUuid(new GameProfile((UUID)null, name));
         return Optional.of(new GameProfile(uuid, name));
      } else {
         return Optional.ofNullable(gameprofile);
      }
   }

   public static void setOfflineMode(boolean enabled) {
      offlineMode = enabled;
   }

   private static boolean isOfflineMode() {
      return offlineMode;
   }

   /**
    * Every call rewrites the whole cache file through save.
    */
   public void add(GameProfile profile) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date());
      // Field 2 is Calendar.MONTH: entries expire one month from now.
      calendar.add(2, 1);
      Date date = calendar.getTime();
      ProfileCache.CacheEntry entry = new ProfileCache.CacheEntry(profile, date);
      this.addEntry(entry);
      this.save();
   }

   private long nextAccessCount() {
      return this.accessCounter.incrementAndGet();
   }

   /**
    * The name is lower-cased before both the map lookup and the repository query. Expiry is
    * checked only here: an expired entry is removed from both maps, and the removal is saved
    * unless a fresh lookup then succeeds.
    */
   public Optional<GameProfile> getByName(String name) {
      String s = name.toLowerCase(Locale.ROOT);
      ProfileCache.CacheEntry entry = this.byName.get(s);
      boolean flag = false;
      if (entry != null && new Date().getTime() >= entry.expiresOn.getTime()) {
         this.byUuid.remove(entry.getProfile().getId());
         this.byName.remove(entry.getProfile().getName().toLowerCase(Locale.ROOT));
         flag = true;
         entry = null;
      }

      Optional<GameProfile> optional;
      if (entry != null) {
         entry.setAccessStamp(this.nextAccessCount());
         optional = Optional.of(entry.getProfile());
      } else {
         optional = findProfile(this.profileRepository, s);
         if (optional.isPresent()) {
            this.add(optional.get());
            // add has already saved, so the flag is cleared to avoid a second write.
            flag = false;
         }
      }

      if (flag) {
         this.save();
      }

      return optional;
   }

   public void getAsync(String name, Consumer<Optional<GameProfile>> callback) {
      if (this.executor == null) {
         throw new IllegalStateException("No executor");
      } else {
         // If a lookup for this name is running, the callback is chained onto it, and the stored
         // future is replaced by the chained one so later callers run after it. Otherwise
         // getByName runs on the background executor, the pending entry is removed, and then the
         // callback fires, both on this.executor. If getByName throws, the callback receives null
         // rather than an Optional.
         CompletableFuture<Optional<GameProfile>> completablefuture = this.pendingLookups.get(name);
         if (completablefuture != null) {
            this.pendingLookups.put(name, completablefuture.whenCompleteAsync((profile, error) -> {
               callback.accept(profile);
            }, this.executor));
         } else {
            this.pendingLookups.put(name, CompletableFuture.supplyAsync(() -> {
               return this.getByName(name);
            }, Util.backgroundExecutor()).whenCompleteAsync((profile, error) -> {
               this.pendingLookups.remove(name);
            }, this.executor).whenCompleteAsync((profile, error) -> {
               callback.accept(profile);
            }, this.executor));
         }

      }
   }

   /**
    * Does not check expiry and never triggers a save. It only refreshes the access stamp.
    */
   public Optional<GameProfile> getByUuid(UUID uuid) {
      ProfileCache.CacheEntry entry = this.byUuid.get(uuid);
      if (entry == null) {
         return Optional.empty();
      } else {
         entry.setAccessStamp(this.nextAccessCount());
         return Optional.of(entry.getProfile());
      }
   }

   public void setExecutor(Executor executor) {
      this.executor = executor;
   }

   public void clearExecutor() {
      this.executor = null;
   }

   /**
    * SimpleDateFormat is not thread-safe, so each load and save creates its own instance.
    */
   private static DateFormat createDateFormat() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
   }

   /**
    * The labelled blocks close the reader on every path and attach a failure in close as
    * suppressed. A missing file returns an empty list silently. JSON or I/O errors are logged and
    * end loading.
    */
   public List<ProfileCache.CacheEntry> load() {
      List<ProfileCache.CacheEntry> list = Lists.newArrayList();

      try {
         label72: {
            try {
               label71: {
                  Reader reader = Files.newReader(this.cacheFile, StandardCharsets.UTF_8);

                  label69: {
                     try {
                        JsonArray jsonarray = this.gson.fromJson(reader, JsonArray.class);
                        // Gson returns null for empty input, so an empty file yields no entries
                        // without an error.
                        if (jsonarray == null) {
                           break label69;
                        }

                        DateFormat dateformat = createDateFormat();
                        jsonarray.forEach((element) -> {
                           entryFromJson(element, dateformat).ifPresent(list::add);
                        });
                     } catch (Throwable failure) {
                        if (reader != null) {
                           try {
                              reader.close();
                           } catch (Throwable suppressed) {
                              failure.addSuppressed(suppressed);
                           }
                        }

                        throw failure;
                     }

                     if (reader != null) {
                        reader.close();
                     }
                     break label71;
                  }

                  if (reader != null) {
                     reader.close();
                  }
                  break label72;
               }
            } catch (FileNotFoundException ignored) {
               break label72;
            }
         }
      } catch (JsonParseException | IOException e) {
         LOGGER.warn("Failed to load profile cache {}", this.cacheFile, e);
      }

      return list;
   }

   public void save() {
      JsonArray jsonarray = new JsonArray();
      DateFormat dateformat = createDateFormat();
      // 1000 matches MAX_SAVED. Entries past that limit stay in memory but are dropped from the
      // file.
      this.mostRecentEntries(1000).forEach((entry) -> {
         jsonarray.add(entryToJson(entry, dateformat));
      });
      String s = this.gson.toJson(jsonarray);

      try {
         Writer writer = Files.newWriter(this.cacheFile, StandardCharsets.UTF_8);

         try {
            writer.write(s);
         } catch (Throwable failure) {
            try {
               writer.close();
            } catch (Throwable suppressed) {
               failure.addSuppressed(suppressed);
            }

            throw failure;
         }

         // An IOException from opening, writing or closing is swallowed, so a failed save leaves
         // no trace and the cache carries on in memory.
         writer.close();
      } catch (IOException ioexception) {
      }

   }

   private Stream<ProfileCache.CacheEntry> mostRecentEntries(int limit) {
      // The values are copied into an immutable snapshot before sorting because the concurrent
      // maps can change during the sort. Sorting is by descending access stamp.
      return ImmutableList.copyOf(this.byUuid.values()).stream().sorted(Comparator.comparing(ProfileCache.CacheEntry::getAccessStamp).reversed()).limit((long)limit);
   }

   private static JsonElement entryToJson(ProfileCache.CacheEntry entry, DateFormat dateFormat) {
      JsonObject jsonobject = new JsonObject();
      jsonobject.addProperty("name", entry.getProfile().getName());
      UUID uuid = entry.getProfile().getId();
      jsonobject.addProperty("uuid", uuid == null ? "" : uuid.toString());
      jsonobject.addProperty("expiresOn", dateFormat.format(entry.getExpiresOn()));
      return jsonobject;
   }

   /**
    * Each malformed element yields an empty result rather than an exception: not an object, no
    * name or uuid, a missing or unparseable expiresOn, or a UUID that fails to parse. A bad
    * element drops only that entry.
    */
   private static Optional<ProfileCache.CacheEntry> entryFromJson(JsonElement element, DateFormat dateFormat) {
      if (element.isJsonObject()) {
         JsonObject jsonobject = element.getAsJsonObject();
         JsonElement jsonelement = jsonobject.get("name");
         JsonElement jsonelement1 = jsonobject.get("uuid");
         JsonElement jsonelement2 = jsonobject.get("expiresOn");
         if (jsonelement != null && jsonelement1 != null) {
            String s = jsonelement1.getAsString();
            String s1 = jsonelement.getAsString();
            Date date = null;
            if (jsonelement2 != null) {
               try {
                  date = dateFormat.parse(jsonelement2.getAsString());
               } catch (ParseException parseexception) {
               }
            }

            if (s1 != null && s != null && date != null) {
               UUID uuid;
               try {
                  uuid = UUID.fromString(s);
               } catch (Throwable throwable) {
                  return Optional.empty();
               }

               return Optional.of(new ProfileCache.CacheEntry(new GameProfile(uuid, s1), date));
            } else {
               return Optional.empty();
            }
         } else {
            return Optional.empty();
         }
      } else {
         return Optional.empty();
      }
   }

   /**
    * The profile and expiry are fixed at construction. The access stamp is volatile because reads
    * from any thread update it, and a higher stamp means more recently used.
    */
   static class CacheEntry {
      private final GameProfile profile;
      public final Date expiresOn;
      private volatile long accessStamp;

      public CacheEntry(GameProfile profile, Date expiresOn) {
         this.profile = profile;
         this.expiresOn = expiresOn;
      }

      public GameProfile getProfile() {
         return this.profile;
      }

      public Date getExpiresOn() {
         return this.expiresOn;
      }

      public void setAccessStamp(long accessStamp) {
         this.accessStamp = accessStamp;
      }

      public long getAccessStamp() {
         return this.accessStamp;
      }
   }
}

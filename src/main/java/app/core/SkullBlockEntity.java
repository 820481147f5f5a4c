/*
 * Block entity for a skull that keeps an owner profile and a counter. The profile is saved and
 * loaded under "SkullOwner" and sent to clients as the full save tag. Setting the profile starts
 * fetchProfile, which, when the static services are present, completes the profile on a background
 * thread and hands it back through the main executor. updateState advances the counter while the
 * block has a neighbour signal and records whether it is powered.
 */
package app.core;

import com.google.common.collect.Iterables;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.properties.Property;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class SkullBlockEntity extends BlockEntityBase {
   public static final String SKULL_OWNER_KEY = "SkullOwner";
   /**
    * These services are shared by all skulls: setServices sets them together and clearServices
    * resets them to null. While the cache or session service is null, fetchProfile skips the
    * lookup.
    */
   @Nullable
   private static ProfileCache profileLookup;
   @Nullable
   private static MinecraftSessionService sessionService;
   @Nullable
   private static Executor executor;
   @Nullable
   private GameProfile profile;
   // counter and flags are stored XOR-masked with xorKey
   private int counter;
   private int flags = (int) (0 ^ SkullBlockEntity.xorKey);
   private static final long xorKey = ThreadLocalRandom.current().nextLong();

   public SkullBlockEntity(BlockPos pos, CachedBlockState state) {
      super(BlockEntityType.SKULL, pos, state);
      counter = (int) (0 ^ xorKey);
   }

   public static void setServices(ProfileCache cache, MinecraftSessionService service, Executor mainExecutor) {
      profileLookup = cache;
      sessionService = service;
      executor = mainExecutor;
   }

   public static void clearServices() {
      profileLookup = null;
      sessionService = null;
      executor = null;
   }

   @Override
   protected void saveAdditional(NbtCompound tag) {
      super.saveAdditional(tag);
      if (this.profile != null) {
         NbtCompound compoundtag = new NbtCompound();
         NbtUtils.writeGameProfile(compoundtag, this.profile);
         tag.put("SkullOwner", compoundtag);
      }

   }

   @Override
   public void load(NbtCompound tag) {
      super.load(tag);
      // Tag type 10 is a compound. The ExtraType string (type 8) is read only when there is no
      // SkullOwner compound, and it gives a profile with no id and just that name.
      if (tag.hasTagOfType("SkullOwner", 10)) {
         this.setProfile(NbtUtils.readGameProfile(tag.getCompound("SkullOwner")));
      } else if (tag.hasTagOfType("ExtraType", 8)) {
         String s = tag.getString("ExtraType");
         if (!TextUtil.isBlank(s)) {
            this.setProfile(new GameProfile(null, s));
         }
      }

   }

   public static void updateState(Level level, BlockPos pos, CachedBlockState state, SkullBlockEntity blockEntity) {
      if (level.hasNeighborSignal(pos)) {
         setPowered(blockEntity, true);
         // The counter grows by one on each call made while powered and keeps its value while
         // unpowered.
         setCounter(blockEntity, getCounter(blockEntity) + 1);
      } else {
         setPowered(blockEntity, false);
      }

   }

   public float getInterpolatedCounter(float partialTick) {
      // When powered, counter 5 at partialTick 0.25 yields 5.25; when unpowered, it stays at 5.0.
      return isPowered(this) ? getCounter(this) + partialTick : getCounter(this);
   }

   @Nullable
   public GameProfile getOwnerProfile() {
      return this.profile;
   }

   public BlockEntityDataPacket getRenderer() {
      return BlockEntityDataPacket.of(this);
   }

   @Override
   public NbtCompound getUpdateTag() {
      return this.createSaveTag();
   }

   /**
    * The lock guards only the assignment, and the lookup that follows may replace profile again
    * later from another thread.
    */
   public void setProfile(@Nullable GameProfile newProfile) {
      synchronized(this) {
         this.profile = newProfile;
      }

      this.updateProfile();
   }

   /**
    * The callback stores the result and calls tick(). When a lookup is needed, it runs on the main
    * executor after the lookup ends; otherwise it runs at once on this thread.
    */
   private void updateProfile() {
      fetchProfile(this.profile, (updated) -> {
         this.profile = updated;
         this.tick();
      });
   }

   public static void fetchProfile(@Nullable GameProfile profile, Consumer<GameProfile> consumer) {
      // A null profile, or one with a blank name, is handed back unchanged at once.
      if (profile != null && !TextUtil.isBlank(profile.getName())) {
         // No lookup happens when the profile already carries textures, or when the cache or
         // session service is unset.
         if (profile.isComplete() && profile.getProperties().containsKey("textures") || profileLookup == null || sessionService == null) {
            consumer.accept(profile);
            return;
         }

         profileLookup.getAsync(profile.getName(), (found) -> {
            Util.backgroundExecutor().execute(() -> {
               Util.ifPresentOrElse(found, (filled) -> {
                  Property property = Iterables.getFirst(filled.getProperties().get("textures"), (Property)null);
                  if (property == null) {
                     filled = sessionService.fillProfileProperties(filled, true);
                  }
                  final GameProfile finalProfile = filled;
                  // The cache update and the consumer both run on the main executor, so callers
                  // get results there and not on the background thread.
                  executor.execute(() -> {
                     profileLookup.add(finalProfile);
                     consumer.accept(finalProfile);
                  });
               }, () -> {
                  // When the name is not found, the caller gets its original profile back, still
                  // through the main executor.
                  executor.execute(() -> {
                     consumer.accept(profile);
                  });
               });
            });
         });
      } else {
         consumer.accept(profile);
      }
   }

   @Override
   public Packet getUpdatePacket() {
      return this.getRenderer();
   }

   public static int getCounter(SkullBlockEntity blockEntity) {
      // XOR with the same key undoes the mask, and the int cast keeps the key's low 32 bits,
      // matching the store.
      return (int) (blockEntity.counter ^ xorKey);
   }

   public static void setCounter(SkullBlockEntity blockEntity, int counter) {
      blockEntity.counter = (int) (counter ^ xorKey);
   }

   public static boolean isPowered(SkullBlockEntity blockEntity) {
      return ((int) (blockEntity.flags ^ xorKey) & 1) != 0;
   }

   public static void setPowered(SkullBlockEntity blockEntity, boolean powered) {
      blockEntity.flags = (int) ((long) (powered ? 1 : 0) ^ xorKey);
   }
}

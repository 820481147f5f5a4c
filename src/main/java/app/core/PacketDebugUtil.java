/*
 * Debug hooks called from other game code. Most bodies are empty, so those calls send nothing. The
 * marker methods build a byte payload and send it on a named channel to every player on the
 * server. The brain writer encodes an entity's memories, activities, tasks, places of interest and
 * gossip in a fixed field order. It turns each memory into one text line through describeValue,
 * which calls itself to reduce entities, wrappers, positions and collections to short strings.
 */
package app.core;

import com.google.common.collect.Lists;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PacketDebugUtil {
   private static final Logger LOGGER = LogManager.getLogger();

   /**
    * Payload order is position, colour, text, duration. The reader must take the fields in the
    * same order.
    */
   public static void sendMarker(ServerLevel world, BlockPos blockPos, String string, int color, int duration) {
      FriendlyByteBuf outgoing = new FriendlyByteBuf(Unpooled.buffer());
      outgoing.writeBlockPos(blockPos);
      outgoing.writeInt(color);
      outgoing.writeUtf(string);
      outgoing.writeInt(duration);
      sendToTrackers(world, outgoing, Mob7.MARKER_CHANNEL);
   }

   /**
    * Sends an empty payload, so the channel by itself carries the clear instruction.
    */
   public static void sendClearMarkers(ServerLevel world) {
      FriendlyByteBuf outgoing = new FriendlyByteBuf(Unpooled.buffer());
      sendToTrackers(world, outgoing, Mob7.CLEAR_MARKERS_CHANNEL);
   }

   public static void sendChunkInfo(ServerLevel world, ChunkPos chunkPos) {
   }

   /**
    * The added, removed and changed hooks, and sendPoiUpdate through sendBlockChanged, all call
    * sendBlockPacket, whose body is empty, so none of them sends anything.
    */
   public static void sendBlockAdded(ServerLevel world, BlockPos blockPos) {
      sendBlockPacket(world, blockPos);
   }

   public static void sendBlockRemoved(ServerLevel world, BlockPos blockPos) {
      sendBlockPacket(world, blockPos);
   }

   public static void sendBlockChanged(ServerLevel world, BlockPos blockPos) {
      sendBlockPacket(world, blockPos);
   }

   public static void sendPoiUpdate(ServerLevel world, BlockPos blockPos) { sendBlockChanged(world, blockPos); }

   private static void sendBlockPacket(ServerLevel world, BlockPos blockPos) {
   }

   public static void sendPathPacket(Level world, MobEntity mob, @Nullable NodePath path, float f) {
   }

   public static void sendNeighborUpdate(Level world, BlockPos blockPos) {
   }

   public static void sendStructurePacket(WorldGenLevel world, StructureStart<?> structureStart) {
   }

   /**
    * Tests for a server level but does nothing in either case.
    */
   public static void sendGoalSelector(Level world, MobEntity mob, GoalSelector goalSelector) {
      if (world instanceof ServerLevel) {
      }
   }

   public static void sendRaids(ServerLevel world, Collection<Raid> collection) {
   }

   public static void sendEntityBrain(LivingEntity livingEntity) {
   }

   public static void sendBeeInfo(Bee bee) {
   }

   public static void sendGeneratorEvent(Level world, GameEvent generatorAccessor, BlockPos blockPos) {
   }

   public static void sendSpawnRule(Level world, SpawnRule spawnRule) {
   }

   public static void sendPlacementInfo(Level world, BlockPos blockPos, CachedBlockState spawnPlacements, PlacementFeature.PlacementContext placementContext) {
   }

   /**
    * Field order: inventory text, path flag and path, golem flag, activities, running tasks,
    * memory lines, job positions, meeting point, gossip lines. For mobs that are not villagers,
    * writeVarInt(0) takes the place of the last three collections, because writeCollection begins
    * with a varint count, so 0 reads back as empty.
    */
   private static void writeBrain(LivingEntity livingEntity, FriendlyByteBuf buf) {
      Brain<?> brain = livingEntity.getBrainCache();
      long gameTime = livingEntity.level.getGameTime();

      // An empty inventory, or an entity without one, is written as the empty string, so the field
      // is always present.
      if (livingEntity instanceof ModelSource) {
         Container inv = ((ModelSource)livingEntity).getInventory();
         buf.writeUtf(inv.isEmpty() ? "" : inv.toString());
      }
      else {
         buf.writeUtf("");
      }
      // The boolean tells the reader whether path data follows. get() comes after hasMemoryValue,
      // so the Optional is present.
      if (brain.hasMemoryValue(ComponentTypes.PATH)) {
         buf.writeBoolean(true);
         NodePath path = brain.getMemory(ComponentTypes.PATH).get();
         path.writeToBuffer(buf);
      }
      else {
         buf.writeBoolean(false);
      }
      if (livingEntity instanceof Villager) {
         buf.writeBoolean(((Villager)livingEntity).wantsToSpawnGolem(gameTime));
      }
      else {
         buf.writeBoolean(false);
      }
      buf.writeCollection(brain.getActivities(), (packetByteBuf, activity) -> packetByteBuf.writeUtf(activity.getName()));
      // Task names are put into a set, so duplicate names are written once, in the set's iteration
      // order.
      buf.writeCollection(brain.getRunningTasks().stream().map(BehaviorTask::toString).collect(Collectors.toSet()), FriendlyByteBuf::writeUtf);
      // Each memory line goes through TextUtil.truncate with a limit of 255 before it is written.
      buf.writeCollection(describeDebugEntries(livingEntity, gameTime), (packetByteBuf, string) -> packetByteBuf.writeUtf(TextUtil.truncate(string, 255, true)));
      if (livingEntity instanceof Villager) {
         // Absent memories are dropped by flattening each Optional into a stream. Only the block
         // positions are kept, and they go into a set, so a home and a job site at the same
         // position appear once.
         buf.writeCollection(Stream.of(ComponentTypes.HOME, ComponentTypes.JOB_SITE, ComponentTypes.POTENTIAL_JOB_SITE).map(brain::getMemory).flatMap(Util::toStream).map(DimensionPos::getPos).collect(Collectors.toSet()), FriendlyByteBuf::writeBlockPos);
      }
      else {
         buf.writeVarInt(0);
      }
      if (livingEntity instanceof Villager) {
         buf.writeCollection(Stream.of(ComponentTypes.MEETING_POINT).map(brain::getMemory).flatMap(Util::toStream).map(DimensionPos::getPos).collect(Collectors.toSet()), FriendlyByteBuf::writeBlockPos);
      }
      else {
         buf.writeVarInt(0);
      }
      if (livingEntity instanceof Villager) {
         // Builds one line per gossip entry, made of the name from the UUID, the gossip type and
         // its value, joined by ": ".
         Map map = ((Villager)livingEntity).getGossips().getGossipsByType();
         List<String> list = Lists.newArrayList();
         map.forEach((BiConsumer<UUID, Object2IntMap>) (uUID, stringObjectMap) -> {
            String string = DebugNames.fromUuid(uUID);
            stringObjectMap.forEach((string2, object) -> {
               list.add(string + ": " + string2 + ": " + object);
            });
         });
         buf.writeCollection(list, FriendlyByteBuf::writeUtf);
      }
      else {
         buf.writeVarInt(0);
      }
   }

   /**
    * Gives one "path: description" line per memory, sorted in string order so the output does not
    * depend on map order. An empty memory is shown as "-".
    */
   private static List<String> describeDebugEntries(LivingEntity livingEntity, long gameTime) {
      Map<ComponentTypes<?>, Optional<? extends ExpiringValue<?>>> map = livingEntity.getBrainCache().getMemories();
      List<String> list = Lists.newArrayList();

      for(Map.Entry<ComponentTypes<?>, Optional<? extends ExpiringValue<?>>> entry : map.entrySet()) {
         ComponentTypes<?> memoryModuleType = entry.getKey();
         Optional<? extends ExpiringValue<?>> optional = entry.getValue();
         String string;
         if (optional.isPresent()) {
            ExpiringValue<?> expiringValue = optional.get();
            Object object = expiringValue.getValue();
            // LAST_SLEPT holds a game tick, shown as ticks elapsed. For example, time 12000 minus
            // a stored 11500 gives "500 ticks ago".
            if (memoryModuleType == ComponentTypes.LAST_SLEPT) {
               string = gameTime - (Long)object + " ticks ago";
            }
            else if (expiringValue.hasTtl()) {
               // The casts to ServerLevel mean this must run on the server. An entry with a TTL
               // also shows the ticks it has left.
               string = describeValue((ServerLevel)livingEntity.level, object) + " (ttl: " + expiringValue.getTtl() + ")";
            }
            else {
               string = describeValue((ServerLevel)livingEntity.level, object);
            }
         }
         else {
            string = "-";
         }
         list.add(Registries.MEMORY_MODULE_TYPE.getKey(memoryModuleType).getPath() + ": " + string);
      }

      list.sort(String::compareTo);
      return list;
   }

   /**
    * Calls itself. A UUID is looked up in the world, and a missing entity becomes "-". Search,
    * tracker, dimension-position, block-tracker and damage-source values each reduce to the entity
    * or position inside them, and anything not matched falls back to toString.
    */
   private static String describeValue(ServerLevel world, @Nullable Object object) {
      if (object == null) {
         return "-";
      }
      else if (object instanceof UUID) {
         return describeValue(world, world.getEntity((UUID)object));
      }
      else if (object instanceof LivingEntity) {
         return DebugNames.fromEntity((Entity2)object);
      }
      else if (object instanceof LabeledObject) {
         return ((LabeledObject)object).getName().getString();
      }
      else if (object instanceof SearchRequest) {
         return describeValue(world, ((SearchRequest)object).getTarget());
      }
      else if (object instanceof EntityTracker) {
         return describeValue(world, ((EntityTracker)object).getEntity());
      }
      else if (object instanceof DimensionPos) {
         return describeValue(world, ((DimensionPos)object).getPos());
      }
      else if (object instanceof BlockPosTracker) {
         return describeValue(world, ((BlockPosTracker)object).getPos());
      }
      else if (object instanceof EntityDamageSource) {
         Entity2 entity = ((EntityDamageSource)object).getEntity();
         // A damage source with no entity is shown with its own toString.
         return entity == null ? object.toString() : describeValue(world, (Object)entity);
      }
      else if (object instanceof Collection) {
         // Each element is described on its own, in iteration order, and the list is shown in
         // List.toString form.
         List<String> list = Lists.newArrayList();

         for(Object object2 : (Iterable)object) {
            list.add(describeValue(world, object2));
         }

         return list.toString();
      }
      else {
         return object.toString();
      }
   }

   /**
    * Builds one packet and sends that same instance to every player in the server's player list,
    * whichever level they are in. Each player is cast to ServerPlayer.
    */
   private static void sendToTrackers(ServerLevel serverLevel, FriendlyByteBuf friendlyByteBuf, ResourceLocation resourceLocation) {
      Mob7 clientboundCustomPayloadPacket = new Mob7(resourceLocation, friendlyByteBuf);

      for(PlayerEntity player : serverLevel.getServer().getPlayerList().getPlayers()) {
         ((ServerPlayer) player).connection.send(clientboundCustomPayloadPacket);
      }

   }
}

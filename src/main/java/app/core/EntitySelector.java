/*
 * Resolves a command selector into a list of entities or players for a command source. When
 * requiresOp is set, each public lookup first requires permission level 2. The lookup order is:
 * playersOnly hands off to findPlayers; then a player name; then a UUID; otherwise a positional
 * search. A positional search computes an origin once from originProvider. It then builds a
 * predicate from the filter, the optional box and the distance range, gathers matches from one
 * level or from every level, sorts them and cuts the list to maxResults. The class also holds
 * reusable static entity predicates.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class EntitySelector {
   public static final Predicate<Entity2> ANY = entity -> true;
   public static final Predicate<Entity2> ALIVE = Entity2::isAlive;
   /**
    * Rejects dead entities and any entity that is a vehicle or a passenger.
    */
   public static final Predicate<Entity2> ENTITY_NOT_BEING_RIDDEN = entity -> entity.isAlive() && !entity.isVehicle() && !entity.isPassenger();
   public static final Predicate<Entity2> ENTITY_STILL_ALIVE = Entity2::isAlive;
   public static final Predicate<Entity2> NO_SPECTATORS = entity -> !entity.isSpectator();
   /**
    * NOT_SPECTATOR and PICKABLE refer to the same predicate instance as NO_SPECTATORS.
    */
   public static final Predicate<Entity2> NOT_SPECTATOR = NO_SPECTATORS;
   public static final Predicate<Entity2> PICKABLE = NO_SPECTATORS;
   public static final Predicate<Entity2> CONTAINER_ENTITY = entity -> entity instanceof Container && entity.isAlive();
   /**
    * Creative mode is checked only on PlayerEntity; other entity kinds pass unless they are
    * spectators.
    */
   public static final Predicate<Entity2> NO_CREATIVE_OR_SPECTATOR = entity -> !entity.isSpectator() && !(entity instanceof PlayerEntity && ((PlayerEntity) entity).isCreative());
   public static final Predicate<Entity2> VISIBLE = ALIVE.and(NO_SPECTATORS);
   /** The default target filter of the AI goals (neither creative nor spectator); targetPredicate is the same filter. */
   public static final Predicate<Entity2> DEFAULT_FILTER = NO_CREATIVE_OR_SPECTATOR;
   public static final Predicate<Entity2> targetPredicate = NO_CREATIVE_OR_SPECTATOR;

   /** Living entities that are alive and could be handed the given stack to wear (dispensed armour). */
   public static class CanEquipPredicate implements Predicate<Entity2> {
      private final ItemStack stack;

      public CanEquipPredicate(ItemStack stack) {
         this.stack = stack;
      }

      @Override
      public boolean test(@Nullable Entity2 entity) {
         // Null is rejected before any other check; the stack is only tested for emptiness, so any
         // live LivingEntity passes while the stack holds items.
         return entity != null && entity.isAlive() && entity instanceof LivingEntity && !this.stack.isEmpty();
      }
   }

   /** Pushable entities other than the given one that do not ride together with it. */
   public static Predicate<Entity2> pushableBy(Entity2 entity) {
      // Excludes the entity itself and any entity tied to it by isPassengerOf in either direction.
      return other -> other != entity && other.isPushable() && !other.isPassengerOf(entity) && !entity.isPassengerOf(other);
   }

   /** Entities that do not ride together with the given entity. */
   public static Predicate<Entity2> predicateFor(Entity2 entity) {
      return other -> !other.isPassengerOf(entity) && !entity.isPassengerOf(other);
   }
    /**
     * Used as maxResults, this makes the Math.min in sortAndLimit always pick the list size, so
     * nothing is cut.
     */
    public static final int NO_LIMIT = Integer.MAX_VALUE;
    /**
     * Fallback type filter that returns each entity unchanged and reports Entity2 as its type, so
     * unrestricted level queries still get a filter.
     */
    private static final TypeFilter<Entity2, ?> DEFAULT_TYPE = new TypeFilter<Entity2, Entity2>() {
        @Override
        public Entity2 filter(Entity2 entity) {
            return entity;
        }

        @Override
        public Class<? extends Entity2> getType() {
            return Entity2.class;
        }
    };
    private final int maxResults;
    private final boolean playersOnly;
    private final boolean currentEntityOnly;
    private final Predicate<Entity2> filter;
    /**
     * Bounds on distance from the origin, compared against squared distances in buildPredicate.
     */
    private final Range.DoubleRange range;
    private final Function<Vec32, Vec32> originProvider;
    @Nullable
    private final AxisAlignedBox scores;
    /**
     * Sorts the list in place, given the origin.
     */
    private final BiConsumer<Vec32, List<? extends Entity2>> sorter;
    private final boolean senderOnly;
    @Nullable
    private final String playerName;
    @Nullable
    private final UUID uuid;
    private final TypeFilter<Entity2, ?> entityType;
    private final boolean requiresOp;

    public EntitySelector(int maxResults, boolean playersOnly, boolean currentEntityOnly, Predicate<Entity2> filter, Range.DoubleRange range, Function<Vec32, Vec32> originProvider, @Nullable AxisAlignedBox scores, BiConsumer<Vec32, List<? extends Entity2>> sorter, boolean senderOnly, @Nullable String playerName, @Nullable UUID uuid, @Nullable EntityType<?> entityType, boolean requiresOp) {
        this.maxResults = maxResults;
        this.playersOnly = playersOnly;
        this.currentEntityOnly = currentEntityOnly;
        this.filter = filter;
        this.range = range;
        this.originProvider = originProvider;
        this.scores = scores;
        this.sorter = sorter;
        this.senderOnly = senderOnly;
        this.playerName = playerName;
        this.uuid = uuid;
        // A null type falls back to DEFAULT_TYPE, so addEntities never passes a null filter.
        this.entityType = entityType == null ? DEFAULT_TYPE : entityType;
        this.requiresOp = requiresOp;
    }

    public int getMaxResults() {
        return this.maxResults;
    }

    public boolean getPlayersOnly() {
        return this.playersOnly;
    }

    public boolean getSenderOnly() {
        return this.senderOnly;
    }

    public boolean getCurrentEntityOnly() {
        return this.currentEntityOnly;
    }

    public boolean getRequiresOp() { return this.requiresOp; }

    private void checkPermission(CommandSource source) throws CommandSyntaxException {
        // Sources below permission level 2 get SELECTOR_NOT_ALLOWED whenever the selector needs
        // op.
        if (this.requiresOp && !source.hasPermission(2)) {
            throw CommandExceptions.SELECTOR_NOT_ALLOWED.create();
        }
    }

    /**
     * Requires exactly one match: an empty result throws NO_ENTITIES_FOUND and more than one
     * throws TOO_MANY_ENTITIES.
     */
    public Entity2 findSingleEntity(CommandSource source) throws CommandSyntaxException {
        this.checkPermission(source);
        List<? extends Entity2> list = this.findEntities(source);
        if (list.isEmpty()) {
            throw CommandExceptions.NO_ENTITIES_FOUND.create();
        } else if (list.size() > 1) {
            throw CommandExceptions.TOO_MANY_ENTITIES.create();
        } else {
            return list.get(0);
        }
    }

    public List<? extends Entity2> findEntities(CommandSource source) throws CommandSyntaxException {
        this.checkPermission(source);
        // playersOnly takes precedence; findPlayers then applies the name and UUID checks itself.
        if (this.playersOnly) {
            return this.findPlayers(source);
        } else if (this.playerName != null) {
            // A name lookup ignores the filter, box and range and yields zero or one player.
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(this.playerName);
            return (List<? extends Entity2>)(player == null ? Collections.emptyList() : Lists.newArrayList(player));
        } else if (this.uuid != null) {
            // Stops at the first level, in getAllLevels order, that holds an entity with this
            // UUID.
            for (ServerLevel level : source.getServer().getAllLevels()) {
                Entity2 entity = level.getEntity(this.uuid);
                if (entity != null) {
                    return Lists.newArrayList(entity);
                }
            }

            return Collections.emptyList();
        } else {
            // The origin is computed once and shared by the predicate, the box query and the sort.
            Vec32 origin = this.originProvider.apply(source.getPosition());
            Predicate<Entity2> predicate = this.buildPredicate(origin);
            if (this.senderOnly) {
                // Sender-only yields the source entity only if it exists and passes the predicate;
                // no sort or limit is applied.
                return (List<? extends Entity2>)(source.getEntity() != null && predicate.test(source.getEntity()) ? Lists.newArrayList(source.getEntity()) : Collections.emptyList());
            } else {
                List<Entity2> entities = Lists.newArrayList();
                // Searches only the source's level; otherwise results from every level are
                // concatenated before sorting.
                if (this.getCurrentEntityOnly()) {
                    this.addEntities(entities, source.getLevel(), origin, predicate);
                } else {
                    for (ServerLevel serverlevel : source.getServer().getAllLevels()) {
                        this.addEntities(entities, serverlevel, origin, predicate);
                    }
                }

                return this.sortAndLimit(origin, entities);
            }
        }
    }

    /**
     * With a box, the level is queried only inside the box moved to the origin. The predicate from
     * buildPredicate also carries the intersection test.
     */
    private void addEntities(List<Entity2> entities, ServerLevel level, Vec32 origin, Predicate<Entity2> predicate) {
        if (this.scores != null) {
            entities.addAll(level.getEntitiesInBox(this.entityType, this.scores.move(origin), predicate));
        } else {
            entities.addAll(level.getEntities(this.entityType, predicate));
        }

    }

    /**
     * Any count other than one, zero or several, throws NO_SINGLE_PLAYER.
     */
    public ServerPlayer findSinglePlayer(CommandSource source) throws CommandSyntaxException {
        this.checkPermission(source);
        List<ServerPlayer> list = this.findPlayers(source);
        if (list.size() != 1) {
            throw CommandExceptions.NO_SINGLE_PLAYER.create();
        } else {
            return list.get(0);
        }
    }

    public List<ServerPlayer> findPlayers(CommandSource source) throws CommandSyntaxException {
        this.checkPermission(source);
        if (this.playerName != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(this.playerName);
            return player == null ? Collections.emptyList() : Lists.newArrayList(player);
        } else if (this.uuid != null) {
            // The UUID is looked up in the server's player list, not in the levels.
            ServerPlayer player = source.getServer().getPlayerList().getPlayer(this.uuid);
            return (List<ServerPlayer>)(player == null ? Collections.emptyList() : Lists.newArrayList(player));
        } else {
            Vec32 origin = this.originProvider.apply(source.getPosition());
            Predicate<Entity2> predicate = this.buildPredicate(origin);
            if (this.senderOnly) {
                if (source.getEntity() instanceof ServerPlayer) {
                    ServerPlayer serverplayer = (ServerPlayer)source.getEntity();
                    if (predicate.test(serverplayer)) {
                        return Lists.newArrayList(serverplayer);
                    }
                }

                return Collections.emptyList();
            } else {
                // Either the source level's players or every listed player, each filtered by the
                // same predicate.
                List<ServerPlayer> players = this.getCurrentEntityOnly() ? source.getLevel().getPlayers(predicate) : source.getServer().getPlayerList().getPlayers().stream().filter(predicate).collect(Collectors.toList());
                return this.sortAndLimit(origin, players);
            }
        }
    }

    /**
     * ANDs the base filter with an optional box test and an optional distance test. For example,
     * an entity 3 blocks from the origin gives distanceToSqr 9, which is checked with
     * range.containsSquared(9).
     */
    private Predicate<Entity2> buildPredicate(Vec32 origin) {
        Predicate<Entity2> predicate = this.filter;
        if (this.scores != null) {
            // The box is moved once per search and captured by the lambda instead of being
            // recomputed for each entity.
            final AxisAlignedBox box = this.scores.move(origin);
            predicate = predicate.and((entity2) -> {
                return box.intersects(entity2.getBoundingBox());
            });
        }

        // An unbounded range adds no distance test.
        if (!this.range.isUnbounded()) {
            predicate = predicate.and((entity1) -> {
                return this.range.containsSquared(entity1.distanceToSqr(origin));
            });
        }

        return predicate;
    }

    private <T extends Entity2> List<T> sortAndLimit(Vec32 origin, List<T> entities) {
        // Lists of zero or one element are not passed to the sorter.
        if (entities.size() > 1) {
            this.sorter.accept(origin, entities);
        }

        // Returns a subList view of the sorted list. For example, with maxResults 3 and 5 entities
        // the first 3 are kept; with NO_LIMIT all 5 are kept.
        return entities.subList(0, Math.min(this.maxResults, entities.size()));
    }

    /**
     * Joins each entity's display name using ComponentUtils' separator.
     */
    public static Component joinNames(List<? extends Entity2> entities) {
        return ComponentUtils.joinWithSeparator(entities, Entity2::getDisplayName);
    }
}

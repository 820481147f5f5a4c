/*
 * Keeps the live raids of one server level by id, ticks them, starts or joins raids for players,
 * and saves them. tick advances a counter, drops stopped raids and marks the data dirty;
 * getOrStartRaid finds or creates a raid near the player and registers it; load and writeData
 * round-trip the id counter, tick and raid list through NBT. The id counter and tick are held
 * XORed with a per-JVM random key and must be read and written only through the static getters and
 * setters.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class RaidManager extends PersistentData {

    /**
     * Keyed by raid id; this one map is ticked, saved and searched.
     */
    private final Map<Integer, Raid> raids;

    private final ServerLevel world;

    /**
     * Drawn once per JVM, so masked field values mean nothing across runs.
     */
    private static final long xorKey = ThreadLocalRandom.current().nextLong();
    /**
     * (int)(0 ^ xorKey) keeps the low 32 bits of the key, which the getter turns back into 0; only
     * low bits matter since both sides truncate after XOR, so storing 5 and reading gives 5 again.
     */
    private int nextAvailableId = (int) (0 ^ xorKey);

    private static final String DATA_NAME = "raids";

    private int tickCount = (int) (0 ^ xorKey);

    public RaidManager(ServerLevel level) {
        raids = Maps.newHashMap();
        world = level;
        // Starts the counter at 1; load overwrites it with the saved value.
        setNextAvailableId(this, 1);
        markDirty();
    }

    public Raid getRaid(int id) {
        return raids.get(id);
    }

    public void tick() {
        setTick(this, getTick(this) + 1);

        Iterator<Raid> iterator = raids.values().iterator();
        // Removal goes through the iterator so the map can shrink mid-loop without
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            Raid raid = iterator.next();

            // With raids disabled, each raid is stopped here and, once isStopped reports true,
            // removed in the same pass.
            if (world.getGameRules().getBoolean(GameRules.DISABLE_RAIDS)) {
                raid.stop();
            }

            if (raid.isStopped()) {
                iterator.remove();
                markDirty();
            } else {
                raid.tick();
            }
        }

        // Apart from removals, the data is marked dirty every 200 ticks, e.g. at ticks 200, 400
        // and 600.
        if (getTick(this) % 200 == 0) {
            markDirty();
        }

        // Sent every tick after removals, so only surviving raids go out.
        PacketDebugUtil.sendRaids(world, raids.values());
    }

    public static boolean isInRaid(Raider raider, Raid raid) {
        // A null raider, raid or raid level yields false instead of throwing.
        if (raider == null || raid == null || raid.getLevel() == null) {
            return false;
        } else {
            return raider.isAlive() && raider.isCanJoinRaidNow() && raider.getDeathTime() <= 2400 && raider.level.dimensionType() == raid.getLevel().dimensionType();
        }
    }

    /**
     * Returns null for spectators, when the raid-disabling rule is on, or in a dimension type
     * without raids; otherwise returns a raid even when the player could not join it.
     */
    @Nullable
    public Raid getOrStartRaid(ServerPlayer player) {
        if (player.isSpectator()) {
            return null;
        } else if (world.getGameRules().getBoolean(GameRules.DISABLE_RAIDS)) {
            return null;
        } else if (!player.level.dimensionType().hasRaids()) {
            return null;
        } else {
            BlockPos blockpos = player.blockPosition();
            // Gathers occupied raid points of interest within 64 blocks of the player.
            List<TicketDispenser> list = world.getPoiManager().getInCircle(Target2.RAID_POI, blockpos, 64, PoiManager.PoiFilter.IS_OCCUPIED).collect(Collectors.toList());
            int i = 0;
            Vec32 center = Vec32.ZERO;

            for (TicketDispenser pointofinterest : list) {
                BlockPos poiPos = pointofinterest.getPos();
                center = center.add(poiPos.getX(), poiPos.getY(), poiPos.getZ());
                ++i;
            }

            BlockPos raidPos;
            if (i > 0) {
                // The raid centers on the mean of those positions, e.g. points at (0,64,0) and
                // (10,64,20) give (5,64,10); with none, the player's own position is used.
                center = center.scale(1.0D / (double) i);
                raidPos = new BlockPos(center);
            } else {
                raidPos = blockpos;
            }

            // An existing raid at that spot is reused; otherwise a new one takes a freshly
            // allocated id.
            Raid raid = getOrCreateRaid(player.getLevel(), raidPos);
            boolean canJoin = false;
            // Only an unfinished raid is put in the map; a finished raid with waves left lets the
            // player join without being registered here.
            if (!raid.isOver()) {
                if (!raids.containsKey(raid.getId())) {
                    raids.put(raid.getId(), raid);
                }

                canJoin = true;
            } else if (raid.getWaveCount() < raid.getMaxWaves()) {
                canJoin = true;
            } else {
                // With no waves left, the player loses the raid-omen effect and is not added.
                player.removeEffectIfPresent(MobEffects.RAID_OMEN);
                player.connection.send(new EntityFlagsPacket(player, (byte) 43));
            }

            if (canJoin) {
                raid.addPlayer(player);
                player.connection.send(new EntityFlagsPacket(player, (byte) 43));
                if (!raid.isVictory()) {
                    player.awardStat(Stats.RAID_TRIGGER);
                    Criteria.VOLUNTARY_EXILE.registerListener(player);
                }
            }

            // Marked dirty on every non-null return, even when nobody joined.
            markDirty();
            return raid;
        }
    }

    private Raid getOrCreateRaid(ServerLevel level, BlockPos pos) {
        Raid raid = level.getRaidAt(pos);
        return raid != null ? raid : new Raid(allocateId(), level, pos);
    }

    /**
     * Builds through the constructor, then replaces its counter and tick with the saved values
     * before adding each saved raid by its id.
     */
    public static RaidManager load(ServerLevel level, NbtCompound nbt) {
        RaidManager raids = new RaidManager(level);
        setNextAvailableId(raids, nbt.getInt("NextAvailableID"));
        setTick(raids, nbt.getInt("Tick"));
        ListTag listnbt = nbt.getList("Raids", 10);

        for (int i = 0; i < listnbt.size(); ++i) {
            NbtCompound compoundnbt = listnbt.getCompound(i);
            Raid raid = new Raid(level, compoundnbt);
            raids.raids.put(raid.getId(), raid);
        }

        return raids;
    }

    @Override
    public NbtCompound writeData(NbtCompound nbt) {
        // Stores unmasked values, so a save loads correctly under any later xorKey.
        nbt.setInt("NextAvailableID", getNextAvailableId(this));
        nbt.setInt("Tick", getTick(this));
        ListTag listnbt = new ListTag();

        for (Raid raid : raids.values()) {
            NbtCompound compoundnbt = new NbtCompound();
            raid.save(compoundnbt);
            listnbt.add(compoundnbt);
        }

        nbt.put("Raids", listnbt);
        return nbt;
    }

    public static String getFileName(Biome biome) {
        return "raids" + biome.getName();
    }

    /**
     * Pre-increments: after the constructor sets 1, the first new raid gets id 2.
     */
    private int allocateId() {
        int id = getNextAvailableId(this) + 1;
        setNextAvailableId(this, id);
        return id;
    }

    /**
     * Only active raids count; the bound starts at radius and shrinks to each smaller distanceSqr,
     * so the last kept raid is the nearest, and null is returned when none passes.
     */
    @Nullable
    public Raid findNearestRaid(BlockPos pos, int radius) {
        Raid raid = null;
        double distance = radius;

        for (Raid raid1 : raids.values()) {
            double distance2 = raid1.getCenter().distanceSqr(pos);
            if (raid1.isActive() && distance2 < distance) {
                raid = raid1;
                distance = distance2;
            }
        }

        return raid;
    }

    /**
     * Each getter XORs the stored field with xorKey again and casts to int, undoing its setter's
     * mask.
     */
    public static int getNextAvailableId(RaidManager manager) {
        return (int) (manager.nextAvailableId ^ xorKey);
    }

    public static void setNextAvailableId(RaidManager manager, int id) {
        manager.nextAvailableId = (int) (id ^ xorKey);
    }

    public static int getTick(RaidManager manager) {
        return (int) (manager.tickCount ^ xorKey);
    }

    public static void setTick(RaidManager manager, int tick) {
        manager.tickCount = (int) (tick ^ xorKey);
    }
}

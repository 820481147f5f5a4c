// Stand-in for the base game's village raid (waves of raiders, heroes, progress) (host class, not rebuilt).
package app.core;

import java.util.*;

public class Raid {
    private final int id;
    private final ServerLevel level;
    private final BlockPos center;
    private final Map<Integer, Set<Raider>> wavesRaiders = new HashMap<>();
    private final Map<Integer, Raider> waveLeaders = new HashMap<>();
    private final Set<UUID> heroes = new HashSet<>();
    private final Set<ServerPlayer> players = new HashSet<>();
    private int groupsSpawned;
    private int maxWaves = 3;
    private int difficultyLevel = 1;
    private boolean active = true;
    private boolean stopped;
    private boolean victory;

    public Raid(int id, ServerLevel level, BlockPos center) {
        this.id = id;
        this.level = level;
        this.center = center;
    }

    public static ItemStack getValidItem() {
        return new ItemStack(Items.BANNER);
    }

    public int getId() {
        return this.id;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public BlockPos getCenter() {
        return this.center;
    }

    public void tick() {
        // Ticking here only turns a stopped raid inactive; the game's raid also spawns waves,
        // tracks raiders and updates its bar each tick.
        if (this.stopped) {
            this.active = false;
        }
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public void stop() {
        this.stopped = true;
    }

    public boolean isOver() {
        return this.victory || this.stopped;
    }

    public boolean isVictory() {
        return this.victory;
    }

    public int getGroupsSpawned() {
        return this.groupsSpawned;
    }

    public int getMaxWaves() {
        return this.maxWaves;
    }

    public int getWaveCount() {
        return this.maxWaves;
    }

    /** Waves a raid has at the given difficulty (the stand-in keeps one count for all). */
    public int getWaveCount(Difficulty difficulty) {
        return this.maxWaves;
    }


    public float getRandomChance() {
        return 0.5F;
    }

    public float getEnchantChance() {
        return 0.1F;
    }

    public void addPlayer(ServerPlayer player) {
        this.players.add(player);
    }

    public void addHero(Entity2 hero) {
        this.heroes.add(hero.getUuid());
    }

    public void joinRaid(int wave, Raider raider, BlockPos pos, boolean existing) {
        this.addWaveMob(wave, raider);
    }

    public void addRaider(int wave, Raider raider, boolean existing) {
        this.addWaveMob(wave, raider);
    }

    public boolean addWaveMob(int wave, Raider raider) {
        return this.wavesRaiders.computeIfAbsent(wave, k -> new HashSet<>()).add(raider);
    }

    public void removeWaveMember(int wave) {
        this.waveLeaders.remove(wave);
    }

    public void removeRaider(Raider raider, boolean wanderedOff) {
        for (Set<Raider> set : this.wavesRaiders.values()) {
            set.remove(raider);
        }
    }

    public Raider getRaiderAt(int wave) {
        return this.waveLeaders.get(wave);
    }

    public void setLeader(int wave, Raider raider) {
        this.waveLeaders.put(wave, raider);
    }

    public void onRaiderHurt() {
    }

    /**
     * This hook and onRaiderHurt are empty here, so no boss bar progress ever changes.
     */
    public void updateBossBar() {
    }

    public Raid(ServerLevel level, NbtCompound tag) {
        this(tag.getInt("Id"), level, new BlockPos(tag.getInt("CX"), tag.getInt("CY"), tag.getInt("CZ")));
    }

    /**
     * Writes only the id and center, which the tag constructor reads back; the game's raid saves
     * its wave, hero and status fields too.
     */
    public NbtCompound save(NbtCompound tag) {
        tag.setInt("Id", this.id);
        tag.setInt("CX", this.center.getX());
        tag.setInt("CY", this.center.getY());
        tag.setInt("CZ", this.center.getZ());
        return tag;
    }

    protected boolean loss;
    public boolean isLoss() { return this.loss; }
}

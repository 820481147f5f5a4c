// Stand-in for the base game's server: its levels, players, commands, loot tables, recipes and rules (host class, not rebuilt).
package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Server extends ReentrantTaskQueue<Runnable> {
   public Server() {
      super("Server");
   }

   /** The server's task thread: the stand-in server runs on whichever thread calls it, so its tasks run at once. */
   @Override
   protected Thread getRunningThread() {
      return Thread.currentThread();
   }

   @Override
   protected Runnable wrapRunnable(Runnable runnable) {
      return runnable;
   }

   @Override
   protected boolean shouldRun(Runnable task) {
      return true;
   }

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands(Commands.CommandSelection.ALL);
    private final LootTables lootTables = new LootTables();
    private final RecipeManager recipeManager = new RecipeManager();
    private final TemplateManager structureManager = new TemplateManager();
    private final List<Runnable> tickListeners = new ArrayList<>();
    private final List<Component> messages = new ArrayList<>();
    private final ServerInstance registryAccess = new ServerInstance();
    private FunctionManager functions;
    private Profiler profiler;
    private Scoreboard scoreboard;
    private ResourceManager resourceManager;
    private String ownerName;
    private GameType defaultGameType = GameType.SURVIVAL;
    private GameType forcedGameType;
    private PlayerList playerList;
    private boolean dedicated;
    private boolean pvp = true;
    private int idleTimeout;
    private boolean running = true;


    public PlayerList getPlayerList() {
        return this.playerList;
    }


    public ServerLevel getLevel(ResourceKey<Level> key) {
        return this.levels.get(key);
    }

    public ServerLevel getOverworld() {
        return this.levels.isEmpty() ? null : this.levels.values().iterator().next();
    }


    public Iterable<ServerLevel> getAllLevels() {
        return this.levels.values();
    }

    public java.util.Set<ResourceKey<Level>> getLevelKeys() {
        return this.levels.keySet();
    }

    public Commands getCommands() {
        return this.commands;
    }

    private CommandStorageManager commandStorage;

    /** The command storage (data kept by name for commands), saved in the "data" folder. */
    public CommandStorageManager getCommandStorage() {
        if (this.commandStorage == null) {
            this.commandStorage = new CommandStorageManager(new SavedDataStorage(new java.io.File("data"), null));
        }
        return this.commandStorage;
    }

    public LootTables getLootTables() {
        return this.lootTables;
    }

    public RecipeManager getRecipeManager() {
        return this.recipeManager;
    }

    public TemplateManager getStructureManager() {
        return this.structureManager;
    }

    public TemplateManager getStructures() {
        return this.structureManager;
    }

    public GameRules getGameRules() {
        ServerLevel overworld = this.getOverworld();
        return overworld == null ? null : overworld.getGameRules();
    }

    public boolean isDedicatedServer() {
        return this.dedicated;
    }

    public boolean isDedicated() {
        return this.dedicated;
    }


    public boolean isPvpAllowed() {
        return this.pvp;
    }

    public void setIdleTimeout(int minutes) {
        this.idleTimeout = minutes;
    }

    public int getSpawnRadius(ServerLevel level) {
        return 10;
    }

    public void addTickListener(Runnable listener) {
        this.tickListeners.add(listener);
    }

    public void tick() {
        for (Runnable listener : this.tickListeners) {
            listener.run();
        }
    }

    /** Messages the server itself receives (its console); kept in order. */
    public void sendMessage(Component message, UUID sender) {
        this.messages.add(message);
    }

    public List<Component> getMessages() {
        return this.messages;
    }

    public void stop(boolean wait) {
        this.running = false;
    }

    public boolean isRunning() {
        return this.running;
    }

    public String[] getPlayerNames() {
        return this.playerList == null ? new String[0] : this.playerList.getPlayerNames();
    }

    public int getPlayerCount() {
        return this.playerList == null ? 0 : this.playerList.getPlayerCount();
    }

    public ServerInstance getRegistryAccess() {
        return this.registryAccess;
    }

    public FunctionManager getFunctions() {
        return this.functions;
    }


    public Profiler getProfiler() {
        return this.profiler;
    }


    public Scoreboard getScoreboard() {
        return this.scoreboard;
    }


    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }


    /** The single-player owner's name; a dedicated server has none. */
    public String getOwnerName() {
        return this.ownerName;
    }


    public GameType getDefaultGameType() {
        return this.defaultGameType;
    }

    public void setDefaultGameType(GameType gameType) {
        this.defaultGameType = gameType;
    }

    public GameType getForcedGameType() {
        return this.forcedGameType;
    }

    public int getProfilePermissions(com.mojang.authlib.GameProfile profile) {
        return this.playerList != null && this.playerList.isOp(profile) ? 4 : 0;
    }

    private final java.util.Collection<ResourceLocation> playerNameSource = new ArrayList<>();
    private PackRepository packRepository;
    private ServerLevelInfo levelInfo;
    private Difficulty difficulty;

    /** Ids the command source offers as resource suggestions; empty until something adds them. */
    public java.util.Collection<ResourceLocation> getPlayerNameSource() {
        return this.playerNameSource;
    }

    /** Re-sends the command tree to a source's player; the stand-in has no network, so nothing to do. */
    public void updateCommands(CommandSource source) {
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return this.difficulty;
    }

    /** Starts a reload of the given packs; the stand-in has no packs to load, so it is done at once. */
    public java.util.concurrent.CompletableFuture<Void> reloadResources(java.util.Collection<String> packIds) {
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }

    private final ServerStatus status = new ServerStatus();

    /** The status the server answers pings with. */
    public ServerStatus getStatus() {
        return this.status;
    }

    /** The player's name resolver; the stand-in's resolves every key to itself. */
    public NameResolver createNameResolver(ServerPlayer player) {
        return NameResolver.DUMMY;
    }

    public PackRepository getPackRepository() {
        return this.packRepository;
    }


    public ServerLevelInfo getLevelInfo() {
        return this.levelInfo;
    }


    private final WorldData worldData = new WorldData();

    /** The saved world's settings. */
    public WorldData getWorldData() {
        return this.worldData;
    }

    /** The base game's saved world data, as far as callers read it. */
    public static class WorldData {
        private final WorldGenOptions worldGenOptions = new WorldGenOptions();

        public WorldGenOptions worldGenOptions() {
            return this.worldGenOptions;
        }
    }

    /** The world-generation options of a saved world. */
    public static class WorldGenOptions {
        private boolean generateStructures = true;

        public boolean generateStructures() {
            return this.generateStructures;
        }
    }

    public CommandSource createCommandSource() {
        ServerLevel level = this.getOverworld();
        return new CommandSource(PlayerTracker.NULL, Vec32.ZERO, Vec2.ZERO, level, 4, "Server", new LiteralText2("Server"), this, null);
    }
}

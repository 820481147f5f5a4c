// Stand-in for the base game's client class (host class, not rebuilt): holds the client's parts; the start fills them in.
package app.core;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.properties.PropertyMap;
import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import org.apache.logging.log4j.LogManager;

public class Minecraft implements Executor {
   /** Whether the graphics mode that sorts translucent layers separately is on; the stand-in keeps it off. */
   private static boolean enabledFlag;

   public static boolean isEnabledFlag() {
      return enabledFlag;
   }

   public static final boolean isMacOs = System.getProperty("os.name", "").toLowerCase().contains("mac");
   private static Minecraft instance;
   private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
   private final Window window = new Window();
   private final ResourceManager2 textureManager = new ResourceManager2();
   public BidiFontRenderer font;
   public Screen2 options = new Screen2();
   public final GameRenderer gameRenderer = new GameRenderer();
   public final Quantizer levelRenderer = new Quantizer();
   @Nullable
   public ClientPlayer player;
   @Nullable
   public ClientLevel level;
   @Nullable
   public Screen screen;
   @Nullable
   public HitResult hitResult;
   @Nullable
   public Entity2 cameraEntity;
   @Nullable
   private ClientPacketListener connection;
   public UUID sessionUuid;
   public final Set<String> markedPlayerNames = new HashSet<>();
   public final Set<String> highlightedPlayers = new HashSet<>();
   public boolean skipFatalErrorDialog;
   public boolean selectionChanged;
   public double darknessEffectScale;
   public int missTime;
   @Nullable
   private Overlay overlay;
   @Nullable
   /** The client's shared render buffers, there from the start as in the host's client (draw nothing). */
   private RenderBuffers renderBuffers = new RenderBuffers(GoalController.create(new BufferBuilder(256)));
   private volatile boolean running = true;
   private int frameIndex;
   /** The game as the launcher sees it; it tells its session listener when a session starts and ends. */
   private final BridgeRunningGame game = new BridgeRunningGame(this);
   /** When the last game tick was due; the client ticks 20 times a second (every 50 ms). */
   private long lastTickMillis = Util.getMillis();
   public File gameDirectory = new File(".");
   public final KeyboardHandler keyboardHandler = new KeyboardHandler();
   public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
   public Gui gui;
   /** Whether the player with that id is blocked from chatting with this client (the stand-in blocks nobody). */
   public boolean isBlocked(UUID playerId) { return false; }
   public Gui hud;
   @Nullable
   public MouseHandler mouseHandler;
   private boolean windowActive = true;
   private final SoundManager soundManager = new SoundManager();
   private final ItemRenderer itemRenderer = new ItemRenderer();
   private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
   @Nullable
   private HeldItemRenderer3 itemInHandRenderer;
   @Nullable
   private BlockEntityRenderDispatcher blockEntityRenderDispatcher;
   @Nullable
   private BlockRenderDispatcher blockRenderer;
   @Nullable
   private Session user;
   @Nullable
   private ToastManager toasts;
   public final ChannelRegistry channelRegistry = new ChannelRegistry();
   public final ParticleManager particleManager = new ParticleManager();
   private final InventoryController tutorial = new InventoryController(this, this.options);

   public Minecraft() {
      instance = this;
      // No font resources are loaded: every character draws as the missing-character glyph.
      SourceMerger fonts = new SourceMerger(this.textureManager, new ResourceLocation("default"));
      fonts.setSources(Collections.emptyList());
      this.font = new BidiFontRenderer(id -> fonts);
      this.gui = new Gui(this);
      this.hud = this.gui;
   }

   /** The shared render buffers (made with the client; a test may set others). */
   @Nullable
   public RenderBuffers getRenderBuffers() {
      return this.renderBuffers;
   }

   public void setRenderBuffers(@Nullable RenderBuffers renderBuffers) {
      this.renderBuffers = renderBuffers;
   }

   /** Asks the client to stop; the start's loop ends when isRunning() turns false. */
   public void stop() {
      this.running = false;
   }

   public boolean isRunning() {
      return this.running;
   }

   @Nullable
   public Overlay getOverlay() {
      return this.overlay;
   }

   /** Frames drawn so far; the start's loop calls nextFrame() once per frame. */
   public int getFrameIndex() {
      return this.frameIndex;
   }

   public void nextFrame() {
      ++this.frameIndex;
      // The game ticks that are due since the last frame, at most 10 at once (as the host's timer).
      long ticks = (Util.getMillis() - this.lastTickMillis) / 50L;
      this.lastTickMillis += ticks * 50L;
      for (long i = 0; i < Math.min(ticks, 10L); i++) {
         this.tick();
      }
      this.gameRenderer.render(1.0F);
      // The client's frame-rate check counts each frame; it is idle until FrameRateMonitor.INSTANCE.start().
      long now = Util.getNanos();
      FrameRateMonitor.INSTANCE.awaitFirstWindow(now);
      FrameRateMonitor.INSTANCE.awaitSecondWindow(now);
   }

   /** One game tick: in a world with no screen open the key bindings' presses act (the emotion key opens the emote wheel), then the camera and the level's entities tick, the local player among them. */
   public void tick() {
      while (this.screen == null && this.player != null && this.options.keyTogglePerspective.consumeClick()) {
         this.options.setCameraType(this.options.getCameraType().next());
      }
      while (this.screen == null && this.player != null && this.options.keyEmotions.consumeClick()) {
         this.setScreen(new BookPagesScreen());
      }
      if (this.level != null) {
         this.gameRenderer.tick();
         this.level.tickEntities();
      }
      this.gui.tick();
   }

   public BridgeRunningGame getGame() {
      return this.game;
   }

   /** Leaves the world, when the client is in one, and goes back to the hub, the start's first screen. */
   public void disconnect() {
      if (this.connection != null) {
         this.disconnect(new SplashScreen());
      }
   }

   /** Leaves the world the login gave: the game session ends, then the level, the player, the camera and the connection are dropped, and the screen opens. */
   public void disconnect(Screen next) {
      ClientPacketListener listener = this.connection;
      if (this.level != null && this.player != null && listener != null) {
         this.game.endSession();
      }
      this.level = null;
      this.player = null;
      this.cameraEntity = null;
      this.gameRenderer.getMainCamera().detach();
      this.connection = null;
      if (listener != null) {
         listener.getConnection().disconnect(Component.translatable("disconnect.quitting"));
         this.setScreen(next);
      }
   }

   public boolean isWindowActive() {
      return this.windowActive;
   }

   public static Minecraft getInstance() {
      if (instance == null) {
         new Minecraft();
      }
      return instance;
   }

   private final RollingLongBuffer frameTimer = new RollingLongBuffer();

   public RollingLongBuffer getFrameTimer() {
      return this.frameTimer;
   }

   private final LanguageManager languageManager = new LanguageManager("en_us");

   public LanguageManager getLanguageManager() {
      return this.languageManager;
   }

   public Proxy getProxy() {
      return Proxy.NO_PROXY;
   }

   public boolean shouldRenderEntity(Entity2 entity) {
      return true;
   }

   private Profiler profiler = EmptyHolder.INSTANCE;

   public Profiler getProfiler() {
      return this.profiler;
   }

   /** Looks sprites up in the registered atlas texture at the given location (null when there is none). */
   public Function<ResourceLocation, BakedQuad> getTextureAtlas(ResourceLocation atlasLocation) {
      return sprite -> {
         Texture texture = this.getTextureManager().getTexture(atlasLocation);
         return texture instanceof MapColor ? ((MapColor)texture).getSprite(sprite) : null;
      };
   }

   private final LayerModelHolder entityModels = new LayerModelHolder();

   /** The baked entity model layers (filled on resource reload). */
   public LayerModelHolder getEntityModelSet() {
      return this.entityModels;
   }

   public InventoryController getTutorial() {
      return this.tutorial;
   }

   public Window getWindow() {
      return this.window;
   }

   public ResourceManager2 getTextureManager() {
      return this.textureManager;
   }

   public void setScreen(@Nullable Screen screen) {
      if (screen == null && this.level == null) {
         // As the host: out of a world, no screen means its first screen (here the client's hub).
         screen = new SplashScreen();
      }
      if (this.screen != null) {
         this.screen.removed();
      }
      this.screen = screen;
      if (screen != null) {
         screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
      }
   }

   /** Queues a task for the client thread; the start runs the queue with runTasks(). */
   @Override
   public void execute(Runnable task) {
      this.tasks.add(task);
   }

   public CompletableFuture<Void> submit(Runnable task) {
      return CompletableFuture.runAsync(task, this);
   }

   public <T> CompletableFuture<T> submit(Supplier<T> task) {
      return CompletableFuture.supplyAsync(task, this);
   }

   public void runTasks() {
      Runnable task;
      while ((task = this.tasks.poll()) != null) {
         try {
            task.run();
         } catch (RuntimeException e) {
            // As the host's task loop: a failing task is logged and the next one runs.
            LogManager.getLogger().error("Error executing task", e);
         }
      }
   }

   @Nullable
   public ClientPacketListener getConnection() {
      return this.connection;
   }

   public void setConnection(@Nullable ClientPacketListener connection) {
      this.connection = connection;
   }

   @Nullable
   public ClientLevel getLevel() {
      return this.level;
   }

   @Nullable
   public Entity2 getCameraEntity() {
      return this.cameraEntity;
   }

   @Nullable
   public BlockRenderDispatcher getBlockRenderer() {
      return this.blockRenderer;
   }

   private final ResourceManager resourceManager = new ResourceManager(Namespace.CLIENT_RESOURCES);
   /** The built-in pack (read from the class path), below the user's packs. */
   private final ResourcePack builtInPack = new AbstractResourcePack(null, "minecraft");

   /** The client's resources: the packs as of the last reload. */
   public ResourceManager getResourceManager() {
      return this.resourceManager;
   }

   private final PropertyMap profileProperties = new PropertyMap();

   /** The signed-in user's profile properties (none are fetched in the stand-in). */
   public PropertyMap getProfileProperties() {
      return this.profileProperties;
   }

   private MobEffectAtlas mobEffectTextures;

   /** The mob effect icon atlas, made on first use. */
   public MobEffectAtlas getMobEffectTextures() {
      if (this.mobEffectTextures == null) {
         this.mobEffectTextures = new MobEffectAtlas(this.getTextureManager());
      }
      return this.mobEffectTextures;
   }

   private LightLevelRegistry blockColors;

   /** The block colours (tints per block state), made on first use. */
   public LightLevelRegistry getBlockColors() {
      if (this.blockColors == null) {
         this.blockColors = LightLevelRegistry.createDefault();
      }
      return this.blockColors;
   }

   @Nullable
   public ToastManager getToasts() {
      return this.toasts;
   }

   public EntityRenderDispatcher getEntityRenderDispatcher() {
      return this.entityRenderDispatcher;
   }

   public ItemRenderer getItemRenderer() {
      return this.itemRenderer;
   }

   /** The background music the situation calls for (the stand-in keeps one, settable). */
   private Cooldown situationalMusic = ItemCooldowns.SHORT_TIMED;

   public Cooldown getRetreatSettings() {
      return this.situationalMusic;
   }

   private final SocialInteractions socialInteractions = new SocialInteractions();

   public SocialInteractions getSocialInteractions() {
      return this.socialInteractions;
   }

   private SkinCache skinManager;

   /** The skin manager (made on first use, over the texture manager and a session service that knows no textures). */
   public SkinCache getSkinManager() {
      if (this.skinManager == null) {
         this.skinManager = new SkinCache(this.getTextureManager(), new File(this.gameDirectory, "assets/skins"), new MinecraftSessionService());
      }
      return this.skinManager;
   }

   private final ClientPackSource clientPackSource = new ClientPackSource();
   private boolean connectedToRealms;

   public ClientPackSource getClientPackSource() {
      return this.clientPackSource;
   }

   public boolean isConnectedToRealms() {
      return this.connectedToRealms;
   }

   public void setConnectedToRealms(boolean connectedToRealms) {
      this.connectedToRealms = connectedToRealms;
   }

   private final ResourceCache resourceCache = new ResourceCache();

   public ResourceCache getResourceCache() {
      return this.resourceCache;
   }

   public SoundManager getSoundManager() {
      return this.soundManager;
   }

   @Nullable
   public HeldItemRenderer3 getItemInHandRenderer() {
      return this.itemInHandRenderer;
   }

   @Nullable
   public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
      return this.blockEntityRenderDispatcher;
   }

   @Nullable
   public Session getUser() {
      return this.user;
   }

   public void setUser(@Nullable Session user) {
      this.user = user;
   }

   /** Closes the open container screen and goes back to the game. */
   public void closeContainer() {
      this.setScreen(null);
   }

   private final SearchTypes searchRegistry = new SearchTypes();

   /** The client search tree for a key (recipe book search). */
   public <T> StringLookup<T> getSearchTree(SearchTypes.Key<T> key) {
      return this.searchRegistry.getTree(key);
   }

   /**
    * Reloads resources: the resource manager takes the built-in pack and, above it, the user's packs of the game directory's
    * "resourcepacks" folder (zips and folders holding pack.mcmeta, by name), and the graphics add-on re-reads its emissive-texture
    * settings and custom colours.
    */
   public CompletableFuture<Void> reloadResourcePacks() {
      Map<String, ResourcePackEntry> userPacks = new TreeMap<>();
      new FolderPackProvider(new File(this.gameDirectory, "resourcepacks"), PackSource.DEFAULT).visit(pack -> userPacks.put(pack.getName(), pack),
            (name, title, required, pack, info, position, source) -> new ResourcePackEntry(name, title, required, pack, info, Namespace.CLIENT_RESOURCES, position, source));
      List<ResourcePack> packs = new ArrayList<>(List.of(this.builtInPack));
      userPacks.values().forEach(pack -> packs.add(pack.openPack()));
      this.resourceManager.reload(Runnable::run, Runnable::run, CompletableFuture.completedFuture(Singleton.INSTANCE), packs);
      // As the host's reload listeners: the entity model layers are baked, then the entity renderers built from them.
      this.entityModels.onReload(this.resourceManager);
      this.entityRenderDispatcher.onReload(this.resourceManager);
      EmissiveTextures.init();
      CustomColors.update();
      return CompletableFuture.completedFuture(null);
   }

   public boolean hasSingleplayerServer() {
      return false;
   }

   public boolean isTextFilteringEnabled() {
      return false;
   }

   public boolean shouldEntityGlow(Entity2 entity) {
      return false;
   }

   /** Reports a crash: the report's text goes to the error stream; the start decides what follows. */
   public void crash(CrashReport report) {
      System.err.println(report);
   }

   public static boolean isAmbientOcclusion() {
      return getInstance().options.ambientOcclusion;
   }

   public static boolean shouldRenderNameTags() {
      return !getInstance().options.hideGui;
   }

   public static boolean isGuiEnabled() {
      return !getInstance().options.hideGui;
   }
   /** The integrated server while a single-player world is open; null otherwise (the stand-in runs none). */
   public IntegratedServer getSingleplayerServer() {
      return null;
   }
}

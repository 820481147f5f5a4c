/*
 * Holds one set of server data managers, each registered as a listener on a single reloadable
 * resource manager. create constructs the bundle and runs one reload over the given packs with the
 * two executors. If the reload fails, the bundle is closed; otherwise the future completes with
 * the bundle itself. The getters expose each manager, getResourceProvider exposes the resource
 * manager, and close shuts that manager down.
 */
package app.core;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class ServerBundle implements AutoCloseable {
	   private static final CompletableFuture<Singleton> COMPLETED_FUTURE = CompletableFuture.completedFuture(Singleton.INSTANCE);
	   private final ReloadableResourceManager reloadManager = new ResourceManager(Namespace.SERVER_DATA);
	   private final Commands dataPack;
	   private final RecipeManager tagManager = new RecipeManager();
	   private final RegistryLoader worldGenLoader;
	   /**
	    * Field initializers run in declaration order, so this store must stay above lootManager,
	    * recipeLoader and functionLoader, and lootManager must stay above recipeLoader, or they
	    * would receive null.
	    */
	   private final ItemSource3 serverDataStore = new ItemSource3();
	   private final LootTables lootManager = new LootTables(this.serverDataStore);
	   private final ItemModifierManager recipeLoader = new ItemModifierManager(this.serverDataStore, this.lootManager);
	   private final AdvancementLoader functionLoader = new AdvancementLoader(this.serverDataStore);
	   private final FunctionLoader spawnRegistry;

	   public ServerBundle(ServerInstance functionLoader, Commands.CommandSelection environment, int commandPermissionLevel) {
	      this.worldGenLoader = new RegistryLoader(functionLoader);
	      this.dataPack = new Commands(environment);
	      this.spawnRegistry = new FunctionLoader(commandPermissionLevel, this.dataPack.getDispatcher());
	      // Seven fields are registered as listeners here, and dataPack is not among them.
	      this.reloadManager.registerListener(this.worldGenLoader);
	      this.reloadManager.registerListener(this.serverDataStore);
	      this.reloadManager.registerListener(this.tagManager);
	      this.reloadManager.registerListener(this.lootManager);
	      this.reloadManager.registerListener(this.recipeLoader);
	      this.reloadManager.registerListener(this.spawnRegistry);
	      this.reloadManager.registerListener(this.functionLoader);
	   }

	   public FunctionLoader getSpawnRegistry() {
	      return this.spawnRegistry;
	   }

	   public ItemSource3 getServerData() {
	      return this.serverDataStore;
	   }

	   public LootTables getLootManager() {
	      return this.lootManager;
	   }

	   public ItemModifierManager getRecipeLoader() {
	      return this.recipeLoader;
	   }

	   public RegistryDataMap getRegistries() {
	      return this.worldGenLoader.getRegistries();
	   }

	   public RecipeManager getTagManager() {
	      return this.tagManager;
	   }

	   public Commands getDataPackLoader() {
	      return this.dataPack;
	   }

	   public AdvancementLoader getFunctionLoader() {
	      return this.functionLoader;
	   }

	   public ResourceProvider getResourceProvider() {
	      return this.reloadManager;
	   }

	   public static CompletableFuture<ServerBundle> create(List<ResourcePack> resourcePacks, ServerInstance variableManager, Commands.CommandSelection environment, int commandPermissionLevel, Executor executor, Executor executor2) {
	      ServerBundle reloadableserverresources = new ServerBundle(variableManager, environment, commandPermissionLevel);
	      return
	      	reloadableserverresources.reloadManager
	      .reload(executor, executor2, resourcePacks, COMPLETED_FUTURE)
	      .whenComplete((object, throwable)
	         -> {
	            // whenComplete passes the failure on unchanged, so after the bundle is closed the
	            // returned future still completes exceptionally and thenApply never runs.
	            if (throwable != null) {
	               reloadableserverresources.close();
	            }

	         }
	      )
	      .thenApply((object) -> {
	         return reloadableserverresources;
	      }
	      );
	   }

	   public void refreshData() {
	      // Calls bootstrap on the registries obtained from worldGenLoader.
	      this.worldGenLoader.getRegistries().bootstrap();
	   }

	   @Override
	   public void close() {
	      this.reloadManager.close();
	   }
	}

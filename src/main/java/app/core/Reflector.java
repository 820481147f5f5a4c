package app.core;

/**
 * The name some of the add-on's files use for its reflection table; the table is
 * ReflectionInvoker, and the entries listed here are the ones only these files use.
 */
public class Reflector extends ReflectionInvoker {
   public static final ReflectiveMethod LAYER_OVERRIDE = new ReflectiveMethod(LOADER_HOOKS, "canRenderInLayer");
   public static final ReflectiveMethod FLUID_LAYER_CHECK = new ReflectiveMethod(LOADER_HOOKS, "canRenderFluidInLayer");
   public static final ReflectiveMethod BLOCK_LAYER_CHECK = new ReflectiveMethod(LOADER_HOOKS, "canRenderBlockInLayer");
   public static final ReflectiveMethod RENDER_LAYER_HOOK = new ReflectiveMethod(LOADER_HOOKS, "setRenderLayer");
   public static final ReflectiveMethod CHUNK_DATA_HOOK = new ReflectiveMethod(LOADER_HOOKS, "onChunkDataLoad");
   public static final ReflectiveMethod getFogDensity = new ReflectiveMethod(LOADER_HOOKS, "getFogDensity");
   public static final ReflectiveMethod onFogRender = new ReflectiveMethod(LOADER_HOOKS, "onFogRender");
   public static final CachedConstructor fogColorsEventConstructor = new CachedConstructor(new ClassReference("app.core.loader.FogColorsEvent"), null);
   public static final ReflectorField fogColorsRed = new ReflectorField(new ClassReference("app.core.loader.FogColorsEvent"), "red");
   public static final ReflectorField fogColorsGreen = new ReflectorField(new ClassReference("app.core.loader.FogColorsEvent"), "green");
   public static final ReflectorField fogColorsBlue = new ReflectorField(new ClassReference("app.core.loader.FogColorsEvent"), "blue");
   public static final CachedConstructor PRE_RENDER_EVENT = new CachedConstructor(new ClassReference("app.core.loader.RenderLivingEventPre"), null);
   public static final CachedConstructor POST_RENDER_EVENT = new CachedConstructor(new ClassReference("app.core.loader.RenderLivingEventPost"), null);
   public static final Flag vehicleHoldRule = new Flag(new ClassReference("app.core.loader.RideableEntity"), "shouldRiderSit");
   public static final ReflectorFields HEAD_MODEL_HEAD = new ReflectorFields(new ClassReference("app.core.SkullModel"), MODEL_PART, 1);
   public static final ReflectorFields bodyAccessor = new ReflectorFields(new ClassReference("app.core.TridentModel"), MODEL_PART, 1);
   public static final ReflectorField modelField = new ReflectorField(new ClassReference("app.core.TridentRenderer"), "model");
}

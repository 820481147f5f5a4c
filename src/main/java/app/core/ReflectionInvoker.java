/*
 * Holds static handles to classes, methods, fields and constructors that are looked up by name,
 * plus helpers that call, read, write or construct through them. Every method-call helper funnels
 * into the private call method, which returns null when the handle or its resolved Method is
 * missing or when invoking throws; the typed helpers then turn that null, or any result of the
 * wrong kind, into false, 0 or null. Field helpers hand off directly to ReflectorField get and
 * set. Event helpers build an instance through a CachedConstructor and pass it to the static post
 * method looked up on LOADER_EVENTS.
 */
package app.core;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The graphics add-on's table of members it reaches by reflection, and the helpers that call
 * them. Two kinds of entry:
 * <ul>
 * <li>model parts that base-game renderers and models keep in private fields (found by class
 * name and field type, so the add-on can swap in its custom entity models);</li>
 * <li>hooks of a mod loader (events, render overrides). No mod loader is bundled with this
 * client, so their classes are absent and every such hook reports itself absent; callers then
 * take their plain path.</li>
 * </ul>
 * An absent member never throws: calls give null, false, 0 or do nothing.
 */
public class ReflectionInvoker {
   /** Where a mod loader's client hooks would live; not bundled, so absent. */
   public static final ClassReference LOADER_HOOKS = new ClassReference("app.core.loader.ClientHooks");
   /**
    * LOADER_HOOKS and MODEL_PART are declared before the other entries because static fields
    * initialize in textual order. hook, parts and the Hook constructor read them, so an entry
    * built earlier would see null.
    */
   public static final ClassReference MODEL_PART = new ClassReference("app.core.ModelPart");
   // loader hooks and model fields read by the fog, chunk, living-entity, skull and trident renderers
   public static final ReflectiveMethod LAYER_OVERRIDE = new ReflectiveMethod(LOADER_HOOKS, "canRenderInLayer");
   public static final ReflectiveMethod FLUID_LAYER_CHECK = new ReflectiveMethod(LOADER_HOOKS, "canRenderFluidInLayer");
   public static final ReflectiveMethod BLOCK_LAYER_CHECK = new ReflectiveMethod(LOADER_HOOKS, "canRenderBlockInLayer");
   public static final ReflectiveMethod RENDER_LAYER_HOOK = new ReflectiveMethod(LOADER_HOOKS, "setRenderLayer");
   public static final ReflectiveMethod CHUNK_DATA_HOOK = new ReflectiveMethod(LOADER_HOOKS, "onChunkDataLoad");
   public static final ReflectiveMethod getFogDensity = new ReflectiveMethod(LOADER_HOOKS, "getFogDensity");
   public static final ReflectiveMethod onFogRender = new ReflectiveMethod(LOADER_HOOKS, "onFogRender");
   public static final CachedConstructor fogColorsEventConstructor = new CachedConstructor(new ClassReference("app.core.loader.FogColorsEvent"), null);
   /**
    * When read with getFieldValueFloat, these give 0 whenever get returns something other than a
    * Number.
    */
   public static final ReflectorField fogColorsRed = new ReflectorField(new ClassReference("app.core.loader.FogColorsEvent"), "red");
   public static final ReflectorField fogColorsGreen = new ReflectorField(new ClassReference("app.core.loader.FogColorsEvent"), "green");
   public static final ReflectorField fogColorsBlue = new ReflectorField(new ClassReference("app.core.loader.FogColorsEvent"), "blue");
   public static final CachedConstructor PRE_RENDER_EVENT = new CachedConstructor(new ClassReference("app.core.loader.RenderLivingEventPre"), null);
   public static final CachedConstructor POST_RENDER_EVENT = new CachedConstructor(new ClassReference("app.core.loader.RenderLivingEventPost"), null);
   /**
    * vehicleHoldRule is a Flag rather than a plain ReflectorField, so getFieldValue with it picks
    * the boolean overload, which is true only for Boolean.TRUE.
    */
   public static final Flag vehicleHoldRule = new Flag(new ClassReference("app.core.loader.RideableEntity"), "shouldRiderSit");
   /**
    * ReflectorFields entries pair an owner class with the ModelPart type and a number. Callers
    * pick one matched field by index through getField(obj, fields, index).
    */
   public static final ReflectorFields HEAD_MODEL_HEAD = new ReflectorFields(new ClassReference("app.core.SkullModel"), MODEL_PART, 1);
   public static final ReflectorFields bodyAccessor = new ReflectorFields(new ClassReference("app.core.TridentModel"), MODEL_PART, 1);
   public static final ReflectorField modelField = new ReflectorField(new ClassReference("app.core.TridentRenderer"), "model");
   public static final ClassReference LOADER_EVENTS = new ClassReference("app.core.loader.EventBus");

   /**
    * These entries are built through parts, which fixes the field type to MODEL_PART, so only the
    * owner class name and the number differ between them.
    */
   public static final ReflectorFields chestModelRenderers = parts("app.core.ChestRenderer", 3);
   public static final ReflectorFields CHEST_MODEL_RENDERERS = parts("app.core.ChestRenderer2", 9);
   public static final ReflectorFields BANNER_MODEL_PARTS = parts("app.core.BannerRenderer2", 3);
   public static final ReflectorFields conduitModelRenderers = parts("app.core.ConduitRenderer", 4);
   public static final ReflectorFields PART_FIELDS = parts("app.core.ChickenModel", 8);
   public static final ReflectorFields PART_ACCESSOR = parts("app.core.WolfModel", 10);
   public static final ReflectorFields fieldAccessor = parts("app.core.CreeperModel", 6);
   public static final ReflectorFields SHULKER_MODEL_PARTS = parts("app.core.ShulkerModel", 3);
   public static final ReflectorFields enderCrystalModelParts = parts("app.core.EndCrystalRenderer", 3);
   public static final ReflectorFields armorPartField = parts("app.core.ArmorStandArmorModel", 4);
   public static final ReflectorFields PART_FIELD = parts("app.core.FoxModel", 10);
   public static final ReflectorField modelRendererField = new ReflectorField(new ClassReference("app.core.BellRenderer"), "bellBody");
   public static final ReflectorField modelBookField = new ReflectorField(new ClassReference("app.core.LecternRenderer"), "bookModel");
   public static final ReflectorField RENDER_MINECART_MODEL = new ReflectorField(new ClassReference("app.core.MinecartRenderer"), "model");
   /**
    * modelMinecart is the same object as RENDER_MINECART_MODEL, so both names share one handle.
    */
   public static final ReflectorField modelMinecart = RENDER_MINECART_MODEL;
   public static final ReflectorField SHULKER_RENDERER_MODEL = new ReflectorField(new ClassReference("app.core.ShulkerBoxRenderer"), "model");
   public static final ReflectorField SIGN_RENDERER_SIGN_MODELS = new ReflectorField(new ClassReference("app.core.SignBlockRenderer"), "signModels");
   public static final ReflectorField HEAD_FIELD = new ReflectorField(new ClassReference("app.core.DragonHeadModel"), "head");
   public static final ReflectorField JAW_FIELD = new ReflectorField(new ClassReference("app.core.DragonHeadModel"), "jaw");
   public static final ReflectorField TICKET_REGION_FLAG = new ReflectorField(new ClassReference("app.core.Ticket"), "forceTicks");
   public static final CachedConstructor TICKET_CONSTRUCTOR = new CachedConstructor(new ClassReference("app.core.Ticket"), null);

   /**
    * Each entry made by hook looks up a method on LOADER_HOOKS by name alone. The call helpers
    * without an object argument invoke it with a null receiver.
    */
   public static final ReflectiveMethod DISPATCH = hook("dispatchPacket");
   public static final ReflectiveMethod renderHandHook = hook("renderSpecificFirstPersonHand");
   public static final ReflectiveMethod reequipHook = hook("shouldCauseReequipAnimation");
   public static final ReflectiveMethod ITEM_FRAME_RENDER = hook("onRenderItemInFrame");
   public static final ReflectiveMethod fluidSpritesHook = hook("getFluidSprites");
   public static final ReflectiveMethod attributesHook = hook("getFluidAttributes");
   public static final ReflectiveMethod colorHook = hook("getFluidColor");
   public static final ReflectiveMethod overlayHook = hook("shouldDisplayFluidOverlay");
   public static final ReflectiveMethod BLOCK_FOG = hook("getStateAtViewpoint");
   public static final ReflectiveMethod chunkLoadHook = hook("onChunkLoad");
   public static final ReflectiveMethod chunkUnloadHook = hook("onChunkUnload");
   public static final ReflectiveMethod fovMethod = hook("getFieldOfViewModifier");
   public static final ReflectiveMethod targetHook = hook("onLivingSetAttackTarget");
   public static final ReflectiveMethod lootCheck = hook("canPickUpLoot");
   public static final ReflectiveMethod itemHandle = hook("getItemRenderProperties");
   public static final ReflectiveMethod overlayMethod = hook("renderBossBarOverlay");
   public static final ReflectiveMethod blockModelKey = hook("getTexture");
   public static final ReflectiveMethod forgeMarker = hook("isLoaderPresent");
   /**
    * This is the only constructor entry in the table given parameter types: a single Object.
    */
   public static final CachedConstructor modelHandle = new CachedConstructor(new ClassReference("app.core.loader.BlockModelRenderer"), new Class[]{Object.class});
   public static final CachedConstructor INSTANCE = new CachedConstructor(new ClassReference("app.core.loader.RenderNameplateEvent"), null);
   public static final ReflectorField RENDER_MODE = new ReflectorField(new ClassReference("app.core.loader.RenderNameplateEvent"), "result");
   public static final ReflectorField NAME_KEY = new ReflectorField(new ClassReference("app.core.loader.RenderNameplateEvent"), "content");
   /**
    * Read through matches, a null event gives false without touching the field, and only
    * Boolean.TRUE counts as set.
    */
   public static final ReflectorField CANCEL_RESULT = new ReflectorField(new ClassReference("app.core.loader.Event"), "canceled");
   public static final ReflectorField STEP_FIELD = new ReflectorField(new ClassReference("app.core.loader.BossInfoEvent"), "increment");
   public static final ReflectorField underwaterKey = new ReflectorField(new ClassReference("app.core.loader.OverlayType"), "WATER");
   /**
    * Hook entries are looked up on LOADER_HOOKS like the entries above, and they add typed
    * questions on top of ReflectiveMethod.
    */
   public static final Hook shadowOverride = new Hook("shouldRenderShadow");
   public static final Hook fastPath = new Hook("renderBlockOverlay");
   public static final Hook probe = new Hook("getEntityProbe");
   public static final Hook overlayRefresher = new Hook("refreshBossBarOverlay");
   public static final Hook underwaterSkip = new Hook("renderWaterOverlay");
   public static final Hook fireSkip = new Hook("renderFireOverlay");
   public static final Hook quadOverride = new Hook("applyQuadDiffuse");
   public static final Hook PIGLIN_EARS = new Hook("animatePiglinEars");

   /**
    * Shortcut for a ReflectorFields that looks for ModelPart fields in the named class.
    */
   private static ReflectorFields parts(String className, int expected) {
      return new ReflectorFields(new ClassReference(className), MODEL_PART, expected);
   }

   private static ReflectiveMethod hook(String name) {
      return new ReflectiveMethod(LOADER_HOOKS, name);
   }

   /** A loader hook with a question of its own; absent, each gives the plain answer. */
   public static class Hook extends ReflectiveMethod {
      public Hook(String name) {
         super(LOADER_HOOKS, name);
      }

      /** Absent: true (the shadow is drawn as usual). */
      public boolean shouldRender(Object entity, double distanceSq) {
         // Absent, the answer is true. Present, only a Boolean.TRUE result gives true, so a call
         // that throws or returns null gives false.
         return !this.isAvailable() || callBoolean(this, entity, distanceSq);
      }

      /** Absent: false (the overlay is drawn). */
      public boolean shouldSkip(Object player, Object poseStack) {
         // Present, a call that throws or returns something other than Boolean.TRUE gives false,
         // which is the same as the absent answer.
         return this.isAvailable() && callBoolean(this, player, poseStack);
      }

      /** Absent: false (the caller draws it itself). */
      public boolean tryRender(Object... args) {
         // args goes through as the whole parameter array, not as one element of it.
         return this.isAvailable() && callBoolean(this, args);
      }

      public Object query(Object target) {
         // target becomes the first argument, not the receiver, because this overload calls with a
         // null receiver.
         return callObject(this, target);
      }

      public void refresh(Object... args) {
         // Any return value is dropped, and an absent hook does nothing.
         callVoid(this, args);
      }
   }

   /** A field read as a flag. */
   public static class Flag extends ReflectorField {
      public Flag(ClassReference owner, String name) {
         super(owner, name);
      }
   }

   /**
    * A null receiver works with Method.invoke only for static methods. For an instance method it
    * throws NullPointerException, which call catches and logs, so the result is null.
    */
   public static Object callObject(ReflectiveMethod method, Object... params) {
      return call(null, method, params);
   }

   public static Object callObject(Object obj, ReflectiveMethod method, Object... params) {
      return call(obj, method, params);
   }

   public static Object callStatic(ReflectiveMethod method, Object... params) {
      return call(null, method, params);
   }

   /**
    * Boolean.TRUE.equals maps null, Boolean.FALSE and any non-Boolean result to false.
    */
   public static boolean callBoolean(ReflectiveMethod method, Object... params) {
      return Boolean.TRUE.equals(call(null, method, params));
   }

   public static boolean callBoolean(Object obj, ReflectiveMethod method, Object... params) {
      return Boolean.TRUE.equals(call(obj, method, params));
   }

   /**
    * Any Number is narrowed with intValue, so a returned 2.9 double gives 2. A null or non-numeric
    * result gives 0.
    */
   public static int callInt(ReflectiveMethod method, Object... params) {
      return call(null, method, params) instanceof Number n ? n.intValue() : 0;
   }

   public static int callInt(Object obj, ReflectiveMethod method, Object... params) {
      return call(obj, method, params) instanceof Number n ? n.intValue() : 0;
   }

   /**
    * Same narrowing as callInt but with floatValue. The fallback is 0.0F.
    */
   public static float callFloat(ReflectiveMethod method, Object... params) {
      return call(null, method, params) instanceof Number n ? n.floatValue() : 0.0F;
   }

   public static float callFloat(Object obj, ReflectiveMethod method, Object... params) {
      return call(obj, method, params) instanceof Number n ? n.floatValue() : 0.0F;
   }

   public static double callDouble(ReflectiveMethod method, Object... params) {
      return call(null, method, params) instanceof Number n ? n.doubleValue() : 0.0D;
   }

   public static double callDouble(Object obj, ReflectiveMethod method, Object... params) {
      return call(obj, method, params) instanceof Number n ? n.doubleValue() : 0.0D;
   }

   /**
    * toString lets non-String results come back as text. A null result stays null.
    */
   public static String callString(ReflectiveMethod method, Object... params) {
      Object r = call(null, method, params);
      return r == null ? null : r.toString();
   }

   public static String callString(Object obj, ReflectiveMethod method, Object... params) {
      Object r = call(obj, method, params);
      return r == null ? null : r.toString();
   }

   public static void callVoid(ReflectiveMethod method, Object... params) {
      call(null, method, params);
   }

   public static void callVoid(Object obj, ReflectiveMethod method, Object... params) {
      call(obj, method, params);
   }

   public static Object invoke(ReflectiveMethod method, Object... params) {
      return call(null, method, params);
   }

   public static Object invoke(Object obj, ReflectiveMethod method, Object... params) {
      return call(obj, method, params);
   }

   /** A hook that modifies a value: the value itself while the hook is absent. */
   public static float invoke(ReflectiveMethod method, Object target, float value) {
      // Absent, the value passes through untouched, so 0.5 stays 0.5. Present, a failed call or
      // non-numeric result gives 0 rather than the value.
      return method.isAvailable() ? callFloat(method, target, value) : value;
   }

   /**
    * Another name for the static callBoolean.
    */
   public static boolean evaluate(ReflectiveMethod method, Object... params) {
      return callBoolean(method, params);
   }

   private static Object call(Object obj, ReflectiveMethod method, Object[] params) {
      // A null handle and a handle whose Method did not resolve are treated alike.
      Method m = method == null ? null : method.getMethod();
      if (m == null) {
         return null;
      }
      try {
         // A null params array is replaced by an empty one, so a no-argument method can still be
         // invoked.
         return m.invoke(obj, params == null ? new Object[0] : params);
      } catch (Throwable e) {
         DebugLog.warn("(Reflector) Error calling " + m + ": " + e);
         return null;
      }
   }

   public static Object invoke(Object obj, ReflectorField field) {
      return field.get(obj);
   }

   /**
    * index selects among the fields matched by the ReflectorFields entry.
    */
   public static Object invoke(Object obj, ReflectorFields fields, int index) {
      return fields.get(obj, index);
   }

   public static Object getField(Object obj, ReflectorField field) {
      return field.get(obj);
   }

   public static Object getField(Object obj, ReflectorFields fields, int index) {
      return fields.get(obj, index);
   }

   public static Object getFieldValue(Object obj, ReflectorField field) {
      return field.get(obj);
   }

   /**
    * The boolean overload for Flag entries. Only Boolean.TRUE gives true.
    */
   public static boolean getFieldValue(Object obj, Flag flag) {
      return Boolean.TRUE.equals(flag.get(obj));
   }

   /**
    * Gives 0 when the field's value is not a Number, including null.
    */
   public static float getFieldValueFloat(Object obj, ReflectorField field) {
      return field.get(obj) instanceof Number n ? n.floatValue() : 0.0F;
   }

   public static boolean getBoolean(Object obj, ReflectorField field) {
      return Boolean.TRUE.equals(field.get(obj));
   }

   /**
    * The return value is whatever field.set reports about the write.
    */
   public static boolean set(Object obj, ReflectorField field, Object value) {
      return field.set(obj, value);
   }

   public static boolean setField(Object obj, ReflectorField field, Object value) {
      return field.set(obj, value);
   }

   public static boolean setFieldValue(Object obj, ReflectorField field, Object value) {
      return field.set(obj, value);
   }

   /** A static field's value (null while absent). */
   public static Object resolve(ReflectorField field) {
      // A null instance is used, so this only makes sense for static fields.
      return field.get(null);
   }

   /** Whether the object's flag field (such as an event's cancel flag) is set. */
   public static boolean matches(Object obj, ReflectorField field) {
      return obj != null && Boolean.TRUE.equals(field.get(obj));
   }

   public static int readIntResult(Object obj, ReflectorField field) {
      // A null object gives 0 without reading the field.
      return obj != null && field.get(obj) instanceof Number n ? n.intValue() : 0;
   }

   public static Object newInstance(CachedConstructor constructor, Object... params) {
      Constructor<?> c = constructor == null ? null : constructor.getConstructor();
      if (c == null) {
         return null;
      }
      try {
         // Unlike call, params is passed through as given, with no replacement of null.
         return c.newInstance(params);
      } catch (Throwable e) {
         DebugLog.warn("(Reflector) Error creating " + c + ": " + e);
         return null;
      }
   }

   public static Object createInstance(CachedConstructor constructor, Object... params) {
      return newInstance(constructor, params);
   }

   /** Creates the event and posts it; null while the loader is absent. */
   public static Object startRender(CachedConstructor event, Object... params) {
      // The post result is ignored and the event is returned whether or not it was posted. When
      // construction gives null, postEvent returns at once and null comes back.
      Object e = newInstance(event, params);
      postEvent(e);
      return e;
   }

   public static void endRender(Object event) {
   }

   /** Posts the event on the loader's bus; false (not cancelled) while absent. */
   public static boolean postEvent(Object event) {
      // Without this check, post would be invoked with a null argument.
      if (event == null) {
         return false;
      }
      // The event counts as cancelled only when post returns Boolean.TRUE.
      return callBoolean(new ReflectiveMethod(LOADER_EVENTS, "post"), event);
   }

   /** Creates the event from the arguments and posts it; whether it was cancelled. */
   public static boolean fireEvent(CachedConstructor event, Object... params) {
      // A constructor that fails or is absent gives a null event, which postEvent reports as
      // false.
      return postEvent(newInstance(event, params));
   }

   /** Whether each given argument type fits the parameter type at the same place. */
   public static boolean matchesParameterTypes(Class[] wanted, Class[] actual) {
      // A null wanted array matches any argument list.
      if (wanted == null) {
         return true;
      }
      if (wanted.length != actual.length) {
         return false;
      }
      for (int i = 0; i < wanted.length; i++) {
         // Classes are compared by identity, so a subclass, or a boxed type against its primitive,
         // does not match. For example, wanted {Object.class} with actual {String.class} gives
         // false.
         if (wanted[i] != actual[i]) {
            return false;
         }
      }
      return true;
   }
}

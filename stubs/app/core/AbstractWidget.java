// Stand-in for the base game's game option entry (host class, not rebuilt): a caption key that makes a button.
package app.core;

/**
 * The options declared here are all instances of this one class, so they all make the same toggle
 * button. The game's options are subclasses that build different widgets: sliders for ranged
 * values such as chat opacity or sensitivity, and cycle buttons for choices such as chat
 * visibility.
 */
public class AbstractWidget {
   /** Every option entry made, by its caption key. */
   public static final java.util.Map<String, AbstractWidget> BY_TRANSLATION_KEY = new java.util.HashMap<>();
   public static final AbstractWidget AUTO_SUGGESTIONS = new AbstractWidget("options.auto_suggestions");
   public static final AbstractWidget CHAT_COLORS = new AbstractWidget("options.chat_colors");
   public static final AbstractWidget CHAT_DELAY = new AbstractWidget("options.chat_delay");
   public static final AbstractWidget CHAT_HEIGHT_FOCUSED = new AbstractWidget("options.chat_height_focused");
   public static final AbstractWidget CHAT_HEIGHT_UNFOCUSED = new AbstractWidget("options.chat_height_unfocused");
   public static final AbstractWidget CHAT_LINE_SPACING = new AbstractWidget("options.chat_line_spacing");
   public static final AbstractWidget CHAT_LINKS = new AbstractWidget("options.chat_links");
   public static final AbstractWidget CHAT_LINKS_PROMPT = new AbstractWidget("options.chat_links_prompt");
   public static final AbstractWidget CHAT_OPACITY = new AbstractWidget("options.chat_opacity");
   public static final AbstractWidget CHAT_SCALE = new AbstractWidget("options.chat_scale");
   public static final AbstractWidget CHAT_STACKING = new AbstractWidget("options.chat_stacking");
   public static final AbstractWidget CHAT_TEXT_SHADOW = new AbstractWidget("options.chat_text_shadow");
   public static final AbstractWidget CHAT_VISIBILITY = new AbstractWidget("options.chat_visibility");
   public static final AbstractWidget CHAT_WIDTH = new AbstractWidget("options.chat_width");
   public static final AbstractWidget CHUNK_UPDATES = new AbstractWidget("options.chunk_updates");
   public static final AbstractWidget CHUNK_UPDATES_DYNAMIC = new AbstractWidget("options.chunk_updates_dynamic");
   public static final AbstractWidget DISCRETE_MOUSE_SCROLL = new AbstractWidget("options.discrete_mouse_scroll");
   public static final AbstractWidget FAST_FOG = new AbstractWidget("options.fast_fog");
   public static final AbstractWidget FAST_MATH = new AbstractWidget("options.fast_math");
   public static final AbstractWidget FAST_RENDER = new AbstractWidget("options.fast_render");
   public static final AbstractWidget FORCE_UNICODE_FONT = new AbstractWidget("options.force_unicode_font");
   public static final AbstractWidget HIDE_MATCHED_NAMES = new AbstractWidget("options.hide_matched_names");
   public static final AbstractWidget INVERT_MOUSE = new AbstractWidget("options.invert_mouse");
   public static final AbstractWidget LAZY_CHUNK_LOADING = new AbstractWidget("options.lazy_chunk_loading");
   public static final AbstractWidget MOUSE_WHEEL_SENSITIVITY = new AbstractWidget("options.mouse_wheel_sensitivity");
   public static final AbstractWidget NARRATOR = new AbstractWidget("options.narrator");
   public static final AbstractWidget OPTION_1 = new AbstractWidget("options.option_1");
   public static final AbstractWidget OPTION_10 = new AbstractWidget("options.option_10");
   public static final AbstractWidget OPTION_11 = new AbstractWidget("options.option_11");
   public static final AbstractWidget OPTION_12 = new AbstractWidget("options.option_12");
   public static final AbstractWidget OPTION_13 = new AbstractWidget("options.option_13");
   public static final AbstractWidget OPTION_14 = new AbstractWidget("options.option_14");
   public static final AbstractWidget OPTION_15 = new AbstractWidget("options.option_15");
   public static final AbstractWidget OPTION_16 = new AbstractWidget("options.option_16");
   public static final AbstractWidget OPTION_17 = new AbstractWidget("options.option_17");
   public static final AbstractWidget OPTION_18 = new AbstractWidget("options.option_18");
   public static final AbstractWidget OPTION_2 = new AbstractWidget("options.option_2");
   public static final AbstractWidget OPTION_3 = new AbstractWidget("options.option_3");
   public static final AbstractWidget OPTION_4 = new AbstractWidget("options.option_4");
   public static final AbstractWidget OPTION_5 = new AbstractWidget("options.option_5");
   public static final AbstractWidget OPTION_6 = new AbstractWidget("options.option_6");
   public static final AbstractWidget OPTION_7 = new AbstractWidget("options.option_7");
   public static final AbstractWidget OPTION_8 = new AbstractWidget("options.option_8");
   public static final AbstractWidget OPTION_9 = new AbstractWidget("options.option_9");
   public static final AbstractWidget QUALITY_1 = new AbstractWidget("options.quality_1");
   public static final AbstractWidget QUALITY_10 = new AbstractWidget("options.quality_10");
   public static final AbstractWidget QUALITY_11 = new AbstractWidget("options.quality_11");
   public static final AbstractWidget QUALITY_12 = new AbstractWidget("options.quality_12");
   public static final AbstractWidget QUALITY_13 = new AbstractWidget("options.quality_13");
   public static final AbstractWidget QUALITY_14 = new AbstractWidget("options.quality_14");
   public static final AbstractWidget QUALITY_15 = new AbstractWidget("options.quality_15");
   public static final AbstractWidget QUALITY_16 = new AbstractWidget("options.quality_16");
   public static final AbstractWidget QUALITY_17 = new AbstractWidget("options.quality_17");
   public static final AbstractWidget QUALITY_18 = new AbstractWidget("options.quality_18");
   public static final AbstractWidget QUALITY_2 = new AbstractWidget("options.quality_2");
   public static final AbstractWidget QUALITY_3 = new AbstractWidget("options.quality_3");
   public static final AbstractWidget QUALITY_4 = new AbstractWidget("options.quality_4");
   public static final AbstractWidget QUALITY_5 = new AbstractWidget("options.quality_5");
   public static final AbstractWidget QUALITY_6 = new AbstractWidget("options.quality_6");
   public static final AbstractWidget QUALITY_7 = new AbstractWidget("options.quality_7");
   public static final AbstractWidget QUALITY_8 = new AbstractWidget("options.quality_8");
   public static final AbstractWidget QUALITY_9 = new AbstractWidget("options.quality_9");
   public static final AbstractWidget RAW_MOUSE_INPUT = new AbstractWidget("options.raw_mouse_input");
   public static final AbstractWidget REDUCED_DEBUG_INFO = new AbstractWidget("options.reduced_debug_info");
   public static final AbstractWidget RENDER_REGIONS = new AbstractWidget("options.render_regions");
   public static final AbstractWidget SENSITIVITY = new AbstractWidget("options.sensitivity");
   public static final AbstractWidget SMART_ANIMATIONS = new AbstractWidget("options.smart_animations");
   public static final AbstractWidget SMOOTH_FPS = new AbstractWidget("options.smooth_fps");
   public static final AbstractWidget SMOOTH_WORLD = new AbstractWidget("options.smooth_world");
   public static final AbstractWidget TEXT_BACKGROUND_OPACITY = new AbstractWidget("options.text_background_opacity");
   public static final AbstractWidget TOUCHSCREEN = new AbstractWidget("options.touchscreen");
   public static final AbstractWidget ALLOW_SERVER_LISTING = new AbstractWidget("options.allow_server_listing");
   public static final AbstractWidget REALMS_NOTIFICATIONS = new AbstractWidget("options.realms_notifications");
   public static final AbstractWidget SOUND_OPTION_NARROW = new AbstractWidget("options.sound_option_narrow");
   public static final AbstractWidget SOUND_OPTION_WIDE = new AbstractWidget("options.sound_option_wide");
   private final String key;

   public AbstractWidget(String key) {
      this.key = key;
      BY_TRANSLATION_KEY.put(key, this);
   }

   public String getKey() {
      return this.key;
   }

   public Component getCaption() {
      return new TranslatableText(this.key);
   }

   /** A button showing this option's value in the given options; pressing it toggles the value. */
   public Button2 createButton(Screen2 options, int x, int y, int width) {
      return new Button(x, y, width, 20, options.getOptionText(this), button -> {
         options.toggle(this);
         button.setMessage(options.getOptionText(this));
      });
   }
   /** The option's name (its caption key). */
   public String getName() {
      return this.key;
   }

   /** The caption followed by the given value ("caption: value"). */
   public Component getName(Component value) {
      return new TranslatableText("options.generic_value", this.getCaption(), value);
   }
}

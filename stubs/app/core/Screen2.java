// Stand-in for the base game's game options (host class, not rebuilt): plain fields with the game's defaults, saved nowhere.
package app.core;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class Screen2 {
   public final ClientConfig config = new ClientConfig();
   public TutorialAction tutorialStep = TutorialAction.MOVEMENT;
   public final KeyBinding keySprint = new KeyBinding("key.sprint", 341, "key.categories.movement");
   public final KeyBinding keyRecipeBook = new KeyBinding("key.recipeBook", -1, "key.categories.misc");
   public final KeyBinding keyTogglePerspective = new KeyBinding("key.togglePerspective", 294, "key.categories.misc");
   public final KeyBinding keyUp = new KeyBinding("key.forward", 87, "key.categories.movement");
   public final KeyBinding keyDown = new KeyBinding("key.back", 83, "key.categories.movement");
   public final KeyBinding keyLeft = new KeyBinding("key.left", 65, "key.categories.movement");
   public final KeyBinding keyRight = new KeyBinding("key.right", 68, "key.categories.movement");
   public final KeyBinding keyJump = new KeyBinding("key.jump", 32, "key.categories.movement");
   public final KeyBinding keyShift = new KeyBinding("key.sneak", 340, "key.categories.movement");
   /** The movement keys as the keyboard input (OptionsSnapshot) reads them: up, down, left, right, jump, sneak. */
   public final HeldKey toggleA = new HeldKey(this.keyUp);
   public final HeldKey toggleB = new HeldKey(this.keyDown);
   public final HeldKey toggleC = new HeldKey(this.keyLeft);
   public final HeldKey toggleD = new HeldKey(this.keyRight);
   public final HeldKey toggleE = new HeldKey(this.keyJump);
   public final HeldKey toggleF = new HeldKey(this.keyShift);
   public final KeyBinding[] keyHotbarSlots = new KeyBinding[]{
      new KeyBinding("key.hotbar.1", 49, "key.categories.inventory"), new KeyBinding("key.hotbar.2", 50, "key.categories.inventory"),
      new KeyBinding("key.hotbar.3", 51, "key.categories.inventory"), new KeyBinding("key.hotbar.4", 52, "key.categories.inventory"),
      new KeyBinding("key.hotbar.5", 53, "key.categories.inventory"), new KeyBinding("key.hotbar.6", 54, "key.categories.inventory"),
      new KeyBinding("key.hotbar.7", 55, "key.categories.inventory"), new KeyBinding("key.hotbar.8", 56, "key.categories.inventory"),
      new KeyBinding("key.hotbar.9", 57, "key.categories.inventory")};
   /** The client's key for its emote wheel. */
   public final KeyBinding keyEmotions = new KeyBinding("key.emotions", 66, "key.categories.multiplayer");
   public KeyBinding[] keyBindings = new KeyBinding[]{this.keyUp, this.keyDown, this.keyLeft, this.keyRight, this.keyJump, this.keyShift, this.keySprint, this.keyRecipeBook, this.keyEmotions};
   public boolean ambientOcclusion = true;
   public boolean hideGui;
   public boolean showDetails;
   public boolean skipMultiplayerWarning;
   public boolean flagsEnabled;
   public boolean showSubtitles;
   public boolean touchscreen;
   public boolean invertYMouse;
   public boolean smoothCamera;
   public boolean advancedTooltips;
   public boolean autoSuggest = true;
   public boolean autoJump = true;
   public boolean forceUnicodeFont;
   public boolean discreteMouseScroll;
   public boolean chatTextShadow = true;
   public int chatBackgroundMode;
   public double chatLineSpacing;
   public double chatDelay;
   public double chatOpacity = 1.0D;
   public double chatWidth = 1.0D;
   public double chatScale = 1.0D;
   public double chatHeightFocused = 1.0D;
   public double chatHeightUnfocused = 0.44366195797920227D;
   public double textBackgroundOpacity = 0.5D;
   public double sensitivity = 0.5D;
   public double mouseWheelSensitivity = 1.0D;
   public float fov = 70.0F;
   public double entityDistanceScaling = 1.0D;
   public String languageCode = "en_us";
   /** The last server address typed into the direct-connect screen. */
   public String lastMpIp = "";
   public ChatVisibility chatVisibility = ChatVisibility.FULL;
   private CameraPerspective cameraType = CameraPerspective.FIRST_PERSON;
   private final Set<PlayerModelPart> visibleParts = EnumSet.allOf(PlayerModelPart.class);
   private final Set<AbstractWidget> optionsOn = new HashSet<>();

   public Set<PlayerModelPart> getVisibleParts() {
      return this.visibleParts;
   }

   public CameraPerspective getCameraType() {
      return this.cameraType;
   }

   public void setCameraType(CameraPerspective cameraType) {
      this.cameraType = cameraType;
   }

   public float getBackgroundOpacity(float defaultOpacity) {
      return this.chatBackgroundMode == 0 ? (float)this.textBackgroundOpacity : defaultOpacity;
   }

   public int getBackgroundColor(float defaultOpacity) {
      return (int)(this.getBackgroundOpacity(defaultOpacity) * 255.0F) << 24 & -16777216;
   }

   public int getBackgroundColor(int defaultColor) {
      return this.chatBackgroundMode == 0 ? (int)(this.textBackgroundOpacity * 255.0D) << 24 & -16777216 : defaultColor;
   }

   /** Whether an on/off option entry is on; every entry starts off. */
   public boolean isOn(AbstractWidget option) {
      return this.optionsOn.contains(option);
   }

   public void toggle(AbstractWidget option) {
      if (!this.optionsOn.remove(option)) {
         this.optionsOn.add(option);
      }
   }

   /** Steps the option's value; options here are ON/OFF, so an odd step toggles it. */
   public void cycleValue(AbstractWidget option, int amount) {
      if (amount % 2 != 0) {
         this.toggle(option);
      }
   }

   /** The option's caption and its value, e.g. "options.touchscreen: OFF". */
   public Component getOptionText(AbstractWidget option) {
      return new LiteralText2(option.getCaption().getString() + ": " + (this.isOn(option) ? "ON" : "OFF"));
   }

   public void setKey(KeyBinding binding, InputConstants.Key key) {
      binding.setKey(key);
      this.save();
   }

   /** Volume of each sound category, 0..1 (1 when never set). */
   private final java.util.Map<SoundSource, Float> volumes = new java.util.EnumMap<>(SoundSource.class);

   public float getVolume(SoundSource category) {
      return this.volumes.getOrDefault(category, 1.0F);
   }

   public void setVolume(SoundSource category, float volume) {
      this.volumes.put(category, volume);
   }

   /** Tells the open options screen to rebuild its widgets after a value changed; the stand-in keeps no screen. */
   public void rebuildWidgets() {
   }

   /** Saves nowhere (the stand-in keeps the options in memory only). */
   public void save() {
   }

   /** A key read as held or not. */
   public static class HeldKey {
      public final KeyBinding key;

      public HeldKey(KeyBinding key) {
         this.key = key;
      }

      public boolean getValue() {
         return this.key.isDown();
      }
   }

   public boolean fancyGraphics = true;
   public boolean boundingBoxes;
   public boolean outlines;
   private java.util.Optional<ScoreEntry> fullscreenVideoMode = java.util.Optional.empty();
   /** The video modes of the window's monitor; none known to the stand-in. */
   @javax.annotation.Nullable
   private VideoModeList videoModeList;

   public boolean isFancyGraphics() {
      return this.fancyGraphics;
   }

   public boolean isBoundingBoxes() {
      return this.boundingBoxes;
   }

   public boolean isOutlines() {
      return this.outlines;
   }

   @javax.annotation.Nullable
   public VideoModeList getVideoModeList() {
      return this.videoModeList;
   }

   public java.util.Optional<ScoreEntry> getFullscreenVideoMode() {
      return this.fullscreenVideoMode;
   }

   public void setFullscreenVideoMode(java.util.Optional<ScoreEntry> mode) {
      this.fullscreenVideoMode = mode;
   }
   /** Render distance in chunks. */
   public int renderDistance = 12;
}

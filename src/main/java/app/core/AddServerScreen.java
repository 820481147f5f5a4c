/*
 * Edits a server entry's name, address and resource pack policy, then reports the outcome to a
 * boolean callback. init builds two text fields and three buttons from the entry's current values.
 * Each text edit re-runs updateAddButtonState, so the add button is active only when the host is
 * valid and the name is non-empty. The add button copies the field text into the entry and then
 * calls back with true. Cancel calls back with false and leaves name and address untouched, but
 * the resource pack button writes to the entry at once, so that choice persists.
 */
package app.core;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class AddServerScreen extends Screen {
   private static final Component ENTER_NAME_TEXT = new TranslatableText("addServer.enterName");
   private static final Component ENTER_IP_TEXT = new TranslatableText("addServer.enterIp");
   private Button addButton;
   private final BooleanConsumer onResult;
   private final ServerEntry serverData;
   private EditBox ipField;
   private EditBox nameField;
   private final Screen parent;

   public AddServerScreen(Screen parentScreen, BooleanConsumer onResult, ServerEntry serverEntry) {
      super(new TranslatableText("addServer.title"));
      this.parent = parentScreen;
      this.onResult = onResult;
      this.serverData = serverEntry;
   }

   @Override
   public void tick() {
      this.nameField.tick();
      this.ipField.tick();
   }

   @Override
   protected void init() {
      // Key repeats stay enabled while this screen is open and are switched off again in
      // removed().
      Minecraft.getInstance().keyboardHandler.setSendRepeatsToGui(true);
      this.nameField = new EditBox(this.font, this.width / 2 - 100, 66, 200, 20, new TranslatableText("addServer.enterName"));
      // The value is set before the responder is attached, so no button-state update runs while
      // addButton is still unassigned.
      this.nameField.setValue(this.serverData.name);
      this.nameField.setResponder((text) -> {
         this.updateAddButtonState();
      });
      this.addWidget(this.nameField);
      this.ipField = new EditBox(this.font, this.width / 2 - 100, 106, 200, 20, new TranslatableText("addServer.enterIp"));
      // Only the address field gets an explicit length cap, 128 characters.
      this.ipField.setMaxLength(128);
      this.ipField.setValue(this.serverData.ip);
      this.ipField.setResponder((text) -> {
         this.updateAddButtonState();
      });
      this.addWidget(this.ipField);
      this.addRenderableWidget(CycleButton.builder(ServerEntry.ResourcePackPolicy::getDisplayName).setValues(ServerEntry.ResourcePackPolicy.values()).setInitialValue(this.serverData.getResourcePackPolicy()).build(this.width / 2 - 100, this.height / 4 + 72, 200, 20, new TranslatableText("addServer.resourcePack"), (button, policy) -> {
         this.serverData.setResourcePackPolicy(policy);
      }));
      this.addButton = this.addRenderableWidget(new Button(this.width / 2 - 100, this.height / 4 + 96 + 18, 200, 20, new TranslatableText("addServer.add"), (button) -> {
         this.saveServer();
      }));
      this.addRenderableWidget(new Button(this.width / 2 - 100, this.height / 4 + 120 + 18, 200, 20, CommonComponents.CANCEL, (button) -> {
         this.onResult.accept(false);
      }));
      // The responders have not fired yet, so the initial state of the add button is computed
      // here.
      this.updateAddButtonState();
      this.setInitialFocus(this.nameField);
   }

   @Override
   public void resize(Minecraft client, int x, int y) {
      // init rebuilds both fields from the entry, so unsaved typing is captured first and restored
      // afterwards; setValue then fires the responders, which refresh the add button.
      String ip = this.ipField.getValue();
      String name = this.nameField.getValue();
      this.init(client, x, y);
      this.ipField.setValue(ip);
      this.nameField.setValue(name);
   }

   @Override
   public void removed() {
      Minecraft.getInstance().keyboardHandler.setSendRepeatsToGui(false);
   }

   private void saveServer() {
      this.serverData.name = this.nameField.getValue();
      this.serverData.ip = this.ipField.getValue();
      this.onResult.accept(true);
   }

   @Override
   public void onClose() {
      // This returns to the parent without invoking onResult.
      Minecraft.getInstance().setScreen(this.parent);
   }

   private void updateAddButtonState() {
      // For example, an empty name keeps the button inactive whatever the address holds.
      this.addButton.active =
              ServerAddress.isValidHost(this.ipField.getValue()) &&
              !this.nameField.getValue().isEmpty();
   }

   // Text colours are derived from these values when rendering
   public static volatile long ipKeyMask;
   /**
    * In render these masks are XORed with a shared constant to give text colours, and the static
    * block derives them from keyBase and keySeed.
    */
   public static volatile long nameKeyMask;
   public static volatile long keyBase = 2112924066492109580L;
   public static volatile long keySeed = 2112924066498055251L;

   static {
      nameKeyMask = keyBase ^ 0x80704d544fbbaf64L;
      ipKeyMask = keySeed ^ 0x80704d544fbbaf64L;
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      this.renderBackground(poseStack);
      // The title takes its colour from ipKeyMask and both labels from nameKeyMask; the int cast
      // keeps the low 32 bits.
      drawCenteredString(poseStack, this.font, this.title, this.width / 2, 17, (int)(ipKeyMask ^ 0x9d22d06a2bb9dcc8L));
      drawString(poseStack, this.font, ENTER_NAME_TEXT, this.width / 2 - 100, 53, (int)(nameKeyMask ^ 0x9d22d06a2bb9dcc8L));
      drawString(poseStack, this.font, ENTER_IP_TEXT, this.width / 2 - 100, 94, (int)(nameKeyMask ^ 0x9d22d06a2bb9dcc8L));
      // The text fields were registered with addWidget rather than addRenderableWidget, so they
      // are drawn here explicitly, while super.render draws the buttons.
      this.nameField.renderWidget(poseStack, mouseX, mouseY, partialTick);
      this.ipField.renderWidget(poseStack, mouseX, mouseY, partialTick);
      super.render(poseStack, mouseX, mouseY, partialTick);
   }
}

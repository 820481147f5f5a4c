/*
 * A screen for typing a server address directly: it offers an address box plus select and cancel
 * buttons, and reports the outcome through a boolean callback. init builds the widgets and fills
 * the box with the last address stored in the options. Every edit re-runs onEdited, which enables
 * select only for a valid host. Selecting writes the text into the shared ServerEntry before
 * calling back true, cancel calls back false, and removed saves the box's text and turns key
 * repeats back off.
 */
package app.core;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import java.util.function.Consumer;

public class AddServerScreen2 extends Screen
{
    public static volatile long encodedLongA;
    public static volatile long encodedLongB;
    public static volatile long encodedLongC;
    /**
     * Assigned by its initializer before the static block runs, so it is already set when
     * encodedLongA is derived from it.
     */
    public static volatile long encodedLongD = -437128624567411550L;
    private static final Component ENTER_IP_TEXT;
    private final BooleanConsumer callback;
    private final Screen parentScreen;
    private final ServerEntry serverData;
    private Button selectButton;
    private EditBox addressField;

    public AddServerScreen2(final Screen screenIn, final BooleanConsumer callbackIn, final ServerEntry serverDataObj) {
        super(new TranslatableText("selectServer.direct"));
        this.parentScreen = screenIn;
        this.serverData = serverDataObj;
        this.callback = callbackIn;
    }

    @Override
    public void tick() {
        this.addressField.tick();
    }

    @Override
    public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers) {
        // Submits by key only when the select button is enabled, the address box has focus and the
        // key is one of the two accepted key codes; anything else falls through to the default
        // handling.
        if (this.selectButton.active && this.getFocused() == this.addressField && (keyCode == 257 || keyCode == 335)) {
            this.saveAndAccept();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void init() {
        // Turned on here and off again in removed, so held keys repeat while the box is being
        // edited.
        this.minecraft.keyboardHandler.setSendRepeatsToGui(true);
        // Created before onEdited is first called, since onEdited writes this button's active
        // flag.
        this.selectButton = this.<Button>addRenderableWidget(new Button(this.width / 2 - 100, this.height / 4 + 96 + 12, 200, 20, new TranslatableText("selectServer.select"), buttonWidgetIn -> this.saveAndAccept()));
        this.addRenderableWidget(new Button(this.width / 2 - 100, this.height / 4 + 120 + 12, 200, 20, Component.CANCEL, buttonWidgetIn -> this.callback.accept(false)));
        (this.addressField = new EditBox(this.font, this.width / 2 - 100, 116, 200, 20, new TranslatableText("addServer.enterIp"))).setMaxLength(128);
        this.addressField.setHighlighted(true);
        this.addressField.setValue(this.minecraft.options.lastMpIp);
        // The responder is attached after setValue, so filling the box does not fire it; the
        // explicit onEdited call at the end covers that first value.
        this.addressField.setResponder((Consumer<String>) s -> this.onEdited());
        this.addDrawable(this.addressField);
        this.addWidget(this.addressField);
        this.setFocused(this.addressField);
        this.onEdited();
    }

    @Override
    public void resize(final Minecraft minecraft, final int mouseX, final int mouseY) {
        // init would refill the box from the stored last address, so the typed text is kept across
        // the rebuild and put back.
        String s = this.addressField.getValue();
        this.init(minecraft, mouseX, mouseY);
        this.addressField.setValue(s);
    }

    private void saveAndAccept() {
        // Writes into the caller's ServerEntry; the cancel button's callback skips this, so the
        // entry is left untouched on cancel.
        this.serverData.ip = this.addressField.getValue();
        this.callback.accept(true);
    }

    @Override
    public void onClose() {
        // Goes back to the parent without invoking the callback.
        this.minecraft.setScreen(this.parentScreen);
    }

    @Override
    public void removed() {
        this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
        // Whatever is in the box is saved as the last address, whether it was selected, cancelled
        // or left invalid.
        this.minecraft.options.lastMpIp = this.addressField.getValue();
        this.minecraft.options.save();
    }

    private void onEdited() {
        final String address = this.addressField.getValue();
        this.selectButton.active = ServerAddress.isValidHost(address);
    }

    @Override
    public void render(final PoseStack poseStack, final int mouseX, final int mouseY, final float partialTicks) {
        this.renderBackground(poseStack);
        // The text colour comes from encodedLongA XOR a fixed mask, and encodedLongA itself is
        // derived in the static block.
        drawCenteredString(poseStack, this.font, this.title, this.width / 2, 20, (int)(AddServerScreen2.encodedLongA ^ 0xF40E35825A28ADBFL));
        drawString(poseStack, this.font, AddServerScreen2.ENTER_IP_TEXT, this.width / 2 - 100, 100, (int)(AddServerScreen2.encodedLongB ^ 0xF40E35825A28ADBFL));
        this.addressField.renderWidget(poseStack, mouseX, mouseY, partialTicks);
        // Draws the buttons added in init on top of the text.
        super.render(poseStack, mouseX, mouseY, partialTicks);
    }
    
    static {
        AddServerScreen2.encodedLongC = -437128624561306627L;
        // Both derived fields use the same mask, and encodedLongC must already be assigned, as it
        // is one line above.
        AddServerScreen2.encodedLongB = AddServerScreen2.encodedLongC ^ 0xDE13456A1564EE2L;
        AddServerScreen2.encodedLongA = AddServerScreen2.encodedLongD ^ 0xDE13456A1564EE2L;
        ENTER_IP_TEXT = new TranslatableText("addServer.enterIp");
    }
}

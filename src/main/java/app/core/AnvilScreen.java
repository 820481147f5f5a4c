/*
 * Drives an anvil menu's screen: a rename text box whose edits are copied into the menu and sent
 * to the server as a payload, and a cost label drawn above the background. slotChanged fills the
 * box and unlocks it when slot 0 gets an item, and onNameChanged pushes each edit back. init must
 * run before tick, render or keyPressed, since they all use the box it creates. resize rebuilds
 * the screen through init and keeps the typed text.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class AnvilScreen extends ItemCombinerScreen<AnvilMenu>
{
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("textures/gui/container/anvil.png");
    private static final Component EXPENSIVE_TEXT = new TranslatableText("container.repair.expensive");
    private EditBox nameField;
    private final PlayerEntity player;

    /**
     * Moves the title label to x 60 so it sits just left of the rename box, which init places at x
     * 62 from the panel's left edge.
     */
    public AnvilScreen(AnvilMenu anvilScreenHandler, PlayerInventory playerInventory, Component text)
    {
        super(anvilScreenHandler, playerInventory, text, BACKGROUND_TEXTURE);
        this.player = playerInventory.owner;
        this.titleLabelX = 60;
    }

    @Override
    public void tick()
    {
        super.tick();
        this.nameField.tick();
    }

    @Override
    protected void init()
    {
        // Lets held keys repeat into the text box; onClose turns this off again.
        this.minecraft.keyboardHandler.setSendRepeatsToGui(true);
        // i and j are the panel's top-left corner, which centers the image in the window.
        int i = (this.width - this.imageWidth) / 2;
        int j = (this.height - this.imageHeight) / 2;
        this.nameField = new EditBox(this.font, i + 62, j + 24, 103, 12, new TranslatableText("container.repair"));
        this.nameField.setHoverUpdate(false);
        this.nameField.setEnabledColor(-1);
        this.nameField.setDisabledColor(-1);
        this.nameField.setDrawBackground(false);
        this.nameField.setMaxLength(50);
        this.nameField.setResponder(this::onNameChanged);
        // Setting the value fires onNameChanged, which ignores empty names, so nothing is sent
        // here.
        this.nameField.setValue("");
        this.addWidget(this.nameField);
        this.setInitialFocus(this.nameField);
        // The box stays read-only until slotChanged sees an item in slot 0.
        this.nameField.setEditable(false);
    }

    @Override
    public void resize(Minecraft minecraft, int mouseX, int mouseY)
    {
        // init replaces the box with an empty one, so the text is saved first and restored
        // afterwards.
        String string = this.nameField.getValue();
        this.init(minecraft, mouseX, mouseY);
        this.nameField.setValue(string);
    }

    @Override
    public void onClose()
    {
        super.onClose();
        this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers)
    {
        // Key code 256 closes the container before the box sees the key.
        if (keyCode == 256)
        {
            this.minecraft.player.closeContainer();
        }

        // A focused, editable box swallows the key even if it did not use it, so typed letters
        // never reach the shortcuts handled in super.
        return this.nameField.keyPressed(keyCode, scanCode, modifiers) || this.nameField.canInput() || super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void onNameChanged(String name)
    {
        // Empty names are never sent, so clearing the box leaves the last sent name in place.
        if (!name.isEmpty())
        {
            String string = name;
            ItemSlotHandler slot = this.menu.getSlot(0);

            // Typing the item's own default name is sent as "" so it counts as no rename; an item
            // that already has a custom name keeps the typed text.
            if (slot != null && slot.hasStack() && !slot.getStack().hasCustomHoverName() && name.equals(slot.getStack().getHoverName().getString()))
            {
                string = "";
            }

            this.menu.setItemName(string);
            this.minecraft.player.connection.send(new StringPayload(string));
        }
    }

    @Override
    protected void renderLabels(PoseStack matrices, int mouseX, int mouseY)
    {
        RenderSystem.disableBlend();
        super.renderLabels(matrices, mouseX, mouseY);
        int i = this.menu.getCost();

        // A cost of zero or less draws no label.
        if (i > 0)
        {
            // j is the text color passed to drawShadow, taken from a static field through XOR; the
            // branches below switch it to a second color.
            int j = (int)(costTextSeedA ^ 0xDCA412EE5BF0AB0DL);
            Component text;

            // At 40 or more, the expensive text replaces the number unless the player has
            // instant-build abilities.
            if (i >= 40 && !ItemUtils.isInstabuild(this.minecraft.player.getAbilities()))
            {
                text = EXPENSIVE_TEXT;
                j = (int)(costTextSeedB ^ 0xDCA412EE5BF0AB0DL);
            }
            else if (!this.menu.getSlot(2).hasStack())
            {
                // With no result in slot 2 there is nothing to price, so no label is drawn.
                text = null;
            }
            else
            {
                text = new TranslatableText("container.repair.cost", i);

                // The cost still shows when the player cannot take the result, but in the second
                // color.
                if (!this.menu.getSlot(2).canUse(this.player))
                {
                    j = (int)(costTextSeedB ^ 0xDCA412EE5BF0AB0DL);
                }
            }

            if (text != null)
            {
                // k right-aligns the text: with imageWidth 176 and a text 40 wide, k = 176 - 8 -
                // 40 - 2 = 126, and the fill then spans x 124 to 168 and y 67 to 79.
                int k = this.imageWidth - 8 - this.font.getWidth(text) - 2;
                int l = 69;
                fill(matrices, k - 2, 67, this.imageWidth - 8, 79, (int)(outlineKey ^ 0xDCA412EE5BF0AB0DL));
                this.font.drawShadow(matrices, text, k, Float.intBitsToFloat((int)(dividerKey ^ 0xDCA412EE5BF0AB0DL)), j);
            }
        }
    }

    @Override
    public void render(PoseStack matrices, int mouseX, int mouseY, float delta)
    {
        // The box is drawn after super so it sits above the background and slots, and tooltips are
        // drawn last so they cover both.
        this.renderBackground(matrices);
        super.render(matrices, mouseX, mouseY, delta);
        this.nameField.renderWidget(matrices, mouseX, mouseY, delta);
        this.renderTooltip(matrices, mouseX, mouseY);
    }

    @Override
    public void slotChanged(AbstractContainerMenu handler, int slotId, ItemStack stack)
    {
        // Only the input slot drives the box. Its text becomes the item's display name, or "" when
        // the slot empties, and setValue forwards that to onNameChanged.
        if (slotId == 0)
        {
            this.nameField.setValue(stack.isEmpty() ? "" : stack.getHoverName().getString());
            this.nameField.setEditable(!stack.isEmpty());
            this.setFocused(this.nameField);
        }
    }

    // Encoded constants; decoded by XOR where they are used.
    public static volatile long keyBase = 3734628621175822589L;
    public static volatile long keySeedC = 3734628621177751485L;
    public static volatile long keySeedB = 3734628622073456605L;
    public static volatile long keySeedA = 3734628622283827165L;
    /**
     * Static initializers run in declaration order, so these derived values read the four seed
     * fields above after those are set.
     */
    public static volatile long dividerKey = keySeedA ^ 0xEF70021FF6414CD0L;
    public static volatile long outlineKey = keySeedB ^ 0xEF70021FF6414CD0L;
    public static volatile long costTextSeedB = keySeedC ^ 0xEF70021FF6414CD0L;
    public static volatile long costTextSeedA = keyBase ^ 0xEF70021FF6414CD0L;
}

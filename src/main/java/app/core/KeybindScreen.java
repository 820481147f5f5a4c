/*
 * Screen for rebinding controls: while a binding is selected, the next mouse click or key press
 * becomes its key, the selection clears, and KeyBinding.rebuildKeyMap refreshes key lookup. With
 * no selection, input goes to the superclass. Buttons reset every binding to its default or return
 * to the delegate screen. Rendering enables the reset button only when some binding differs from
 * its default.
 */
package app.core;

import javax.annotation.Nullable;

public class KeybindScreen extends DelegatingWrapper {
    @Nullable
    public KeyBinding selectedBinding;
    /**
     * Updated only on key presses, not on mouse clicks.
     */
    public long lastPressTime;
    private KeyBindsList keybindList;
    private Button resetAllButton;
    /**
     * Public and mutable; the title colour is computed from it by XOR on every frame, so changing
     * it changes that colour.
     */
    public static volatile long mask = -4215750577269749249L;

    public KeybindScreen(Screen lastScreen, Screen2 options) {
        super(lastScreen, options, new TranslatableText("controls.keybinds.title"));
    }

    @Override
    protected void init() {
        this.keybindList = new KeyBindsList(this, this.minecraft);
        this.addWidget(this.keybindList);
        this.resetAllButton = this.addRenderableWidget(new Button(this.width / 2 - 155, this.height - 29, 150, 20, new TranslatableText("controls.resetAll"), button -> {
            // Writes straight to each binding rather than through settings.setKey, then rebuilds
            // the key map once for all of them.
            for(KeyBinding binding : this.settings.keyBindings) {
                binding.setKey(binding.getDefaultKey());
            }

            KeyBinding.rebuildKeyMap();
        }));
        this.addRenderableWidget(new Button(this.width / 2 - 155 + 160, this.height - 29, 150, 20, CommonComponents.DONE, button -> this.minecraft.setScreen(this.delegate)));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (this.selectedBinding != null) {
            this.settings.setKey(this.selectedBinding, InputConstants.KeyType.MOUSE.getOrCreate(button));
            this.selectedBinding = null;
            KeyBinding.rebuildKeyMap();
            return true;
        } else {
            return super.mouseClicked(mouseX, mouseY, button);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (this.selectedBinding != null) {
            // Escape clears the binding
            if (keyCode == 256) {
                this.settings.setKey(this.selectedBinding, InputConstants.UNKNOWN);
            } else {
                this.settings.setKey(this.selectedBinding, InputConstants.getKey(keyCode, scanCode));
            }

            this.selectedBinding = null;
            this.lastPressTime = Util.getMillis();
            KeyBinding.rebuildKeyMap();
            return true;
        } else {
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        this.renderBackground(poseStack);
        this.keybindList.render(poseStack, mouseX, mouseY, partialTicks);
        this.drawCenteredString(poseStack, this.font, this.title, this.width / 2, 8, (int) (mask ^ 0xc57ea52f9ccfb600L));
        boolean anyChanged = false;

        // Stops at the first non-default binding; with no bindings at all the reset button stays
        // inactive.
        for(KeyBinding binding : this.settings.keyBindings) {
            if (!binding.isDefault()) {
                anyChanged = true;
                break;
            }
        }

        this.resetAllButton.active = anyChanged;
        super.render(poseStack, mouseX, mouseY, partialTicks);
    }
}

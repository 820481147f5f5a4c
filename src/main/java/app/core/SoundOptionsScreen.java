/*
 * Sound options screen with a full-width master volume slider at the top. Sliders for every other
 * sound category follow in a two-column grid, then two option buttons and a Done button that
 * returns to the delegate screen. k counts grid cells: a narrow widget takes one and a wide one
 * takes two.
 */
package app.core;

public class SoundOptionsScreen extends DelegatingWrapper {
    // Encoded title text colour, decoded by XOR at use
    public static volatile long titleColorKey = 1076070395811771714L;

    public SoundOptionsScreen(Screen parent, Screen2 settings) {
        super(parent, settings, new TranslatableText("options.sounds.title"));
    }

    @Override
    protected void init() {
        int i = this.height / 6 - 12;
        int j = 22;
        int k = 0;
        // The master slider sits in the left column of row 0 and is 310 wide, spanning both
        // columns, so k jumps by 2.
        this.addRenderableWidget(new VolumeSlider(this.minecraft, this.width / 2 - 155 + 0 % 2 * 160, i + 22 * (0 >> 1), SoundSource.MASTER, 310));
        k += 2;

        for(SoundSource soundcategory : SoundSource.values()) {
            if (soundcategory != SoundSource.MASTER) {
                // k % 2 picks the column (160 px apart) and k >> 1 the row (22 px apart); for
                // example k = 3 gives the right column of row 1, at y = i + 22.
                this.addRenderableWidget(new VolumeSlider(this.minecraft, this.width / 2 - 155 + k % 2 * 160, i + 22 * (k >> 1), soundcategory, 150));
                ++k;
            }
        }

        // An odd k means the last row is half full, so k is rounded up and the next wide button
        // starts on a new row.
        if (k % 2 == 1) {
            ++k;
        }

        this.addRenderableWidget(AbstractWidget.SOUND_OPTION_WIDE.createButton(this.settings, this.width / 2 - 155, i + 22 * (k >> 1), 310));
        k += 2;
        this.addRenderableWidget(AbstractWidget.SOUND_OPTION_NARROW.createButton(this.settings, this.width / 2 - 75, i + 22 * (k >> 1), 150));
        k += 2;
        this.addRenderableWidget(new Button(this.width / 2 - 100, i + 22 * (k >> 1), 200, 20, CommonComponents.DONE, (button) -> {
            this.minecraft.setScreen(this.delegate);
        }));
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        this.renderBackground(poseStack);
        // The colour is worked out from the volatile field on every frame, so a change to
        // titleColorKey shows on the next render.
        drawCenteredString(poseStack, this.font, this.title, this.width / 2, 15, (int)(titleColorKey ^ 0xEEEF852DF534ABDL));
        super.render(poseStack, mouseX, mouseY, partialTicks);
    }

}

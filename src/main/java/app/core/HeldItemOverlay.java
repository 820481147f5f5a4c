/*
 * Draws an advancement toast and reports whether it should keep showing. It draws the background,
 * the title as one line or as wrapped lines, and the item icon, and plays a sound once for
 * challenge frames. All positions, colors and timings come from the static long fields. Each use
 * XORs a field with the same 64-bit mask and narrows the result to int. Where a float is needed,
 * those bits are reinterpreted with Float.intBitsToFloat. A new value must therefore be stored
 * already XORed with that mask.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Iterator;
import java.util.List;

public class HeldItemOverlay implements Toast {
    private final Advancement source;
    /**
     * Makes the challenge sound play at most once per toast instance.
     */
    private boolean playedSound;
    // Values are stored XOR-masked and decoded where they are used.
    public static volatile long challengeColor;
    public static volatile long normalColor;
    public static volatile long textX;
    public static volatile long iconY;
    public static volatile long challengeIconMask;
    public static volatile long secondIconY;
    public static volatile long duration;
    public static volatile long startTime;
    public static volatile long fadeScale;
    public static volatile long colorMask;
    public static volatile long failY;
    public static volatile long fadeScale2;
    public static volatile long textYOffset;
    /**
     * Compared as a full long, after XOR, with time to decide when update returns HIDE.
     */
    public static volatile long endTime = 6012842366516754834L;

    static {
        textYOffset = 6012842366511715813L;
        fadeScale2 = 6012842365429639706L;
        failY = 6012842365458737690L;
        colorMask = 6012842366583859738L;
        fadeScale = 6012842365429574170L;
        startTime = 6012842366516752326L;
        duration = 6012842365418498586L;
        secondIconY = 6012842365452446234L;
        challengeIconMask = -6012842366511715814L;
        iconY = 6012842365436717594L;
        textX = 6012842365454543386L;
        normalColor = 6012842366511715610L;
        challengeColor = 6012842366511735525L;
    }

    public HeldItemOverlay(Advancement source) {
        this.source = source;
    }

    /**
     * Binds the toast texture to unit 0 with an untinted white shader color. This stops earlier
     * tinting from carrying into the background blit.
     */
    @Override
    public ToastVisibility update(PoseStack poseStack, ToastManager manager, long time) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        AdvancementDisplay display = this.source.getDisplay();
        manager.blit(poseStack, 0, 0, 0, 0, this.getWidth(), this.getHeight());
        // Without display data only the background is drawn, and the toast hides at once.
        if (display != null) {
            // Wraps the title at 125 pixels. The number of lines picks one of the two layouts
            // below.
            List list = manager.getGame().font.split(display.getTitle(), 125);
            int titleColor = display.getFrame() == AdvancementFrame.CHALLENGE
                    ? (int) (HeldItemOverlay.challengeColor ^ 0x5371e84662a66a1aL)
                    : (int) (HeldItemOverlay.normalColor ^ 0x5371e84662a66a1aL);
            // The title fits on one line. The frame text and the title are drawn at fixed decoded
            // positions, with the title in white (-1).
            if (list.size() == 1) {
                manager.getGame().font.draw(poseStack, display.getFrame().getDisplayText(),
                        Float.intBitsToFloat((int) (HeldItemOverlay.textX ^ 0x5371e84662a66a1aL)),
                        Float.intBitsToFloat((int) (HeldItemOverlay.iconY ^ 0x5371e84662a66a1aL)),
                        titleColor | (int) (HeldItemOverlay.challengeIconMask ^ 0x5371e84662a66a1aL)
                );
                manager.getGame().font.draw(poseStack, (Text) list.get(0),
                        Float.intBitsToFloat((int) (HeldItemOverlay.textX ^ 0x5371e84662a66a1aL)),
                        Float.intBitsToFloat((int) (HeldItemOverlay.secondIconY ^ 0x5371e84662a66a1aL)),
                        -1
                );
            } else {
                int fadeTime = 1500;
                float factor = Float.intBitsToFloat((int) (HeldItemOverlay.duration ^ 0x5371e84662a66a1aL));
                // A multi-line title alternates. Before the decoded start time the frame text is
                // shown, fading by how far time is from that point. Afterwards every wrapped line
                // is shown.
                if (time < (HeldItemOverlay.startTime ^ 0x5371e84662a66a1aL)) {
                    // Alpha is floor(clamp(distance / duration, 0, 1) * scale), shifted into the
                    // top byte of the ARGB int and ORed with the decoded mask. For example, a
                    // ratio of 0.5 and a scale of 100 give 50 in bits 24 to 31.
                    int alpha = MathHelper.floor(
                            MathHelper
                                    .clamp(
                                            ((HeldItemOverlay.startTime ^ 0x5371e84662a66a1aL) - time)
                                                    / Float.intBitsToFloat(
                                                    (int) (HeldItemOverlay.duration ^ 0x5371e84662a66a1aL)
                                            ),
                                            0.0F, 1.0F
                                    ) * Float.intBitsToFloat((int) (HeldItemOverlay.fadeScale ^ 0x5371e84662a66a1aL))
                    )
                            << 24 | (int) (HeldItemOverlay.colorMask ^ 0x5371e84662a66a1aL);
                    manager.getGame().font.draw(poseStack, display.getFrame().getDisplayText(),
                            Float.intBitsToFloat((int) (HeldItemOverlay.textX ^ 0x5371e84662a66a1aL)),
                            Float.intBitsToFloat((int) (HeldItemOverlay.failY ^ 0x5371e84662a66a1aL)), titleColor | alpha);
                } else {
                    // Mirror of the fade above, measured from the start time forward, using its
                    // own scale field.
                    int alpha = MathHelper
                            .floor(
                                    MathHelper
                                            .clamp(
                                                    (time - (HeldItemOverlay.startTime ^ 0x5371e84662a66a1aL))
                                                            / Float.intBitsToFloat((int) (HeldItemOverlay.duration
                                                            ^ 0x5371e84662a66a1aL)),
                                                    0.0F, 1.0F
                                            )
                                            * Float.intBitsToFloat((int) (HeldItemOverlay.fadeScale2 ^ 0x5371e84662a66a1aL))
                            )
                            << 24
                            | (int) (HeldItemOverlay.colorMask
                            ^ 0x5371e84662a66a1aL);
                    // Centres the block of 9-pixel lines using integer division. With a height of
                    // 32 and 3 lines, this gives 16 - 13 = 3, so the lines land at y 3, 12 and 21.
                    int y = this.getHeight() / 2
                            - list.size()
                            * 9
                            / 2;

                    for (Iterator iter = list.iterator(); iter.hasNext(); y += 9) {
                        Text text = (Text) iter.next();
                        manager.getGame().font.draw(poseStack, text,
                                Float.intBitsToFloat((int) (HeldItemOverlay.textX ^ 0x5371e84662a66a1aL)), y,
                                (int) (HeldItemOverlay.textYOffset ^ 0x5371e84662a66a1aL) | alpha);
                    }
                }
            }

            // Latches on the first frame with positive time, even when the frame is not a
            // challenge. The sound check therefore runs only once.
            if (!this.playedSound
                    && time > 0L) {
                this.playedSound = true;
                if (display.getFrame() == AdvancementFrame.CHALLENGE) {
                    manager.getGame().getSoundManager()
                            .play(
                                    PositionedSound
                                            .createMasterWithPitch(SoundEvents.CHALLENGE_COMPLETE, 1.0F, 1.0F)
                            );
                }
            }

            // The icon is drawn at 8,8, after all the text.
            manager.getGame().getItemRenderer().renderAndDecorateItem(display.getIcon(), 8, 8);
            // Visibility depends on time alone: once time reaches the decoded end value, the toast
            // hides.
            return time >= (HeldItemOverlay.endTime
                    ^ 0x5371e84662a66a1aL)
                    ? ToastVisibility.HIDE
                    : ToastVisibility.SHOW;
        } else {
            return ToastVisibility.HIDE;
        }
    }
}

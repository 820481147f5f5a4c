/*
 * Draws a stack of boss-style progress bars near the top of the screen and keeps them in step with
 * update messages. registerListener connects an UpdatePacket to the events map, adding, removing
 * and editing entries by UUID. render walks that map in insertion order. An optional reflective
 * hook can cancel or resize each row, and drawing stops once the rows reach a third of the scaled
 * screen height. The has* methods report whether any entry asks for darkening, music or fog.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.UUID;

public class BossHealthOverlay
extends GuiComponent {
    private static final ResourceLocation BARS_LOCATION = new ResourceLocation("textures/gui/bars.png");
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;
    private static final int ROW_OFFSET = 80;
    private final Minecraft minecraft;
    /**
     * A LinkedHashMap keeps the bars in the order they were added, which is also their
     * top-to-bottom drawing order.
     */
    public final Map<UUID, InterpolatedProgress> events = Maps.newLinkedHashMap();
    public static volatile long colorKey;
    public static volatile long progressKey;
    public static volatile long keySeed;
    public static volatile long seed = 5967831345587682861L;

    public BossHealthOverlay(Minecraft client) {
        this.minecraft = client;
    }

    public void render(PoseStack matrices) {
        if (this.events.isEmpty()) {
            return;
        }
        int i = this.minecraft.getWindow().getGuiScaledWidth();
        // j is the y of the current row. It starts 12 pixels down and grows by the row step after
        // each bar.
        int j = 12;
        for (InterpolatedProgress clientBossBar : this.events.values()) {
            boolean bl;
            // Centres the 182-pixel bar: on a scaled screen 320 wide, k = 160 - 91 = 69.
            int k = i / 2 - 91;
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            int l = 19;
            // When the hook is present, it may cancel drawing of this row and supplies the row
            // step. Otherwise the bar is drawn and the default step of 19 is kept.
            if (ReflectionInvoker.overlayMethod.isPresent()) {
                Object object = ReflectionInvoker.overlayMethod.invoke(matrices, this.minecraft.getWindow(), clientBossBar, k, j, 19);
                bl = !ReflectionInvoker.matches(object, ReflectionInvoker.CANCEL_RESULT);
                l = ReflectionInvoker.readIntResult(object, ReflectionInvoker.STEP_FIELD);
            } else {
                bl = true;
            }
            if (bl) {
                RenderSystem.setShaderTexture(0, BARS_LOCATION);
                this.renderBar(matrices, k, j, clientBossBar);
                Component component = clientBossBar.getName();
                int m = this.minecraft.font.getWidth(component);
                int n = i / 2 - m / 2;
                // The name is centred over the bar and placed 9 pixels above the bar's top.
                int o = j - 9;
                // The text colour comes from colorKey by XOR. It is darkened when
                // Feature2.hasColorCodes returns true.
                int p = (int)(colorKey ^ 0xC6A535226D6D45C6L);
                if (Feature2.hasColorCodes()) {
                    p = ColorUtil.darken(p);
                }
                this.minecraft.font.drawShadow(matrices, component, n, o, p);
            }
            // The step is added even for a cancelled row, so that row still takes its space.
            j += l;
            ReflectionInvoker.overlayRefresher.refresh(matrices, this.minecraft.getWindow());
            // Once j reaches a third of the screen height, the remaining entries stay in the map
            // but are not drawn.
            if (j < this.minecraft.getWindow().getGuiScaledHeight() / 3) continue;
            break;
        }
    }

    /**
     * Draws the background strip, then an overlay chosen by shape, then the same strips cropped to
     * the filled width. Texture rows are 5 pixels tall and come in background/fill pairs, so
     * quality ordinal 2 reads v = 20 and v = 25.
     */
    private void renderBar(PoseStack matrices, int x, int y, Emitter emitter) {
        this.blit(matrices, x, y, 0, emitter.getQuality().ordinal() * 5 * 2, 182, 5);
        if (emitter.getShape() != Emitter.Shape.PROGRESS) {
            // Shape overlays start at v = 80 with the ordinal reduced by one: ordinal 1 uses v =
            // 80, ordinal 2 uses v = 90.
            this.blit(matrices, x, y, 0, 80 + (emitter.getShape().ordinal() - 1) * 5 * 2, 182, 5);
        }
        // The filled width is the progress times a float made by reinterpreting the bits of
        // progressKey XOR a constant. A width of zero or less skips the fill strips.
        int i = (int)(emitter.getProgress() * Float.intBitsToFloat((int)((long)progressKey ^ 0x93E5417758DF590BL)));
        if (i > 0) {
            this.blit(matrices, x, y, 0, emitter.getQuality().ordinal() * 5 * 2 + 5, i, 5);
            if (emitter.getShape() != Emitter.Shape.PROGRESS) {
                this.blit(matrices, x, y, 0, 80 + (emitter.getShape().ordinal() - 1) * 5 * 2 + 5, i, 5);
            }
        }
    }

    public void registerListener(UpdatePacket updates) {
        updates.register(new UpdatePacket.Listener(){

            @Override
            public void add(UUID uuid, Component name, float progress, Emitter.Quality quality, Emitter.Shape shape, boolean darkenScreen, boolean playBossMusic, boolean createFog) {
                events.put(uuid, new InterpolatedProgress(uuid, name, progress, quality, shape, darkenScreen, playBossMusic, createFog));
            }

            @Override
            public void remove(UUID uuid) {
                events.remove(uuid);
            }

            @Override
            public void updateProgress(UUID uuid, float progress) {
                // These update handlers expect the UUID to have been added first, because
                // events.get returns null for an unknown key.
                events.get(uuid).setTarget(progress);
            }

            @Override
            public void updateName(UUID uuid, Component name) {
                events.get(uuid).setName(name);
            }

            @Override
            public void updateStyle(UUID uuid, Emitter.Quality quality, Emitter.Shape shape) {
                InterpolatedProgress clientBossBar = events.get(uuid);
                clientBossBar.setQuality(quality);
                clientBossBar.setShape(shape);
            }

            @Override
            public void updateProperties(UUID uuid, boolean darkenScreen, boolean playBossMusic, boolean createFog) {
                InterpolatedProgress clientBossBar = BossHealthOverlay.this.events.get(uuid);
                clientBossBar.setDarkenScreen(darkenScreen);
                clientBossBar.setPlayBossMusic(playBossMusic);
                clientBossBar.setCreateFog(createFog);
            }
        });
    }

    public void clear() {
        this.events.clear();
    }

    public boolean hasDarkenScreen() {
        if (!this.events.isEmpty()) {
            for (Emitter emitter : this.events.values()) {
                if (!emitter.darkensScreen()) continue;
                return true;
            }
        }
        return false;
    }

    public boolean hasPlayBossMusic() {
        if (!this.events.isEmpty()) {
            for (Emitter emitter : this.events.values()) {
                if (!emitter.playsBossMusic()) continue;
                return true;
            }
        }
        return false;
    }

    public boolean hasCreateFog() {
        if (!this.events.isEmpty()) {
            for (Emitter emitter : this.events.values()) {
                if (!emitter.createsFog()) continue;
                return true;
            }
        }
        return false;
    }

    static {
        keySeed = 545369484572695839L;
        progressKey = keySeed ^ 0x9474CBDF04A34414L;
        colorKey = seed ^ 0x9474CBDF04A34414L;
    }
}

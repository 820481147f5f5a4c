package app.core;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the client's own menu screens (the hub, the server menu, the wardrobe). It draws a
 * background, the screen's content and its widgets, and over all of them the first pending popup
 * that the server asked for (a dust notification, a gift or purchase). Popups wait in one queue
 * shared by all these screens and are shown one at a time; the popup's button closes it.
 */
public abstract class BaseScreen extends Screen {
    private static final Logger LOGGER = LogManager.getLogger();
    /** Border around the menu's columns, in pixels. */
    private static final int BORDER = 48;
    /** The player preview shared by every menu screen. */
    private static final PlayerRenderer PLAYER_RENDERER = new PlayerRenderer();
    private static final Deque<Popup> POPUPS = new ArrayDeque<>();
    /** The player's emotions, as last loaded from the cosmetics service (empty until then). */
    public static List<ProfileEntry> entries = Collections.emptyList();
    /** The player's own cosmetics, as last fetched for the menu's previews. */
    private static volatile CosmeticsTexture ownCosmetics = CosmeticsTexture.EMPTY;

    protected final PlayerRenderer playerRenderer = PLAYER_RENDERER;
    protected CosmeticsTexture holder = ownCosmetics;
    private PoseStack currentPose = new PoseStack();
    private AbstractButton popupWidget;
    private Popup popupShown;

    protected BaseScreen() {
        this(LiteralText2.EMPTY);
    }

    protected BaseScreen(Component title) {
        super(title);
        // Subclasses use the client and the size while they are constructed, before init.
        this.minecraft = Minecraft.getInstance();
        if (this.minecraft != null && this.minecraft.getWindow() != null) {
            this.width = this.minecraft.getWindow().getGuiScaledWidth();
            this.height = this.minecraft.getWindow().getGuiScaledHeight();
        }
    }

    /** Makes a popup widget for a window of the given size; the runnable closes it. */
    public interface Popup {
        AbstractButton create(int width, int height, Runnable close);
    }

    /**
     * Shows a notification pushed by the server. Only dust notifications have a popup; any other
     * type, and a notification without an icon id, is logged and dropped. The icon (its id is the
     * image's address) is loaded off the client thread; a failed load drops the notification too.
     */
    public static void showNotification(Notification notification) {
        if (notification == null || !Notification.TYPE_DUST.equalsIgnoreCase(notification.getType())) {
            LOGGER.warn("Unknown notification type: {}", notification == null ? null : notification.getType());
            return;
        }
        if (notification.getId() == null || notification.getId().isEmpty()) {
            LOGGER.warn("Dust notification without an icon id");
            return;
        }
        CompletableFuture.runAsync(() -> {
            try {
                NativeImage image = ImageCache.INSTANCE.load(notification.getId());
                Minecraft.getInstance().execute(() -> {
                    NativeBufferLoader icon = NativeBufferLoader.fromImage(DustNotificationScreen.iconFor(notification), image);
                    addPopup((width, height, close) -> new DustNotificationScreen(width, height, notification, icon, close));
                });
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to show dust notification {}", notification.getId(), e);
            }
        }, Util.backgroundExecutor());
    }

    /**
     * Shows a gift or purchase pushed by the server, with its preview. The preview is loaded off
     * the client thread (GiftNotificationScreen.loadGiftIcon); the popup appears once it is ready.
     */
    public static void showPurchase(CosmeticProduct product) {
        Objects.requireNonNull(product, "product");
        CompletableFuture.runAsync(() -> {
            try {
                GiftNotificationScreen.loadGiftIcon(PLAYER_RENDERER, product, preview ->
                        addPopup((width, height, close) -> new GiftNotificationScreen(width, height, product, preview, close)));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to show purchase {}", product.getProductName(), e);
            }
        }, Util.backgroundExecutor());
    }

    /**
     * Forgets what the menu holds from the server: pending popups, the loaded emotions, the
     * player's cosmetics and the cosmetics cache. The next menu screen loads them again.
     */
    public static void reset() {
        LOGGER.info("Menu reset: popups, emotions and cosmetics dropped");
        synchronized (POPUPS) {
            POPUPS.clear();
        }
        entries = Collections.emptyList();
        ownCosmetics = CosmeticsTexture.EMPTY;
        CosmeticCache.INSTANCE.clear();
    }

    /** Queues a popup; it shows on the next frame of a menu screen. */
    public static void addPopup(Popup popup) {
        LOGGER.info("Popup queued for the menu");
        synchronized (POPUPS) {
            POPUPS.addLast(popup);
        }
    }

    /** The popup shown now or next, or null. */
    public static Popup currentPopup() {
        synchronized (POPUPS) {
            return POPUPS.peekFirst();
        }
    }

    /** Closes the popup shown now (its button does this). */
    public static void closePopup() {
        synchronized (POPUPS) {
            POPUPS.pollFirst();
        }
    }

    /** Sets up the player preview and fetches the player's own cosmetics for it, and the player's emotions while none are loaded. */
    protected void initialize() {
        this.holder = ownCosmetics;
        Minecraft client = Minecraft.getInstance();
        UUID uuid = client.sessionUuid;
        Session user = client.getUser();
        if (uuid == null || user == null) {
            return;
        }
        if (entries.isEmpty()) {
            CompletableFuture.runAsync(() -> {
                try {
                    List<ProfileEntry> loaded = EmotionStorage.INSTANCE.loadEmotions().stream().filter(BaseScreen::isReadable).map(CapeRenderer::getValue).collect(Collectors.toList());
                    client.execute(() -> {
                        if (entries.isEmpty()) {
                            entries = loaded;
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    LOGGER.error("Failed to load the emotions", e);
                }
            }, Util.backgroundExecutor());
        }
        if (this.holder != CosmeticsTexture.EMPTY) {
            return;
        }
        String name = user.getUsername();
        CompletableFuture.runAsync(() -> {
            try {
                CosmeticsSet set = CosmeticsService.instance.fetch(uuid, name);
                client.execute(() -> {
                    try {
                        ownCosmetics = new CosmeticsTexture(set);
                        this.holder = ownCosmetics;
                    } catch (IOException e) {
                        LOGGER.error("Failed to upload own cosmetics", e);
                    }
                });
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to load own cosmetics", e);
            }
        }, Util.backgroundExecutor());
    }

    /** Whether the emotion's entry can be made; one that cannot (its animation unreadable) is logged, to be left out. */
    static boolean isReadable(CapeRenderer<EmotionSprite, ProfileEntry> emotion) {
        try {
            emotion.getValue();
            return true;
        } catch (RuntimeException e) {
            LOGGER.error("Emotion {} left out", emotion.getCosmetic().getId(), e);
            return false;
        }
    }

    @Override
    protected void init() {
        super.init();
        this.buildLayout();
    }

    /** Places the screen's widgets; the base clears the old ones. */
    protected void buildLayout() {
        this.clearWidgets();
    }

    /** Width of one of the menu's three columns between its borders. */
    protected float getColumnWidth() {
        return Math.max(0, (this.width - BORDER * 2 - 16) / 3.0F);
    }

    /** The size unit of the wardrobe's layout: one column. */
    protected float getUiScale() {
        return this.getColumnWidth();
    }

    /** Plays the emotion on the shared player preview. */
    protected void playEmote(PlayerEmote emote) {
        this.playerRenderer.playEmote(emote);
    }

    /** Whether the preview still plays the emotion last selected. */
    protected boolean isEmotePlaying() {
        return this.playerRenderer.isEmotePlaying();
    }

    /** Whether the screen keeps the player from doing anything else (no popups over it). */
    protected boolean isModal() {
        return false;
    }

    protected boolean shouldRenderBackground() {
        return false;
    }

    /** Goes to the previous screen; the base closes the menu. */
    public void goBack() {
        this.minecraft.setScreen(null);
    }

    @Override
    public void onClose() {
        this.goBack();
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.currentPose = poseStack;
        this.renderScreen(poseStack, mouseX, mouseY, partialTick);
        this.renderPopup(poseStack, mouseX, mouseY, partialTick);
    }

    /** Background, then content. */
    protected void renderScreen(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(poseStack, mouseX, mouseY, partialTick);
        this.renderContent(poseStack, mouseX, mouseY, partialTick);
    }

    protected void renderBackground(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        if (this.shouldRenderBackground()) {
            this.renderBackground(poseStack);
        }
        this.renderFrame(mouseX, mouseY, partialTick);
    }

    /** Darkens the screen behind the menu. */
    protected void renderFrame(int mouseX, int mouseY, float partialTick) {
        fill(this.currentPose, 0, 0, this.width, this.height, 0xA0101010);
    }

    protected void renderContent(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.renderContents(mouseX, mouseY, partialTick);
    }

    protected void renderContents(int mouseX, int mouseY, float partialTick) {
        this.renderWidgets(mouseX, mouseY, partialTick);
    }

    /** Draws the widgets added with addRenderableWidget/addWidget. */
    protected void renderWidgets(int mouseX, int mouseY, float partialTick) {
        List<Object> drawn = new ArrayList<>(this.renderables);
        for (Widget child : this.children) {
            if (!drawn.contains(child)) {
                drawn.add(child);
            }
        }
        for (Object widget : drawn) {
            if (widget instanceof Button2) {
                ((Button2) widget).render(this.currentPose, mouseX, mouseY, partialTick);
            }
        }
    }

    private void renderPopup(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        Popup popup = currentPopup();
        if (popup == null || this.isModal()) {
            this.popupShown = null;
            this.popupWidget = null;
            return;
        }
        if (popup != this.popupShown) {
            this.popupShown = popup;
            this.popupWidget = popup.create(this.width, this.height, BaseScreen::closePopup);
            LOGGER.info("Popup shown on {}: {}", this.getClass().getSimpleName(), this.popupWidget.getClass().getSimpleName());
        }
        this.popupWidget.render(poseStack, mouseX, mouseY, partialTick);
    }

    /** The popup widget on screen now, or null. */
    private AbstractButton getPopupWidget() {
        return currentPopup() != null && currentPopup() == this.popupShown ? this.popupWidget : null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        AbstractButton popup = this.getPopupWidget();
        if (popup != null) {
            // A popup takes every click while it is shown.
            popup.mouseClicked(mouseX, mouseY, button);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** Draws the shared player preview, wearing what the renderer was given, in a box. */
    protected static void renderPlayerPreview(PlayerRenderer renderer, int x, int y, int width, int height) {
        PoseStack poseStack = new PoseStack();
        poseStack.pushPose();
        poseStack.translate(x + width / 2.0D, y + height * 0.9D, 100.0D);
        float scale = height * 0.45F;
        poseStack.scale(scale, -scale, scale);
        renderer.render(poseStack, Minecraft.getInstance().getRenderBuffers().getBufferSource());
        poseStack.popPose();
    }
}

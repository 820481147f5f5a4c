package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 10, jobs 1 and 5: a client player is dressed by its constructor and its cape drawn; an emote poses it until it moves. */
class PlayerCosmeticsTest {
    @AfterEach
    void clearSetting() {
        System.clearProperty(CosmeticsService.URL_SETTING);
    }

    private static Map<String, byte[]> cape(String id, String renderType) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("cosmetics.json", ("{\"cape\":{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"renderType\":\"" + renderType + "\"}}").getBytes(StandardCharsets.UTF_8));
        files.put("cape_" + id + "_texture.png", png.toByteArray());
        return files;
    }

    private static ProfilePlayer player(String name) {
        return new ProfilePlayer(new ClientLevel(), new GameProfile(UUID.randomUUID(), name));
    }

    private static PlayerModel2<Deadmau5Entity> model() {
        return new PlayerModel2<>(FeatureAtPos.of(PlayerModel2.createBodyLayer(Vector3f.ZERO, false), 64, 64).place(), false);
    }

    /** The render types a layer asks the buffers for while it draws the player. */
    private static List<RenderType3> draw(Function<EntityTrackingSource<Deadmau5Entity, PlayerModel2<Deadmau5Entity>>, EntityRendererBase<Deadmau5Entity, PlayerModel2<Deadmau5Entity>>> layer, Deadmau5Entity player) {
        PlayerModel2<Deadmau5Entity> model = model();
        List<RenderType3> drawn = new ArrayList<>();
        layer.apply(new EntityTrackingSource<>() {
            public PlayerModel2<Deadmau5Entity> getContainer() {
                return model;
            }

            public ResourceLocation getTrackerPacket(Deadmau5Entity entity) {
                return null;
            }
        }).render(new PoseStack(), type -> {
            drawn.add(type);
            return new IdleVertexConsumer(null);
        }, 0, player, 0, 0, 0, 0, 0, 0);
        return drawn;
    }

    @Test
    void playersAreDressedByTheirConstructorAndTheirCapesDrawn() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            server.putPlayer("Alex", cape("red", "TEXTURE"));
            Map<String, byte[]> bobs = cape("blue", "TEXTURE");
            bobs.put("cosmetics.json", ("{\"cape\":{\"id\":\"blue\",\"name\":\"blue\",\"renderType\":\"TEXTURE\"},\"hat\":{\"id\":\"top\",\"name\":\"top\"},"
                    + "\"backpack\":{\"id\":\"bag\",\"name\":\"bag\",\"model\":\"{}\",\"menuScale\":1,\"showCape\":true}}").getBytes(StandardCharsets.UTF_8));
            bobs.put("hat_top_model.json", "{\"textures\":{\"0\":\"hat/top\"}}".getBytes(StandardCharsets.UTF_8));
            bobs.put("hat_top_texture.png", bobs.get("cape_blue_texture.png"));
            bobs.put("backpack_bag_texture.png", bobs.get("cape_blue_texture.png"));
            server.putPlayer("Bob", bobs);
            server.putPlayer("Steve", cape("odd", "HOLOGRAM"));
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            Minecraft minecraft = Minecraft.getInstance();
            minecraft.sessionUuid = UUID.fromString("00000000-0000-0000-0000-000000000003");
            Connection.open(minecraft, new InetSocketAddress("127.0.0.1", 25565));

            ProfilePlayer steve = player("Steve");
            ProfilePlayer alex = player("Alex");
            ProfilePlayer bob = player("Bob");
            ProfilePlayer nameless = player("not a name!");
            long deadline = System.currentTimeMillis() + 5000;
            while (!(alex.hasActiveCapeOverride() && bob.hasActiveCapeOverride()) && System.currentTimeMillis() < deadline) {
                minecraft.runTasks();
                Thread.sleep(20);
            }
            assertTrue(alex.getCapeLocation().getPath().startsWith("cape/red"), alex.getCapeLocation().toString());
            assertTrue(bob.getCapeLocation().getPath().startsWith("cape/blue"), bob.getCapeLocation().toString());
            assertEquals(1, draw(CapeLayer::new, alex).size());
            assertEquals(1, draw(CapeLayer::new, bob).size());
            // Bob wears a hat and a backpack, Alex neither; a player whose hats are hidden shows none.
            assertEquals(1, draw(PlayerDecorationLayer::new, bob).size());
            assertTrue(draw(PlayerDecorationLayer::new, alex).isEmpty());
            assertEquals(1, draw(HatLayer::new, bob).size());
            assertTrue(draw(HatLayer::new, alex).isEmpty());
            bob.setHatsHidden(true);
            assertTrue(draw(HatLayer::new, bob).isEmpty());

            // A cape of a render type the client does not know is refused; a name failing the pattern is not asked for.
            Thread.sleep(300);
            minecraft.runTasks();
            assertNull(steve.getCapeTexture());
            assertTrue(draw(CapeLayer::new, steve).isEmpty());
            assertTrue(draw(CapeLayer::new, nameless).isEmpty());
            // Asked: the local player the login made (the session's name, "Player"), Steve, Alex and Bob.
            assertEquals(4, server.requests.size(), server.requests.toString());

            // A refresh takes the cape off and puts it back from the cache, without asking the service again.
            CosmeticsLoader.refreshCosmetics(alex);
            assertTrue(alex.hasActiveCapeOverride());
            assertEquals(4, server.requests.size());
        }
    }

    @Test
    void anEmotePosesThePlayerUntilItMoves() {
        PlayerEmote emote = new PlayerEmote();
        emote.setName("nod");
        emote.setEmote(new Gson().fromJson("{\"isLoop\":true,\"stopTick\":40,\"moves\":["
                + "{\"tick\":0,\"easing\":\"constant\",\"head\":{\"pitch\":1.5}},"
                + "{\"tick\":40,\"easing\":\"constant\",\"head\":{\"pitch\":1.5}}]}", MotionConfig.class));
        ProfilePlayer alex = player("Carl");
        alex.playEmote(emote, null);
        AnimationPlayer playing = alex.getCurrentEmote();
        assertNotNull(playing);
        alex.playEmote(emote, null);
        assertSame(playing, alex.getCurrentEmote(), "the same emote is not restarted");

        PlayerModel2<Deadmau5Entity> model = model();
        model.animate(alex, 0, 0, 0, 0, 0);
        assertEquals(1.5F, model.head.rotationX, 1e-6);

        alex.tick();
        assertSame(playing, alex.getCurrentEmote(), "standing still keeps the emote");
        alex.setPos(alex.getX() + 1.0D, alex.getY(), alex.getZ());
        alex.tick();
        assertNull(alex.getCurrentEmote());
        assertFalse(playing.isRunning());
    }
}

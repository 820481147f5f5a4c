package app.core;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 10, jobs 1 and 5: a client player is dressed by its constructor and its cape drawn, also through the host's frame and from the start; an emote poses it until it moves. */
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

    /** A TEXTURE cape, a hat and a backpack, all with the cape's image. */
    private static Map<String, byte[]> dressed(String capeId, String hat, String backpack) throws Exception {
        Map<String, byte[]> files = cape(capeId, "TEXTURE");
        byte[] image = files.get("cape_" + capeId + "_texture.png");
        files.put("cosmetics.json", ("{\"cape\":{\"id\":\"" + capeId + "\",\"name\":\"" + capeId + "\",\"renderType\":\"TEXTURE\"},\"hat\":{\"id\":\"" + hat + "\",\"name\":\"" + hat + "\"},"
                + "\"backpack\":{\"id\":\"" + backpack + "\",\"name\":\"" + backpack + "\",\"model\":\"{}\",\"menuScale\":1,\"showCape\":true}}").getBytes(StandardCharsets.UTF_8));
        files.put("hat_" + hat + "_model.json", ("{\"textures\":{\"0\":\"hat/" + hat + "\"}}").getBytes(StandardCharsets.UTF_8));
        files.put("hat_" + hat + "_texture.png", image);
        files.put("backpack_" + backpack + "_texture.png", image);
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
            server.putPlayer("Bob", dressed("blue", "top", "bag"));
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

    /** Job 1 through the host's frame: the player renderer built on resource load draws the level's players, each layer into the buffers. */
    @Test
    void theFrameDrawsTheLevelsPlayersThroughThePlayerRenderer() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            server.putPlayer("Dora", dressed("green", "cap", "sack"));
            Map<String, byte[]> eves = cape("glow", "PARALLAX");
            eves.put("cape_glow_parallax_background.png", eves.get("cape_glow_texture.png"));
            server.putPlayer("Eve", eves);
            server.putPlayer("Ivy", cape("stars", "END_PORTAL"));
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            Minecraft minecraft = Minecraft.getInstance();
            // The host's resource load bakes the model layers and builds the player renderers from them; the login gives a level.
            minecraft.reloadResourcePacks();
            Connection.open(minecraft, new InetSocketAddress("127.0.0.1", 25565));
            ProfilePlayer dora = new ProfilePlayer(minecraft.level, new GameProfile(UUID.randomUUID(), "Dora"));
            ProfilePlayer eve = new ProfilePlayer(minecraft.level, new GameProfile(UUID.randomUUID(), "Eve"));
            eve.setItemBySlot(EquipmentSlot.CHEST, new ItemStack(Items.elytra));
            minecraft.level.addFreshEntity(dora);
            ProfilePlayer ivy = new ProfilePlayer(minecraft.level, new GameProfile(UUID.randomUUID(), "Ivy"));
            minecraft.level.addFreshEntity(eve);
            minecraft.level.addFreshEntity(ivy);
            long deadline = System.currentTimeMillis() + 5000;
            while (!(dora.hasActiveCapeOverride() && eve.hasActiveCapeOverride() && ivy.hasActiveCapeOverride()) && System.currentTimeMillis() < deadline) {
                minecraft.runTasks();
                Thread.sleep(20);
            }
            // The buffers the frame draws into take the vertices; the render types asked for show which layers drew.
            List<String> drawn = new ArrayList<>();
            RenderBuffers before = minecraft.getRenderBuffers();
            minecraft.setRenderBuffers(new RenderBuffers(new GoalController.ActiveGoalController(new BufferBuilder(256), Map.of()) {
                @Override
                public VertexConsumer getBuffer(RenderType3 type) {
                    drawn.add(type.toString());
                    return super.getBuffer(type);
                }
            }));
            try {
                minecraft.nextFrame();
                // Dora: cape, hat and backpack. Eve wears an elytra, so her parallax cape is drawn on it and not as a cape.
                assertTrue(drawn.containsAll(List.of("cape[minecraft:cape/green/0]", "entity[minecraft:hat/cap/texture]",
                        "entity[minecraft:backpack/sack/texture]", "parallax[minecraft:cape/glow/parallax_background]")), drawn.toString());
                assertFalse(drawn.stream().anyMatch(type -> type.contains("cape/glow/0")), drawn.toString());
                // Ivy's end-portal cape is drawn with the end portal's surface.
                assertTrue(drawn.stream().anyMatch(type -> type.startsWith("endPortal")), drawn.toString());
                // With parallax capes turned off the elytra falls back to the cape's plain texture.
                minecraft.options.config.cosmetics.parallaxCapes = false;
                drawn.clear();
                minecraft.nextFrame();
                assertTrue(drawn.contains("armorCutout[minecraft:cape/glow/0]"), drawn.toString());
                assertFalse(drawn.stream().anyMatch(type -> type.startsWith("parallax")), drawn.toString());
            } finally {
                minecraft.options.config.cosmetics.parallaxCapes = true;
                minecraft.setRenderBuffers(before);
            }
        }
    }

    /**
     * Job 1 from the start: the run's server brings two other players into view ("player NAME" lines), whose constructor
     * asks the service for what they wear, and the frame draws it; a player the service knows nothing of comes in plain.
     */
    @Test
    void aRunsServerBringsOtherPlayersIntoViewAndTheFrameDrawsWhatTheyWear() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            server.putPlayer("Fay", cape("plum", "TEXTURE"));
            Map<String, byte[]> gus = cape("none", "TEXTURE");
            byte[] image = gus.remove("cape_none_texture.png");
            gus.put("cosmetics.json", "{\"hat\":{\"id\":\"beret\",\"name\":\"beret\"}}".getBytes(StandardCharsets.UTF_8));
            gus.put("hat_beret_model.json", "{\"textures\":{\"0\":\"hat/beret\"}}".getBytes(StandardCharsets.UTF_8));
            gus.put("hat_beret_texture.png", image);
            server.putPlayer("Gus", gus);
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            Path payloads = Files.createTempFile("payloads", ".txt");
            Files.writeString(payloads, "player Fay\nplayer Gus\nplayer Hal\n");
            System.setProperty("app.server.payloads", payloads.toString());
            Minecraft minecraft = Minecraft.getInstance();
            List<String> drawn = Collections.synchronizedList(new ArrayList<>());
            RenderBuffers before = minecraft.getRenderBuffers();
            minecraft.setRenderBuffers(new RenderBuffers(new GoalController.ActiveGoalController(new BufferBuilder(256), Map.of()) {
                @Override
                public VertexConsumer getBuffer(RenderType3 type) {
                    drawn.add(type.toString());
                    return super.getBuffer(type);
                }
            }));
            Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"240"})));
            run.start();
            try {
                // On the client's thread, once the login and the server's lines ran: the local player and the three others.
                List<ProfilePlayer> others = minecraft.submit(() -> minecraft.level.getAllEntities().stream()
                        .filter(ProfilePlayer.class::isInstance).map(ProfilePlayer.class::cast).toList()).get(10, TimeUnit.SECONDS);
                assertEquals(List.of("Fay", "Gus", "Hal"), others.stream().map(Deadmau5Entity::getSkinName).toList());
                List<String> worn = List.of("cape[minecraft:cape/plum/0]", "entity[minecraft:hat/beret/texture]");
                long deadline = System.currentTimeMillis() + 5000;
                while (!(drawn.containsAll(worn) && server.requests.stream().anyMatch(request -> request.endsWith("&name=Hal"))) && System.currentTimeMillis() < deadline) {
                    Thread.sleep(20);
                }
                assertTrue(drawn.containsAll(worn), drawn.toString());
                // Hal: asked once like the others, the service has nothing for him, so he wears nothing.
                assertFalse(minecraft.submit(() -> others.get(2).hasActiveCapeOverride() || others.get(2).getCapeTexture() != null).get(10, TimeUnit.SECONDS));
                for (String name : List.of("Fay", "Gus", "Hal")) {
                    assertEquals(1, server.requests.stream().filter(request -> request.endsWith("&name=" + name)).count(), server.requests.toString());
                }
                // Fay stood still, so over the run her cape's trailing point stayed with her: no sideways swing.
                run.join();
                assertEquals(0.0F, others.get(0).capeRotationZ, 1e-3F);
            } finally {
                run.join();
                minecraft.setRenderBuffers(before);
                System.clearProperty("app.server.payloads");
            }
        }
    }

    @Test
    void anEmotePosesThePlayerAndIsNotRestarted() {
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
    }
}

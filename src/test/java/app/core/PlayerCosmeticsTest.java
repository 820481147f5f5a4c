package app.core;

import static app.core.ImageServerSupport.onClient;
import static app.core.ImageServerSupport.press;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A client player is dressed by its constructor and its cape drawn, also through the host's frame and from the start. */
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

    /** A TEXTURE cape, a hat of two cubes and a backpack, all with the cape's image. */
    private static Map<String, byte[]> dressed(String capeId, String hat, String backpack) throws Exception {
        Map<String, byte[]> files = cape(capeId, "TEXTURE");
        byte[] image = files.get("cape_" + capeId + "_texture.png");
        files.put("cosmetics.json", ("{\"cape\":{\"id\":\"" + capeId + "\",\"name\":\"" + capeId + "\",\"renderType\":\"TEXTURE\"},\"hat\":{\"id\":\"" + hat + "\",\"name\":\"" + hat + "\"},"
                + "\"backpack\":{\"id\":\"" + backpack + "\",\"name\":\"" + backpack + "\",\"model\":\"{}\",\"menuScale\":1,\"showCape\":true}}").getBytes(StandardCharsets.UTF_8));
        String faces = "{\"north\":{\"uv\":[0,0,8,8],\"texture\":\"#0\"},\"east\":{\"uv\":[0,0,8,8],\"texture\":\"#0\"},\"south\":{\"uv\":[0,0,8,8],\"texture\":\"#0\"},"
                + "\"west\":{\"uv\":[0,0,8,8],\"texture\":\"#0\"},\"up\":{\"uv\":[0,0,8,8],\"texture\":\"#0\",\"rotation\":90},\"down\":{\"uv\":[0,0,8,8],\"texture\":\"#0\"}}";
        files.put("hat_" + hat + "_model.json", ("{\"textures\":{\"0\":\"hat/" + hat + "\"},\"elements\":[{\"from\":[4,8,4],\"to\":[12,10,12],\"faces\":" + faces + "},"
                + "{\"from\":[6,10,6],\"to\":[10,14,10],\"shade\":false,\"rotation\":{\"origin\":[8,8,8],\"axis\":\"y\",\"angle\":22.5,\"rescale\":true},\"faces\":" + faces + "}]}").getBytes(StandardCharsets.UTF_8));
        files.put("hat_" + hat + "_texture.png", image);
        files.put("backpack_" + backpack + "_texture.png", image);
        return files;
    }

    /** Waits, at most 5 s, until the condition holds. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
        return condition.getAsBoolean();
    }

    /**
     * Job 1 from the start: the run's server brings other players into view ("player NAME" lines), whose constructor asks
     * the service for what they wear, and the frame draws it through the player renderer that the start's resource load built;
     * after F5 (third person) it also draws the local player's hat.
     */
    @Test
    void aRunsServerBringsOtherPlayersIntoViewAndTheFrameDrawsWhatTheyWear() throws Exception {
        try (CosmeticsServer server = new CosmeticsServer()) {
            server.putPlayer("Dora", dressed("green", "cap", "sack"));
            server.putPlayer("Player", dressed("blue", "crown", "bag"));
            Map<String, byte[]> eves = cape("glow", "PARALLAX");
            eves.put("cape_glow_parallax_background.png", eves.get("cape_glow_texture.png"));
            server.putPlayer("Eve", eves);
            server.putPlayer("Ivy", cape("stars", "END_PORTAL"));
            server.putPlayer("Steve", cape("odd", "HOLOGRAM"));
            System.setProperty(CosmeticsService.URL_SETTING, server.base());
            Path payloads = Files.createTempFile("payloads", ".txt");
            Files.writeString(payloads, "player Dora\nplayer Eve\nplayer Ivy\nplayer Steve\nplayer Hal\nplayer not a name!\n");
            System.setProperty("app.server.payloads", payloads.toString());
            Minecraft minecraft = Minecraft.getInstance();
            List<String> drawn = new CopyOnWriteArrayList<>();
            Map<String, List<Integer>> hatVertices = new ConcurrentHashMap<>();
            RenderBuffers before = minecraft.getRenderBuffers();
            minecraft.setRenderBuffers(new RenderBuffers(new GoalController.ActiveGoalController(new BufferBuilder(256), Map.of()) {
                @Override
                public VertexConsumer getBuffer(RenderType3 type) {
                    if (!type.toString().startsWith("text")) drawn.add(type.toString()); // the name tags' text aside
                    return super.getBuffer(type);
                }

                @Override
                public void stopGoal(RenderType3 type) {
                    // The vertices each hat put in the buffer, counted as its batch ends.
                    if (type.toString().startsWith("entity[minecraft:hat/")) hatVertices.computeIfAbsent(type.toString(), key -> new CopyOnWriteArrayList<>()).add(this.defaultGoal.getVertexCount());
                    super.stopGoal(type);
                }
            }));
            // As in a new process, no cosmetics are cached: earlier starts cached the local player's.
            CosmeticsLoader.clearCache();
            minecraft.runTasks();
            Thread run = new Thread(() -> assertDoesNotThrow(() -> Main.main(new String[]{"300"})));
            run.start();
            try {
                // On the client's thread, once the login and the server's lines ran: the other players, in the order they came.
                List<ProfilePlayer> others = onClient(() -> minecraft.level.getAllEntities().stream()
                        .filter(ProfilePlayer.class::isInstance).map(ProfilePlayer.class::cast).toList());
                assertEquals(List.of("Dora", "Eve", "Ivy", "Steve", "Hal", "not a name!"), others.stream().map(Deadmau5Entity::getSkinName).toList());
                // Dora: cape, hat and backpack; Eve: her parallax cape; Ivy: her end-portal cape, with the end portal's surface.
                List<String> worn = List.of("cape[minecraft:cape/green/0]", "entity[minecraft:hat/cap/texture]", "entity[minecraft:backpack/sack/texture]",
                        "parallaxFront[minecraft:cape/glow/parallax_background]", "endPortal");
                assertTrue(until(() -> drawn.containsAll(worn) && hatVertices.containsKey("entity[minecraft:hat/cap/texture]") && server.requests.stream().anyMatch(request -> request.endsWith("&name=Steve"))), drawn.toString());
                // Dora's hat model is two cubes: six faces of four vertices each.
                assertEquals(48, hatVertices.get("entity[minecraft:hat/cap/texture]").get(0));
                // The local player's crown, drawn only out of first person: Escape twice from the hub into the world, then F5.
                assertFalse(hatVertices.containsKey("entity[minecraft:hat/crown/texture]"), hatVertices.toString());
                press(256);
                press(256);
                press(294);
                assertTrue(until(() -> hatVertices.containsKey("entity[minecraft:hat/crown/texture]")), hatVertices.toString());
                assertEquals(48, hatVertices.get("entity[minecraft:hat/crown/texture]").get(0));
                // Each frame draws Dora first: two of her capes since the list was cleared mean one whole frame.
                BooleanSupplier frameDrawn = () -> drawn.stream().filter("cape[minecraft:cape/green/0]"::equals).count() >= 2;
                // Eve puts on an elytra (the host's equipment packet): her parallax cape is drawn on it, and not as a cape.
                // Dora is moved away from where she came into view (the host's teleport packet).
                onClient(() -> {
                    others.get(0).teleportTo(8, 0, 3);
                    others.get(1).setItemBySlot(EquipmentSlot.CHEST, new ItemStack(Items.elytra));
                    drawn.clear();
                    return null;
                });
                assertTrue(until(frameDrawn));
                assertTrue(drawn.contains("parallax[minecraft:cape/glow/parallax_background]"), drawn.toString());
                assertFalse(drawn.contains("parallaxFront[minecraft:cape/glow/parallax_background]"), drawn.toString());
                // With parallax capes off Eve's elytra and Ivy's cape fall back to the capes' plain textures; hidden hats are not drawn.
                onClient(() -> {
                    minecraft.options.config.cosmetics.parallaxCapes = false;
                    others.forEach(player -> player.setHatsHidden(true));
                    drawn.clear();
                    return null;
                });
                assertTrue(until(frameDrawn));
                assertTrue(drawn.containsAll(List.of("armorCutout[minecraft:cape/glow/0]", "cape[minecraft:cape/stars/0]")), drawn.toString());
                assertFalse(drawn.stream().anyMatch(type -> type.startsWith("parallax") || type.equals("endPortal") || type.contains("hat/cap")), drawn.toString());
                // Steve's cape of a render type the client does not know is refused; Hal, whom the service knows nothing of,
                // wears nothing. A refresh (as after an emote) takes Dora's cape off and puts it back from the cache, without
                // asking the service again; a name failing the pattern is not asked for.
                assertFalse(drawn.stream().anyMatch(type -> type.contains("cape/odd")), drawn.toString());
                assertEquals(List.of(false, false, true), onClient(() -> {
                    CosmeticsLoader.refreshCosmetics(others.get(0));
                    return List.of(others.get(3).getCapeTexture() != null, others.get(4).hasActiveCapeOverride(), others.get(0).hasActiveCapeOverride());
                }));
                for (String name : List.of("Dora", "Eve", "Ivy", "Steve", "Hal")) {
                    assertEquals(1, server.requests.stream().filter(request -> request.endsWith("&name=" + name)).count(), server.requests.toString());
                }
                assertFalse(server.requests.stream().anyMatch(request -> request.contains("name=not")), server.requests.toString());
                // Dora stood still since her move, so her cape's trailing point came to her: no sideways swing.
                run.join();
                assertEquals(0.0F, others.get(0).capeRotationZ, 0.05F);
            } finally {
                run.join();
                minecraft.options.config.cosmetics.parallaxCapes = true;
                minecraft.options.setCameraType(CameraPerspective.FIRST_PERSON);
                minecraft.setRenderBuffers(before);
                System.clearProperty("app.server.payloads");
            }
        }
    }
}

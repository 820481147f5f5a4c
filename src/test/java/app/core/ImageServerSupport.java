package app.core;

import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import javax.imageio.ImageIO;

/** Test-side image server on this machine (serves /img.png, w x h), and a wait that runs the client's tasks. */
final class ImageServerSupport implements AutoCloseable {
    private final HttpServer server;
    private final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();

    ImageServerSupport(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, 0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] bytes = png.toByteArray();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/img.png", exchange -> {
            this.requests.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        this.server.start();
    }

    String url() {
        return "http://" + this.server.getAddress().getAddress().getHostAddress() + ":" + this.server.getAddress().getPort() + "/img.png";
    }

    /** How many times the image was asked for. */
    int requests() {
        return this.requests.get();
    }

    /** Runs the client's queued tasks until the condition holds or the time is up. */
    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Minecraft.getInstance().runTasks();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the task on the client's thread (Main's loop runs it between frames) and gives its result. */
    static <T> T onClient(Supplier<T> task) throws Exception {
        return Minecraft.getInstance().submit(task).get(10, TimeUnit.SECONDS);
    }

    /** Presses and lets go of the key, on the client's thread. */
    static void press(int key) throws Exception {
        KeyboardHandler keyboard = Minecraft.getInstance().keyboardHandler;
        onClient(() -> {
            keyboard.keyPress(key, 0, 1, 0);
            keyboard.keyPress(key, 0, 0, 0);
            return null;
        });
    }

    @Override
    public void close() {
        this.server.stop(0);
    }
}

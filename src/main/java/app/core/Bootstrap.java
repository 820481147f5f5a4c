/*
 * Registers three listeners on the client's channel registry, each keyed by a channel name that
 * the private text helpers rebuild from XOR-masked long arrays. Two listeners read a UTF string
 * from the buffer, parse it as JSON into a notification or a cosmetic purchase, log two of its
 * fields and pass it to BaseScreen. The third listener resets BaseScreen and, on the client's
 * executor, replaces a connect or splash screen with a new splash screen. start must run after the
 * client instance and its channel registry exist.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Bootstrap {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * One shared Gson instance with default settings serves both JSON listeners.
     */
    private static final Gson gson = new GsonBuilder().create();
    public static int guard;

    public static void start() {
        ChannelRegistry channels = Minecraft.getInstance().channelRegistry;

        //register packet listeners
        channels.register(textA(), byteBuf -> {
            Notification notification = gson.fromJson(byteBuf.readUtf(), Notification.class);
            LOGGER.info(textE(), notification.getType(), notification.getCount());
            BaseScreen.showNotification(notification);
        });

        //register packet listeners
        channels.register(textB(), byteBuf -> {
            CosmeticProduct product = gson.fromJson(byteBuf.readUtf(), CosmeticProduct.class);
            LOGGER.info(textD(), product.getProductName(), product.getBoughtByName());
            BaseScreen.showPurchase(product);
        });

        channels.register(textC(), byteBuf -> {
            Minecraft minecraft = Minecraft.getInstance();
            // The reset and any screen swap go through minecraft.execute rather than running
            // directly in the listener.
            minecraft.execute(() -> {
                BaseScreen.reset();

                //replace either of these screens with a fresh menu screen
                if (minecraft.screen instanceof ConnectScreen) {
                    minecraft.setScreen(new SplashScreen());
                } else if (minecraft.screen instanceof SplashScreen) {
                    minecraft.setScreen(new SplashScreen());
                }
            });
        });
    }


    /**
     * XORs each long with the key and writes its 8 bytes lowest byte first, so the result is
     * always 8 times data.length long. For example, if data[i] ^ key were 0x0807060504030201,
     * bytes i*8 to i*8+7 would be 01, 02, … 08.
     */
    private static byte[] unpack(long[] data, long key) {
        byte[] subnero = new byte[data.length * 8];

        for (int i = 0; i < data.length; ++i) {
            for (int j = 0; j < 8; ++j) {
                subnero[i * 8 + j] = (byte) ((data[i] ^ key) >> (j * 8) & 0xFF);
            }
        }

        return subnero;
    }

    private static String textA() {
        long[] data = new long[]{575292400453382403L, 8470948028743904260L};
        byte[] subnero = unpack(data, 8470894026834445415L);

        // Trims the unpacked bytes to the string length before decoding with the platform's
        // default charset; the other text helpers follow the same pattern with their own arrays,
        // keys and lengths.
        subnero = Arrays.copyOf(subnero, 14);
        return new String(subnero, 0, 14);
    }

    private static String textB() {
        long[] data = new long[]{-8827315276937501893L};
        byte[] subnero = unpack(data, -8827314801070536100L);

        subnero = Arrays.copyOf(subnero, 5);
        return new String(subnero, 0, 5);
    }

    private static String textC() {
        long[] data = new long[]{7224824230388763680L, 8319201044540952363L, 7453930477752681270L, 8102730397785457967L, 1665433791941579558L};
        byte[] subnero = unpack(data, 1665433791941599299L);

        subnero = Arrays.copyOf(subnero, 34);
        return new String(subnero, 0, 34);
    }

    private static String textD() {
        long[] data = new long[]{-7433304787885211047L, -6930870872963655881L, -7434716488789457038L, -8461827529749478542L, -1391176114772227995L};
        byte[] subnero = unpack(data, -1391064956193790185L);

        subnero = Arrays.copyOf(subnero, 38);
        return new String(subnero, 0, 38);
    }

    private static String textE() {
        long[] data = new long[]{8973905001193236024L, 8906899651575903062L, 8978391078376448787L, 7987906975347533587L, 647042891384779033L};
        byte[] subnero = unpack(data, 647043255465018230L);

        subnero = Arrays.copyOf(subnero, 37);
        return new String(subnero, 0, 37);
    }
}

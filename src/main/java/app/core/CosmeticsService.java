package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The client's side of the cosmetics service. Its address is the setting "app.cosmetics.url"
 * (e.g. "http://127.0.0.1:8080"); the client names none. Answers that carry cosmetics are
 * multi-file answers (MultiFileArchive): a JSON entry plus the cosmetics' files, or, for a file
 * the client may already have, an entry "&lt;file&gt;.sha1" holding its hash, fetched then by hash.
 *
 * <pre>
 * GET  /cosmetics?requester=UUID&amp;name=NAME   cosmetics.json (CosmeticsSet) + files
 * GET  /cosmetic?type=TYPE&amp;id=ID             cosmetic.json (the cosmetic) + files
 * GET  /emotions?requester=UUID               emotions.json (list of EmotionSprite) + files
 * POST /emotions/slot?requester=UUID&amp;slot=N[&amp;id=ID]   sets (or, without id, clears) a slot
 * POST /emotions/play?requester=UUID&amp;id=ID    the player played an emotion
 * GET  /files/SHA1                            one file by its hash
 * GET  /sounds/NAME                           an emotion's sound
 * </pre>
 */
public final class CosmeticsService {
    public static final String URL_SETTING = "app.cosmetics.url";
    public static final CosmeticsService instance = new CosmeticsService();
    private static final Gson GSON = new Gson();
    private static final int TIMEOUT = 15000;
    private final Map<String, byte[]> filesByHash = new ConcurrentHashMap<>();

    private String base() throws IOException {
        String base = System.getProperty(URL_SETTING);
        if (base == null || base.isEmpty()) {
            throw new IOException("The cosmetics service is not set (" + URL_SETTING + ")");
        }
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /** The cosmetics that the player of that name wears, their files read. */
    public CosmeticsSet fetch(UUID requester, String name) throws IOException {
        MultiFileArchive archive = this.get("/cosmetics?requester=" + requester + "&name=" + ApiClient.encode(name));
        CosmeticsSet set = archive.readJson("cosmetics.json", GSON, CosmeticsSet.class);
        if (set == null) {
            throw new IOException("No cosmetics for " + name);
        }
        Function<String, byte[]> lookup = this.lookup(archive);
        for (Cosmetic cosmetic : new Cosmetic[]{set.getCape(), set.getHat(), set.getBackpack(), set.getSkin()}) {
            if (cosmetic != null) {
                cosmetic.load(archive, lookup);
            }
        }
        return set;
    }

    /** One cosmetic of a kind by its id, with its archive (its files are not read yet). */
    public <T extends Cosmetic> Loaded<T> fetchCosmetic(String type, String id, Class<T> cosmeticClass) throws IOException {
        MultiFileArchive archive = this.get("/cosmetic?type=" + ApiClient.encode(type) + "&id=" + ApiClient.encode(id));
        T cosmetic = archive.readJson("cosmetic.json", GSON, cosmeticClass);
        if (cosmetic == null) {
            throw new IOException("No " + type + " " + id);
        }
        return new Loaded<>(cosmetic, archive, this.lookup(archive));
    }

    /** The player's emotions, each with its archive. */
    public List<Loaded<EmotionSprite>> fetchEmotions(UUID requester) throws IOException {
        MultiFileArchive archive = this.get("/emotions?requester=" + requester);
        List<EmotionSprite> sprites = archive.readJsonType("emotions.json", GSON, new TypeToken<List<EmotionSprite>>() {}.getType());
        if (sprites == null) {
            return Collections.emptyList();
        }
        Function<String, byte[]> lookup = this.lookup(archive);
        return sprites.stream().map(sprite -> new Loaded<>(sprite, archive, lookup)).collect(java.util.stream.Collectors.toList());
    }

    public void post(String pathAndQuery) throws IOException {
        HttpURLConnection connection = this.open(pathAndQuery, "POST");
        try {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new byte[0]);
            }
            check(connection);
        } finally {
            connection.disconnect();
        }
    }

    public byte[] fetchBytes(String pathAndQuery) throws IOException {
        HttpURLConnection connection = this.open(pathAndQuery, "GET");
        try {
            check(connection);
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** A file named in the archive, or fetched by the hash the archive gives for it. */
    private Function<String, byte[]> lookup(MultiFileArchive archive) {
        return name -> {
            if (!archive.contains(name) && archive.contains(name + ".sha1")) {
                String hash = new String(archive.getBytes(name + ".sha1"), StandardCharsets.UTF_8).trim();
                return this.filesByHash.computeIfAbsent(hash, h -> {
                    try {
                        return this.fetchBytes("/files/" + h);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            }
            // A file that is not in the answer fails here, naming it.
            return archive.getBytes(name);
        };
    }

    private MultiFileArchive get(String pathAndQuery) throws IOException {
        HttpURLConnection connection = this.open(pathAndQuery, "GET");
        try {
            check(connection);
            try (InputStream in = connection.getInputStream()) {
                return new MultiFileArchive(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String pathAndQuery, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(this.base() + pathAndQuery).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static void check(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            throw new IOException("HTTP " + status + " from " + connection.getURL());
        }
    }

    /** A cosmetic with the archive and lookup its files are read from. */
    public static final class Loaded<T extends Cosmetic> {
        public final T cosmetic;
        public final MultiFileArchive archive;
        public final Function<String, byte[]> lookup;

        Loaded(T cosmetic, MultiFileArchive archive, Function<String, byte[]> lookup) {
            this.cosmetic = cosmetic;
            this.archive = archive;
            this.lookup = lookup;
        }
    }
}

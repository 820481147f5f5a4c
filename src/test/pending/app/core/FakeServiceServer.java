package app.core;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A small HTTP server on this machine for tests: answers each path with what the test gives and
 * keeps every request line ("METHOD /path?query"). Multi-file answers are written in the format
 * MultiFileArchive reads.
 */
final class FakeServiceServer implements AutoCloseable {
    private final HttpServer server;
    final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<String, byte[]>> answers = Collections.synchronizedMap(new LinkedHashMap<>());

    FakeServiceServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String path = exchange.getRequestURI().getPath();
            this.requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            exchange.getRequestBody().readAllBytes();
            Function<String, byte[]> answer = this.answers.get(path);
            byte[] body = answer == null ? null : answer.apply(query == null ? "" : query);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        this.server.start();
    }

    String base() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    void answer(String path, Function<String, byte[]> answer) {
        this.answers.put(path, answer);
    }

    static byte[] archive(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            out.writeBoolean(true);
            out.writeUTF(file.getKey());
            out.writeInt(file.getValue().length);
            out.write(file.getValue());
        }
        out.writeBoolean(false);
        out.flush();
        return bytes.toByteArray();
    }

    @Override
    public void close() {
        this.server.stop(0);
    }
}

/*
 * Opens a TCP or TLS socket, carries out the client side of a WebSocket upgrade over HTTP/1.1, and
 * returns the connected socket to the caller. Setters configure method, path, headers, timeouts
 * and TLS choice before connect runs. connect validates them, adds the upgrade headers and writes
 * the request. It then parses the status line and headers with readLine and checks
 * Sec-WebSocket-Accept against a hash of the random key. The key field is shared state:
 * generateKey fills it and computeAcceptKey replaces it with the expected accept value.
 */
package app.core;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import lombok.NonNull;

@Deprecated
public final class WebSocketClient {
    /**
     * Source of the 16 random bytes in each handshake key.
     */
    private static final SecureRandom random = new SecureRandom();
    /**
     * Any of these characters in the path would split the request line, so connect rejects such a
     * path.
     */
    private static final Pattern whitespace = Pattern.compile("[\n\r\t ]");
    private static final byte[] crlf = new byte[] {'\r', '\n'};

    private final InetSocketAddress address;

    // fully customizable
    @NonNull
    private SslUseMode sslMode = SslUseMode.AUTO;
    /**
     * Milliseconds used to open the socket and also to bound each read of the handshake reply;
     * readTimeout takes over only afterwards.
     */
    private int connectTimeout = 5000;
    private int readTimeout = 5000;
    private boolean tcpNoDelay = true;
    @NonNull
    private String method = "GET";
    @NonNull
    private String requestPath = "/";
    /**
     * Kept in insertion order so headers go out in the order added; the constructor seeds Host as
     * host name, colon, port.
     */
    @NonNull
    private Map<String, List<String>> requestHeaders;

    // internals
    private String key;

    public WebSocketClient(@NonNull InetSocketAddress address) {
        this.requestHeaders = new LinkedHashMap<>();
        this.address = address;
        this.requestHeaders.put("Host", Collections.singletonList(address.getHostName() + ':' + address.getPort()));
    }

    public Socket connect() throws IOException {
        // Method must be 3 to 16 uppercase ASCII letters, e.g. GET passes and get fails.
        if (!method.matches("[A-Z]{3,16}"))
            throw new IllegalArgumentException("Invalid method");
        if (whitespace.matcher(requestPath).find())
            throw new IllegalArgumentException("Invalid path");
        // Header names must be 1 to 64 letters, digits or hyphens.
        for (String header : requestHeaders.keySet()) {
            if (!header.matches("[a-zA-Z0-9\\-]{1,64}")) {
                throw new IllegalArgumentException("Invalid header name " + header);
            }
        }

        // Makes a fresh key on each call, so a value set through setKey is replaced here.
        generateKey();

        // These entries go into the request header map itself, overwriting same-named entries and
        // staying there after connect returns.
        requestHeaders.put("Connection", Collections.singletonList("upgrade"));
        requestHeaders.put("Upgrade", Collections.singletonList("websocket"));
        requestHeaders.put("Sec-WebSocket-Key", Collections.singletonList(key));
        requestHeaders.put("Sec-WebSocket-Version", Collections.singletonList("13"));
        requestHeaders.put("Content-Length", Collections.singletonList("0"));

        Socket socket = null;
        try {
            // The socket is created unconnected so that connectTimeout can apply to the connect
            // call below.
            socket = useSsl() ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            if (socket instanceof SSLSocket) {
                SSLParameters sslParameters = ((SSLSocket) socket).getSSLParameters();
                // HTTPS endpoint identification makes the TLS handshake check the server
                // certificate against the host name.
                sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
                ((SSLSocket) socket).setSSLParameters(sslParameters);
            }

            socket.connect(address, connectTimeout);
            socket.setSoTimeout(connectTimeout);
            socket.setTcpNoDelay(tcpNoDelay);

            OutputStream stream = new BufferedOutputStream(socket.getOutputStream());
            InputStream inputStream = socket.getInputStream();
            // Writes a request line such as GET / HTTP/1.1, then one line per header value, so a
            // list of two values gives two lines with the same name, then an empty line.
            stream.write(String.format("%s %s HTTP/1.1", method, requestPath).getBytes(StandardCharsets.UTF_8));
            stream.write(crlf);

            for (Map.Entry<String, List<String>> entry : requestHeaders.entrySet()) {
                String header = entry.getKey();
                for (String value : entry.getValue()) {
                    stream.write((header + ": " + value).getBytes(StandardCharsets.UTF_8));
                    stream.write(crlf);
                }
            }
            stream.write(crlf);
            stream.flush();

            // Status line, e.g. HTTP/1.1 101 Switching Protocols: the protocol must be exactly
            // HTTP/1.1, the code is cut at the next space, and anything but 101 fails.
            String line = readLine(inputStream);
            if (line == null)
                throw new EOFException("End of stream while reading first line of the response");

            int index = line.indexOf(' ');
            if (index == -1)
                throw new IOException("Invalid first line " + line);
            String protocol = line.substring(0, index);
            if (!protocol.equals("HTTP/1.1"))
                throw new IOException("Invalid protocol " + protocol);
            line = line.substring(index + 1).trim();
            index = line.indexOf(' ');
            if (index == -1)
                index = line.length(); // status line without a reason phrase
            int code;
            // NumberFormatException is a subclass of IllegalArgumentException, so a non-numeric
            // code is caught here.
            try {
                code = Integer.parseInt(line.substring(0, index)); // response code
            } catch (IllegalArgumentException e) {
                throw new IOException("Invalid response code " + line.substring(0, index));
            }
            if (code != 101)
                throw new IOException("Unexpected response code " + code + ", expected 101");

            // Names are lower-cased so lookups ignore case, one space after the colon is dropped,
            // and repeated names collect their values in order.
            Map<String, List<String>> headers = new LinkedHashMap<>();
            while (true) {
                line = readLine(inputStream);
                if (line == null)
                    throw new EOFException("End of stream while reading headers of the response");
                if (line.isEmpty())
                    break;
                index = line.indexOf(':');
                if (index == -1) throw new IOException("Malformed header " + line);
                String value = line.substring(index + 1);
                if (value.startsWith(" ")) value = value.substring(1);
                headers.computeIfAbsent(line.substring(0, index).toLowerCase(), k -> new ArrayList<>(1)).add(value);
            }
            List<String> acceptKeys;
            // Exactly one accept value is required; none or several fail.
            if ((acceptKeys = headers.get("Sec-WebSocket-Accept".toLowerCase())) == null || acceptKeys.size() != 1) {
                throw new IOException("Invalid Sec-WebSocket-Accept header");
            }
            String acceptKey = acceptKeys.get(0);
            // Replaces key with the expected accept value, so the comparison below is against the
            // hash and not the key that was sent.
            computeAcceptKey();
            if (!acceptKey.equals(this.key))
                throw new IOException("Server responded with invalid key: " + acceptKey + ", expected " + this.key);

            // Handshake accepted: later reads by the caller use readTimeout.
            socket.setSoTimeout(readTimeout);
            return socket;
        } catch (Throwable e) {
            // the socket is only closed on failure; on success it is handed to the caller
            if (socket != null) {
                try {
                    socket.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
            }
            throw e;
        }
    }

    /**
     * USE forces TLS, NOT_USE forbids it, and AUTO picks TLS only for port 443 or 9443, e.g. AUTO
     * with port 80 gives a plain socket.
     */
    private boolean useSsl() {
        int port = this.address.getPort();
        return sslMode == SslUseMode.USE
                || (sslMode != SslUseMode.NOT_USE &&
                (port == 9443 || port == 443));
    }


    /**
     * 16 random bytes Base64-encoded into a 24-character key.
     */
    private void generateKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        this.key = Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * SHA-1 over the key joined with the fixed WebSocket GUID, Base64-encoded; the result replaces
     * key, so it must run once per generateKey.
     */
    private void computeAcceptKey() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] bytes = digest.digest((this.key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes());
            this.key = Base64.getEncoder().encodeToString(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads one byte at a time so no byte past the line is taken from the stream. A CR is skipped
     * and the byte after it handled instead, so CRLF and bare LF both end a line. Lines decode as
     * UTF-8, and end of stream throws EOFException.
     */
    private static String readLine(@NonNull InputStream in) throws IOException {
        ByteArrayOutputStream builder = new ByteArrayOutputStream();
        while (true) {
            int i = in.read();
            if (i == -1)
                throw new EOFException();
            if (i == '\r')
                i = in.read();
            if (i == '\n')
                return builder.toString("UTF-8");
            builder.write(i);
        }
    }

    public void setSslMode(@NonNull SslUseMode sslUseMode) {
        this.sslMode = sslUseMode;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setTcpNoDelay(boolean tcpNoDelay) {
        this.tcpNoDelay = tcpNoDelay;
    }

    public void setMethod(@NonNull String method) {
        this.method = method;
    }

    public void setRequestPath(@NonNull String requestPath) {
        this.requestPath = requestPath;
    }

    /**
     * Replaces the whole map, so the Host entry from the constructor is lost unless the new map
     * has one; connect later writes its upgrade headers into this map.
     */
    public void setRequestHeaders(@NonNull Map<String, List<String>> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    @NonNull
    public SslUseMode getSslMode() {
        return sslMode;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isTcpNoDelay() {
        return tcpNoDelay;
    }

    @NonNull
    public String getMethod() {
        return method;
    }

    @NonNull
    public String getRequestPath() {
        return requestPath;
    }

    @NonNull
    public Map<String, List<String>> getRequestHeaders() {
        return requestHeaders;
    }

    public enum SslUseMode {
        USE, NOT_USE, AUTO
    }
}

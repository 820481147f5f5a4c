/*
 * Runs one background sender for an HttpConnection. It opens a socket through the connection's
 * proxy, then loops: it takes a queued request, writes it as header text and hands it back through
 * touch. Interruption ends the thread quietly. Any other exception is reported once, with the
 * request in progress, and the thread stops.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HttpSenderThread extends Thread {
    private HttpConnection writer = null;

    private static final String CRLF = "\r\n";
    private static final Charset ASCII = StandardCharsets.US_ASCII;

    public HttpSenderThread(HttpConnection writer) {
        super("HttpPipelineSender");
        this.writer = writer;
    }

    @Override
    public void run() {
        // Declared outside the loop so the catch can report which request was in progress; it is
        // still null if connect fails.
        PendingRequest cr = null;
        try {
            connect();
            while (!interrupted()) {
                cr = writer.takeSent();
                HttpRequest2 request = cr.getRequest();
                writeRequest(request, writer.getOutputStream());
                writer.touch(cr);
            }
        } catch (InterruptedException e) {
            return;
        } catch (Exception e) {
            writer.onRequestError(cr, e);
        }
    }

    private void connect() throws IOException {
        // Create socket
        String host = writer.getHost();
        int port = writer.getPort();
        Proxy proxy = writer.getProxy();
        final Socket s = new Socket(proxy);
        // Gives up if the connection is not made within 5000 ms.
        s.connect(new InetSocketAddress(host, port), 5000);

        // Give to writer
        writer.connect(s);
    }

    private void writeRequest(HttpRequest2 request, OutputStream out) throws IOException
    {
        // Request-Line
        writeString(out, request.getMethod() + " " + request.getVersion() +
                " " + request.getContentType() + CRLF);

        // Headers
        for (final String headerName : request.getHeaders().keySet())
        {
            // Each header goes on its own line as name, colon, space and value; the value is
            // turned to text by string concatenation.
            writeString(out, headerName + ": " + request.getHeaders().get(headerName) + CRLF);
        }

        // Terminating line
        writeString(out, CRLF);
    }

    private void writeString(final OutputStream out, final String s) throws IOException
    {
        // String.getBytes replaces characters outside US-ASCII instead of rejecting them.
        out.write(s.getBytes(ASCII));
    }
}

/*
 * Runs one background loop per pipelined connection. Each pass takes the next pending request from
 * the connection, parses exactly one HTTP response from the connection's stream, and hands the
 * pair back. Pairing works only because the responses arrive in the order the requests were
 * queued. Parsing reads the status line, then the headers, then a chunked or Content-Length body.
 * It leaves the stream at the first byte of the next response. Interruption ends the loop quietly;
 * any other error is reported once and also ends it.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the answers of a pipelined HTTP connection, in the order the requests were sent, and
 * hands each to the connection. A failure goes to the connection with the request it was for.
 */
public class HttpReaderThread extends Thread {
   private final HttpConnection connection;

   public HttpReaderThread(HttpConnection connection) {
      super("HttpPipelineReader");
      this.connection = connection;
   }

   @Override
   public void run() {
      // Declared outside the loop so the catch can say which request was being answered. If the
      // very first take fails, it is still null.
      PendingRequest request = null;
      try {
         // The static interrupted() also clears the thread's interrupt flag.
         while (!interrupted()) {
            request = this.connection.takeResponse();
            HttpResponse response = readResponse(this.connection.getInputStream());
            this.connection.handleResponse(request, response);
         }
      } catch (InterruptedException e) {
         return;
      } catch (Exception e) {
         // A bad status line, a short body or a closed stream lands here. No later responses are
         // read on this connection.
         this.connection.onRequestFailure(request, e);
      }
   }

   /** One response: status line, headers, and a body sized by Content-Length or chunked. */
   public static HttpResponse readResponse(InputStream in) throws IOException {
      String statusLine = readLine(in);
      // The limit of 3 keeps a reason phrase with spaces whole: "HTTP/1.1 404 Not Found" gives
      // "HTTP/1.1", "404" and "Not Found".
      String[] parts = statusLine.split(" ", 3);
      if (parts.length < 2 || !parts[0].startsWith("HTTP/")) {
         throw new IOException("Invalid status line: " + statusLine);
      }
      int statusCode;
      try {
         statusCode = Integer.parseInt(parts[1]);
      } catch (NumberFormatException e) {
         throw new IOException("Invalid status code: " + statusLine);
      }
      String message = parts.length > 2 ? parts[2] : "";
      Map<String, String> headers = new LinkedHashMap<>();
      while (true) {
         // Lines with no colon, or with a colon first, are dropped. A repeated name keeps its last
         // value. Names keep the case they were sent in, so lookups go through header.
         String line = readLine(in);
         if (line.isEmpty()) {
            break;
         }
         int colon = line.indexOf(':');
         if (colon > 0) {
            headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
         }
      }
      byte[] body;
      String length = header(headers, "Content-Length");
      String encoding = header(headers, "Transfer-Encoding");
      // Chunked wins over Content-Length. With neither header the body is empty and nothing more
      // is read.
      if (encoding != null && encoding.equalsIgnoreCase("chunked")) {
         body = readChunked(in);
      } else if (length != null) {
         body = readFully(in, Integer.parseInt(length.trim()));
      } else {
         body = new byte[0];
      }
      return new HttpResponse(statusCode, message, headers, body);
   }

   /**
    * Matches names case-insensitively and returns the first match in arrival order.
    */
   private static String header(Map<String, String> headers, String name) {
      for (Map.Entry<String, String> e : headers.entrySet()) {
         if (e.getKey().equalsIgnoreCase(name)) {
            return e.getValue();
         }
      }
      return null;
   }

   private static byte[] readChunked(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      while (true) {
         String sizeLine = readLine(in);
         int semi = sizeLine.indexOf(';');
         // The size is hexadecimal and anything after ';' is ignored: "1a;x=y" gives 26.
         int size = Integer.parseInt((semi >= 0 ? sizeLine.substring(0, semi) : sizeLine).trim(), 16);
         if (size == 0) {
            // The trailer lines up to the blank line are consumed so the next response starts
            // cleanly.
            while (!readLine(in).isEmpty()) {
               // trailer headers are skipped
            }
            return out.toByteArray();
         }
         out.write(readFully(in, size));
         // Consumes the line end that follows each chunk's data.
         readLine(in);
      }
   }

   private static byte[] readFully(InputStream in, int size) throws IOException {
      byte[] data = new byte[size];
      int pos = 0;
      while (pos < size) {
         // A single read may return fewer bytes than asked, so the loop repeats until size bytes
         // are in; a size of 0 returns an empty array.
         int n = in.read(data, pos, size - pos);
         if (n < 0) {
            throw new EOFException("Response body ended after " + pos + " of " + size + " bytes");
         }
         pos += n;
      }
      return data;
   }

   /** A line ended by CRLF (or LF), without its end. */
   private static String readLine(InputStream in) throws IOException {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      while (true) {
         // A stream that ends before a newline throws, and the partial line is lost.
         int b = in.read();
         if (b < 0) {
            throw new EOFException("Connection closed");
         }
         if (b == '\n') {
            break;
         }
         line.write(b);
      }
      String s = line.toString(StandardCharsets.US_ASCII);
      // Strips one trailing CR, so "Host: x\r" becomes "Host: x".
      return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
   }
}

package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** The add-on's plain HTTP download. */
public final class HttpUtil {
   private HttpUtil() {
   }

   /** The body of a GET of the address; an answer other than 200 throws IOException. */
   public static byte[] downloadBytes(String url, Proxy proxy) throws IOException {
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection(proxy == null ? Proxy.NO_PROXY : proxy);
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      try {
         int code = conn.getResponseCode();
         if (code != 200) {
            throw new IOException("HTTP response: " + code + ", " + url);
         }
         try (InputStream in = conn.getInputStream()) {
            return in.readAllBytes();
         }
      } finally {
         conn.disconnect();
      }
   }
}

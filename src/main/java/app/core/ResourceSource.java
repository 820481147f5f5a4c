/*
 * Named resource source: opens and checks paths, then closes.
 */
package app.core;

import java.io.InputStream;

public interface ResourceSource {
   String getName();

   InputStream openStream(String path);

   boolean exists(String path);

   void close();
}

/*
 * Reads a properties resource through Feature2 into an OrderedProperties and returns single
 * trimmed values from it. A missing resource yields null. Read errors are logged through
 * Feature2.warn and also yield null, so callers of getProperty cannot tell a missing file from a
 * missing key.
 */
package app.core;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesLoader {
   public static String getProperty(String fileName, String key) {
      Properties prop = loadProperties(fileName);
      if (prop == null)
         return null;
      String val = prop.getProperty(key);
      // Missing keys stay null; found values lose their surrounding whitespace.
      return val != null ? val.trim() : val;
   }

   public static Properties loadProperties(String fileName) {
      try {
         InputStream inputStream = Feature2.getResourceStream(new ResourceLocation(fileName));

         if (inputStream == null)
            return null;
         Properties props = new OrderedProperties();
         try {
            props.load(inputStream);
         } finally {
            inputStream.close();
         }
         return props;
      } catch (FileNotFoundException e) {
         return null;
      } catch (IOException e) {
         Feature2.warn("Error parsing: " + fileName);
         Feature2.warn(e.getClass().getName() + ": " + e.getMessage());
         return null;
      }
   }
}

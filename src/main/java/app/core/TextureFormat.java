/*
 * Describes a texture format and builds one from the texture properties file. When Feature2 is
 * active and the "format" property names "lab-pbr", a LabPbrFormat is created; otherwise null is
 * returned, with a warning for unknown names.
 */
package app.core;

public interface TextureFormat {

    ColorBlender getTexture(TextureVariant2 variant);

    boolean isFormatSupported(TextureVariant2 variant);

    String getVersion();

    String getName();

    static TextureFormat fromProperties() {
      if(!Feature2.isActive())
         return null;

      String format = PropertiesLoader.getProperty("optifine/texture.properties", "format");

      if(format != null) {
         String[] parts = Feature2.split(format, "/");
         String name = parts[0];
         // parts[0] is the name; parts[1], when split produced one, is the version, and otherwise
         // the version is null.
         String version = parts.length > 1?parts[1]:null;

         if (name.equals("lab-pbr")) {
             return new LabPbrFormat(version);
         }
         else {
            Feature2.warn("Unknown texture format: " + format);
            return null;
         }
      }
      else
         return null;
    }
}

// Stand-in for the base game's smooth-light corner blender (host class, not rebuilt): averages four packed light values, block and sky halves apart.
package app.core;

public interface LightBlender {
   LightBlender DEFAULT = (a, b, c, d) -> {
      int block = ((a & 0xFF) + (b & 0xFF) + (c & 0xFF) + (d & 0xFF)) >> 2;
      int sky = (((a >> 16) & 0xFF) + ((b >> 16) & 0xFF) + ((c >> 16) & 0xFF) + ((d >> 16) & 0xFF)) >> 2;
      return (sky << 16) | (block & 0xFF);
   };

   int blend(int a, int b, int c, int d);
}

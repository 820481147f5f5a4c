/*
 * Runs the registry bootstrap steps in a fixed order, starting with core registries and ending
 * with template pools.
 */
package app.core;

public class Bootstrap2 {
   public static void bootstrap() {
      CoreRegistries.bootstrap();
      FeatureRegistries.bootstrap();
      StructureRegistries.bootstrap();
      BiomeRegistries.bootstrap();
      TemplatePoolRegistries.bootstrap();
   }
}

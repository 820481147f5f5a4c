/*
 * Resource pack that checks a ResourceIndex before its superclass. For the client-resources
 * namespace and for root paths, it opens or reports a file from the index when the located file
 * exists, and otherwise falls back to the superclass. Resource listings return the superclass
 * results with the index's results appended.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class RealmsResourcePack extends AbstractResourcePack {
   private final ResourceIndex fileLocator;

   public RealmsResourcePack(ValueHolder holder, ResourceIndex fileLocator) {
      super(holder, "minecraft", "realms");
      this.fileLocator = fileLocator;
   }

   @Nullable
   @Override
   protected InputStream openClientResource(Namespace namespace, ResourceLocation location) {
      // Only client resources are looked up in the index; any other namespace goes straight to the
      // superclass.
      if (namespace == Namespace.CLIENT_RESOURCES) {
         File file = this.fileLocator.locateFile(location);
         if (file != null && file.exists()) {
            // A file that disappears between exists() and opening throws FileNotFoundException,
            // which is swallowed so the superclass is tried instead.
            try {
               return new FileInputStream(file);
            } catch (FileNotFoundException e) {
            }
         }
      }

      return super.openClientResource(namespace, location);
   }

   @Override
   public boolean hasResource(Namespace namespace, ResourceLocation location) {
      if (namespace == Namespace.CLIENT_RESOURCES) {
         File file = this.fileLocator.locateFile(location);
         if (file != null && file.exists()) {
            return true;
         }
      }

      return super.hasResource(namespace, location);
   }

   @Nullable
   @Override
   protected InputStream openRootResource(String path) {
      File file = this.fileLocator.locateFile(path);
      if (file != null && file.exists()) {
         try {
            return new FileInputStream(file);
         } catch (FileNotFoundException e) {
         }
      }

      return super.openRootResource(path);
   }

   @Override
   public Collection<ResourceLocation> listResources(Namespace namespace, String string, String string2, int i, Predicate<String> predicate) {
      Collection<ResourceLocation> collection = super.listResources(namespace, string, string2, i, predicate);
      // Results are appended to the collection the superclass returned, which must therefore be
      // mutable; the index takes string2 before string.
      collection.addAll(this.fileLocator.listResources(string2, string, i, predicate));
      return collection;
   }
}

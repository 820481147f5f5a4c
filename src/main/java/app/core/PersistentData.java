/*
 * Base for saved data that carries a dirty flag; saveToFile writes nothing unless the flag is set.
 * When it is set, the subclass output is wrapped under "data" together with the current world
 * version under "DataVersion", written as NBT, and the flag is cleared.
 */
package app.core;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class PersistentData {
   private static final Logger LOGGER = LogManager.getLogger();
   private boolean dirty;

   public abstract NbtCompound writeData(NbtCompound tag);

   public void markDirty() {
      this.setDirty(true);
   }

   public void setDirty(boolean dirty) {
      this.dirty = dirty;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public void saveToFile(File file) {
      if (this.isDirty()) {
         NbtCompound compoundtag = new NbtCompound();
         compoundtag.put("data", this.writeData(new NbtCompound()));
         compoundtag.setInt("DataVersion", DebugFlags.getCurrentVersion().getWorldVersion());

         try {
            NbtIo.write(compoundtag, file);
         } catch (IOException ioexception) {
            LOGGER.error("Could not save data {}", this, ioexception);
         }

         // The flag is cleared even after a write failure that was only logged, so the data is not
         // saved again until markDirty is called.
         this.setDirty(false);
      }
   }
}

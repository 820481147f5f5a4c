/*
 * Works as an SNBT conversion filter that passes through every file outside
 * data/minecraft/structures/ unchanged. Structure files get a default DataVersion, are run through
 * the data fixer to the current format, and are rebuilt by loading them into a StructureTemplate
 * and saving it again.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StructureDataFixer implements SnbtConverter.Filter {
   private static final Logger logger = LogManager.getLogger();

   @Override
   public NbtCompound apply(String pFilePath, NbtCompound pOriginalData) {
      return pFilePath.startsWith("data/minecraft/structures/") ? fixStructure(pFilePath, pOriginalData) : pOriginalData;
   }

   public static NbtCompound fixStructure(String pName, NbtCompound pOldCompound) {
      return upgrade(pName, ensureDataVersion(pOldCompound));
   }

   private static NbtCompound ensureDataVersion(NbtCompound pCompound) {
      // Type 99 matches any numeric tag. A missing version is set to 500 on the passed compound
      // itself.
      if (!pCompound.hasTagOfType("DataVersion", 99)) {
         pCompound.setInt("DataVersion", 500);
      }

      return pCompound;
   }

   private static NbtCompound upgrade(String pFileName, NbtCompound pCompound) {
      StructureTemplate m = new StructureTemplate();
      int i = pCompound.getInt("DataVersion");
      int j = 2830;
      // Old data is only warned about. It is still upgraded below.
      if (i < 2830) {
         logger.warn("SNBT Too old, do not forget to update: {} < {}: {}", i, 2830, pFileName);
      }

      // The fixer upgrades from the stored version. The output is saved into a fresh compound, so
      // it holds only what the template keeps.
      m.load(NbtUtils.update(DataFixerHolder.getFixer(), DataTypeRef.STRUCTURE, pCompound, i));
      return m.save(new NbtCompound());
   }
}

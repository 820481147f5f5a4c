/*
 * A single shared Origin that reports nothing: it has no entries for any query and contains no
 * path. Its offsets and lines are zero, and it returns an empty string as text.
 */
package app.core;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

public class EmptyLevelData implements Origin {
   public static final EmptyLevelData INSTANCE = new EmptyLevelData();

   /**
    * The constructor is private, so INSTANCE is the only instance.
    */
   private EmptyLevelData() {
   }

   @Override
   public List<MaskedEntry> listEntries(String words) {
      return Collections.emptyList();
   }

   @Override
   public boolean containsPath(Path file) {
      return false;
   }

   @Override
   public long getStartOffset() {
      return 0L;
   }

   @Override
   public int getStartLine() {
      return 0;
   }

   @Override
   public long getEndOffset() {
      return 0L;
   }

   @Override
   public int getEndLine() {
      return 0;
   }

   @Override
   public String getText() {
      return "";
   }
}

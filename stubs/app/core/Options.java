// Stand-in for the base game's shared screen titles and its narrator (host class, not rebuilt): the narrator keeps the last line said.
package app.core;

public final class Options {
   public static final Component NO_TITLE = new LiteralText2("");
   public static final Component DEFAULT = NO_TITLE;
   public static final Component DEFAULT_TITLE = NO_TITLE;
   public static final Component TITLE = NO_TITLE;
   public static final Options.Narrator narrator = new Options.Narrator();

   private Options() {
   }

   public static class Narrator {
      private String lastSaid = "";

      public void say(String text) {
         this.lastSaid = text;
      }

      public void say(Component text) {
         this.lastSaid = text.getString();
      }

      public String getLastSaid() {
         return this.lastSaid;
      }
   }
}

package app.core;

/**
 * The kinds of token of the add-on's expressions. A token starts with one of its type's first
 * characters and grows while the type accepts the next character.
 */
public enum TokenType {
   IDENTIFIER("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_", "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_0123456789:."),
   NUMBER("0123456789.", "0123456789."),
   OPERATOR("+-*/%!&|<>=", "&|="),
   COMMA(",", ""),
   BRACKET_OPEN("(", ""),
   BRACKET_CLOSE(")", "");

   private final String firstChars;
   private final String nextChars;

   TokenType(String firstChars, String nextChars) {
      this.firstChars = firstChars;
      this.nextChars = nextChars;
   }

   /** Whether a token of this type may continue with the character. */
   public boolean accepts(char ch) {
      return this.nextChars.indexOf(ch) >= 0;
   }

   /** The type whose tokens may start with the character, or null. */
   public static TokenType forChar(char ch) {
      for (TokenType type : values()) {
         if (type.firstChars.indexOf(ch) >= 0) {
            return type;
         }
      }
      return null;
   }
}

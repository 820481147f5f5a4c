/*
 * Checks that TokenParser.tokenize splits expression text into named tokens, each with a type,
 * skipping whitespace. It also checks that an unknown character fails with a DataException that
 * names both the character and the whole input.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** Token parsing of the add-on's expressions, on text the test gives. */
class TokenParserTest {
   @Test
   void splitsAnExpressionIntoTypedTokens() throws Exception {
      NamedEntry[] tokens = TokenParser.tokenize("  frame_time * 2.5 >= (sin(x.y), 1)");
      String[] names = Arrays.stream(tokens).map(NamedEntry::getName).toArray(String[]::new);
      // The dotted name x.y stays one token and >= stays one operator, while each bracket and
      // comma forms its own token.
      assertArrayEquals(new String[]{"frame_time", "*", "2.5", ">=", "(", "sin", "(", "x.y", ")", ",", "1", ")"}, names);
      assertEquals(TokenType.IDENTIFIER, tokens[0].getValue());
      assertEquals(TokenType.OPERATOR, tokens[3].getValue());
      assertEquals(TokenType.NUMBER, tokens[2].getValue());
      assertEquals(TokenType.COMMA, tokens[9].getValue());
      // Input of whitespace alone gives an empty array rather than an error.
      assertEquals(0, TokenParser.tokenize("   ").length);
   }

   @Test
   void rejectsAnUnknownCharacterOnce() {
      DataException e = assertThrows(DataException.class, () -> TokenParser.tokenize("a # b"));
      assertEquals("Invalid character: '#', in: a # b", e.getMessage());
   }
}

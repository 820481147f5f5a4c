/*
 * Splits a string into typed tokens, skipping whitespace between them. The first character of a
 * token picks its TokenType through forChar, and readToken keeps appending while that type accepts
 * the next character. The first rejected character is pushed back so tokenize reads it next. A
 * character with no type raises DataException naming the character and the whole input.
 */
package app.core;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class TokenParser {

	/**
	 * Splits the given string into tokens, skipping whitespace.
	 */
	public static NamedEntry[] tokenize(String s) throws IOException, DataException {
		StringReader source = new StringReader(s);
		PushbackReader r = new PushbackReader(source);
		List<NamedEntry> tokens = new ArrayList<NamedEntry>();
		while (true) {
			int i = r.read();
			// End of input returns the collected tokens, so an empty or all-whitespace string
			// gives an empty array.
			if (i < 0) return tokens.toArray(new NamedEntry[tokens.size()]);
			char ch = (char) i;
			if (Character.isWhitespace(ch)) continue;
			TokenType type = TokenType.forChar(ch);
			if (type == null) {
				throw new DataException("Invalid character: '" + ch + "', in: " + s);
			}
			NamedEntry t = readToken(ch, type, r);
			tokens.add(t);
		}
	}

	private static NamedEntry readToken(char firstChar, TokenType type, PushbackReader r) throws IOException {
		StringBuffer sb = new StringBuffer();
		sb.append(firstChar);
		while (true) {
			int i = r.read();
			if (i < 0) break;
			char ch = (char) i;
			// Whitespace inside a token is kept when the type accepts it; only a rejected
			// character ends the token.
			if (type.accepts(ch)) {
				sb.append(ch);
			} else {
				// At most one character is unread per read, which fits the one-character pushback
				// buffer of the reader built in tokenize.
				r.unread(ch);
				break;
			}
		}
		return new NamedEntry(type, sb.toString());
	}
}

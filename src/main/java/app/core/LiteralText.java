/*
 * Matches a name only by exact, case-sensitive equality with its literal, reports that literal as
 * its name, and returns null from transform.
 */
package app.core;

public class LiteralText extends NameMatcher {
    private final String text;

    public LiteralText(String pLiteral) {
        this.text = pLiteral;
    }

    @Override
    public String getName() {
        return this.text;
    }

    @Override
    public boolean matches(String pValue) {
        return pValue.equals(this.text);
    }

    @Override
    public String transform(String pValue) {
        return null;
    }
}

/*
 * Text component that is edited in place: every default method changes this object through
 * setStyle or appendSibling and then returns it, so calls can be chained. The lower methods are
 * aliases that forward to the upper ones.
 */
package app.core;

import java.util.function.UnaryOperator;

public interface MutableText extends Component {
    MutableText setStyle(TextStyle style);

    /**
     * Wraps the string in a LiteralText2 and appends it as a sibling.
     */
    default MutableText appendText(String text) {
        return this.appendSibling(new LiteralText2(text));
    }

    MutableText appendSibling(Component sibling);

    /**
     * Reads the current style, applies the operator and writes the result back, so the operator
     * receives the old style and must return the new one.
     */
    default MutableText styleWith(UnaryOperator<TextStyle> operator) {
        this.setStyle(operator.apply(this.getStyle()));
        return this;
    }

    default MutableText mergeStyle(TextStyle style) {
        // Calls mergeWith on the given style with the current style as its argument, and the
        // result replaces the current style.
        this.setStyle(style.mergeWith(this.getStyle()));
        return this;
    }

    default MutableText addFormats(ChatFormatting... formatting) {
        this.setStyle(this.getStyle().withFormats(formatting));
        return this;
    }

    default MutableText addFormat(ChatFormatting formatting) {
        this.setStyle(this.getStyle().withFormat(formatting));
        return this;
    }

    // The names other callers use for the same operations.
    default MutableText append(Component sibling) { return this.appendSibling(sibling); }

    default MutableText append(String text) { return this.appendText(text); }

    default MutableText withStyle(ChatFormatting formatting) { return this.addFormat(formatting); }

    default MutableText withStyle(ChatFormatting... formatting) { return this.addFormats(formatting); }

    default MutableText withStyle(UnaryOperator<TextStyle> operator) { return this.styleWith(operator); }

    default MutableText withStyle(TextStyle style) { return this.mergeStyle(style); }

    default MutableText applyStyle(UnaryOperator<TextStyle> operator) { return this.styleWith(operator); }

    default MutableText withColor(ChatFormatting formatting) { return this.addFormat(formatting); }

    /**
     * A ChatColor is set on the style through styleWith rather than added as a format.
     */
    default MutableText withColor(ChatColor color) { return this.styleWith(style -> style.withColor(color)); }

    default MutableText format(ChatFormatting formatting) { return this.addFormat(formatting); }

    default MutableText format(ChatFormatting... formatting) { return this.addFormats(formatting); }
}

package app.core;

import java.util.function.UnaryOperator;

public interface MutableText extends Component {
    MutableText setStyle(TextStyle style);

    default MutableText appendText(String text) {
        return this.appendSibling(new LiteralText(text));
    }

    MutableText appendSibling(Component sibling);

    /**
     * Each default method here changes this text in place and returns it for chaining, not a copy.
     */
    default MutableText styleWith(UnaryOperator<TextStyle> operator) {
        this.setStyle(operator.apply(this.getStyle()));
        return this;
    }

    default MutableText mergeStyle(TextStyle style) {
        // The style passed in is the receiver of mergeWith, and the current style is the argument.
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
}

/*
 * This builds tooltip lines for option buttons; buttons that are not slots get null. A slot button
 * gets its container's display name and description sentences as dash-prefixed lines. When the
 * details option is on, it also gets id, source and default-value lines. All lines are wrapped to
 * the given width by the client font.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemTooltipProvider extends TooltipPositioner {
    @Override
    public String[] getTooltipLines(AbstractButton button, int width) {
        return !(button instanceof ContainerSlot) ? null : this.buildItemTooltip(((ContainerSlot)button).getContainer(), width);
    }

    private String[] buildItemTooltip(GameOption item, int width) {
        String displayName = item.getDisplayName();
        String comment = item.getFormattedComment();
        comment = Feature2.formatText(comment);
        // The comment is formatted and trimmed, then split into one line per sentence.
        String[] descriptionLines = this.splitDescription(comment = comment.trim());
        Screen2 options = Feature2.getOptions();
        String idLine = null;
        // The id line is added only when the display name differs from the internal name.
        if (!displayName.equals(item.getName()) && options.showDetails) {
            idLine = "§8" + Translations.translate("of.general.id") + ": " + item.getName();
        }

        String fromLine = null;
        if (item.getPaths() != null && options.showDetails) {
            fromLine = "§8" + Translations.translate("of.general.from") + ": " + Feature2.joinPaths(item.getPaths());
        }

        String valueLine = null;
        if (item.getDefaultValue() != null && options.showDetails) {
            // When the item is not visible, the default value is replaced by the translated
            // ambiguous label.
            String value = item.isVisible() ? item.getDisplayValue(item.getDefaultValue()) : Translations.translate("of.general.ambiguous");
            valueLine = "§8" + Translations.getValueLabel() + ": " + value;
        }

        ArrayList<String> lines = new ArrayList<>();
        lines.add(displayName);
        lines.addAll(Arrays.asList(descriptionLines));
        if (idLine != null) {
            lines.add(idLine);
        }

        if (fromLine != null) {
            lines.add(fromLine);
        }

        if (valueLine != null) {
            lines.add(valueLine);
        }

        return this.wrapLines(width, lines);
    }

    private String[] splitDescription(String desc) {
        // An empty description yields no lines rather than a lone dash.
        if (desc.length() <= 0) {
            return new String[0];
        } else {
            desc = Feature2.stripAfter(desc, "//");
            // This splits at each period followed by a space, then trims each piece and prefixes a
            // dash. For example, "Fast. Smooth" gives "- Fast" and "- Smooth" before the
            // trailing-period call.
            String[] parts = desc.split("\\. ");

            for(int i = 0; i < parts.length; ++i) {
                parts[i] = "- " + parts[i].trim();
                parts[i] = Feature2.stripTrailing(parts[i], ".");
            }

            return parts;
        }
    }

    private String[] wrapLines(int width, List<String> lines) {
        BidiFontRenderer font = Feature2.getClient().font;
        List<String> result = new ArrayList<>();

        for(int i = 0; i < lines.size(); ++i) {
            String line = lines.get(i);
            // Null and empty lines are dropped, and any other line may wrap into several lines.
            if (line != null && line.length() > 0) {
                LiteralText2 text = new LiteralText2(line);
                for (TextLookup wrapped : font.getTextProcessor().splitFormattedLines(text, width, TextStyle.EMPTY)) {
                    result.add(wrapped.getString());
                }
            }
        }

        return result.toArray(new String[result.size()]);
    }
}

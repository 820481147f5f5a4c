package app.core;

import java.util.List;

/**
 * Supplies a list of {@link Text} components.
 */
public interface TextComponentSource {
	List<Text> getComponents();
}

// Stand-in name: the base game's string helpers as CommandBlock and StructureBlock2 name them; all members are in TextUtil.
package app.core;

public class StringUtil extends TextUtil {
}

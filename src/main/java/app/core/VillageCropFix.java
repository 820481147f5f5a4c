/*
 * Rewrites saved data by updating each entry of its Children list. Entries with id ViF have CA and
 * CB shifted left by 4 bits, and ViDF entries also have CC and CD shifted. All other children pass
 * through unchanged.
 */
package app.core;

import com.mojang.datafixers.DataFix;
import com.mojang.datafixers.TypeRewriteRule;
import com.mojang.datafixers.schemas.Schema;
import com.mojang.serialization.Dynamic;

import java.util.stream.Stream;

public class VillageCropFix extends DataFix
{
	public VillageCropFix(Schema schema, boolean changesType)
	{
		super(schema, changesType);
	}

	public TypeRewriteRule makeRule()
	{
		return this.writeFixAndRead("SavedDataVillageCropFix", this.getInputSchema().getType(TypeReferences.SAVED_DATA), this.getOutputSchema().getType(TypeReferences.SAVED_DATA), this::updateChildren);
	}

	private <T> Dynamic<T> updateChildren(Dynamic<T> dynamic)
	{
		return dynamic.update("Children", VillageCropFix::updateChildrenList);
	}

	private static <T> Dynamic<T> updateChildrenList(Dynamic<T> dynamic)
	{
		// If Children cannot be read as a list, the original value is returned unchanged.
		return dynamic.asStreamOpt().map(VillageCropFix::updateEachChild).map(dynamic::createList).result().orElse(dynamic);
	}

	private static Stream<? extends Dynamic<?>> updateEachChild(Stream<? extends Dynamic<?>> stream)
	{
		return stream.map(dynamic ->
		{
			// A missing id reads as an empty string, which matches neither case.
			String string = dynamic.get("id").asString("");
			if("ViF".equals(string))
			{
				return convertViF(dynamic);
			} else
			{
				return "ViDF".equals(string) ? convertViDF(dynamic) : dynamic;
			}
		});
	}

	private static <T> Dynamic<T> convertViF(Dynamic<T> dynamic)
	{
		return shiftFieldLeft4(shiftFieldLeft4(dynamic, "CA"), "CB");
	}

	private static <T> Dynamic<T> convertViDF(Dynamic<T> dynamic)
	{
		return shiftFieldLeft4(shiftFieldLeft4(shiftFieldLeft4(shiftFieldLeft4(dynamic, "CA"), "CB"), "CC"), "CD");
	}

	private static <T> Dynamic<T> shiftFieldLeft4(Dynamic<T> dynamic, String string)
	{
		// Only fields that read as numbers are rewritten, e.g. 3 becomes 48 (3 << 4). Missing or
		// non-numeric fields are left as they are.
		return dynamic.get(string).asNumber().result().isPresent() ? dynamic.set(string, dynamic.createInt(dynamic.get(string).asInt(0) << 4)) : dynamic;
	}
}

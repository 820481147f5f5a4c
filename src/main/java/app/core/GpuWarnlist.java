/*
 * Loads gpu_warnlist.json during a resource reload, compiles its renderer, version and vendor
 * string arrays into case-insensitive regexes, and then matches them against GlInfo strings.
 * loadResources produces a WarnlistRules value, and applyResources turns it into the warnings map
 * through buildWarnings. The getters read that map, and three flags (enabled, disabled, forced)
 * are set by callers and checked alongside it.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GpuWarnlist extends AsyncResourceReloader<GpuWarnlist.WarnlistRules>
{
	private static final Logger LOGGER = LogManager.getLogger();
	private static final ResourceLocation WARNLIST_FILE = new ResourceLocation("gpu_warnlist.json");
	/**
	 * Holds only keys whose patterns matched something, so an absent key means no warning for that
	 * category.
	 */
	private ImmutableMap<String, String> warnings = ImmutableMap.of();
	private boolean enabled;
	private boolean disabled;
	private boolean forced;

	public boolean hasEntries()
	{
		return !this.warnings.isEmpty();
	}

	public boolean isActive()
	{
		// Active needs at least one warning and no disable call since the last reset; enable()
		// does not affect this.
		return this.hasEntries() && !this.disabled;
	}

	public void enable()
	{
		this.enabled = true;
	}

	public void disableRenderer()
	{
		this.disabled = true;
	}

	public void disableAll()
	{
		this.disabled = true;
		// Unlike disableRenderer, this also sets forced, which only reset() clears.
		this.forced = true;
	}

	public boolean isEnabled()
	{
		return this.enabled && !this.disabled;
	}

	public boolean isForced()
	{
		return this.forced;
	}

	/**
	 * Clears the three flags but keeps the warnings map, which only a reload replaces.
	 */
	public void reset()
	{
		this.enabled = false;
		this.disabled = false;
		this.forced = false;
	}

	@Nullable
	public String getRenderer()
	{
		return this.warnings.get("renderer");
	}

	@Nullable
	public String getVersion()
	{
		return this.warnings.get("version");
	}

	@Nullable
	public String getVendor()
	{
		return this.warnings.get("vendor");
	}

	@Nullable
	public String describe()
	{
		StringBuilder stringbuilder = new StringBuilder();
		this.warnings.forEach((s, s1) -> {
			stringbuilder.append(s).append(": ").append(s1);
		});
		// Returns null instead of an empty string when no pattern matched.
		return stringbuilder.length() == 0 ? null : stringbuilder.toString();
	}

	@Override
	protected GpuWarnlist.WarnlistRules loadResources(ResourceManager resourcepack, Profiler profiler)
	{
		List<Pattern> renderers = Lists.newArrayList();
		List<Pattern> versions = Lists.newArrayList();
		List<Pattern> vendors = Lists.newArrayList();
		// If the file cannot be read or parsed, the JSON is null, the three lists stay empty and
		// the resulting rules produce an empty warnings map.
		profiler.pop();
		JsonObject jsonobject = readWarnlistJson(resourcepack, profiler);
		if (jsonobject != null)
		{
			profiler.push("compile_regex");
			compilePatterns(jsonobject.getAsJsonArray("renderer"), renderers);
			compilePatterns(jsonobject.getAsJsonArray("version"), versions);
			compilePatterns(jsonobject.getAsJsonArray("vendor"), vendors);
			profiler.endTick();
		}

		profiler.popAll();
		return new GpuWarnlist.WarnlistRules(renderers, versions, vendors);
	}

	@Override
	protected void applyResources(GpuWarnlist.WarnlistRules splashgpuwarnlist$warnlistrules, ResourceManager resourcepack, Profiler profiler)
	{
		this.warnings = splashgpuwarnlist$warnlistrules.buildWarnings();
	}

	private static void compilePatterns(JsonArray json, List<Pattern> warnlist)
	{
		json.forEach((jsonelement) -> {
			// Flag value 2 is Pattern.CASE_INSENSITIVE, so "intel" also matches "Intel".
			warnlist.add(Pattern.compile(jsonelement.getAsString(), 2));
		});
	}

	@Nullable
	private static JsonObject readWarnlistJson(ResourceManager resourcepack, Profiler profiler)
	{
		profiler.push("parse_json");
		JsonObject jsonobject = null;

		try (ResourceHandle iresource = resourcepack.decode(WARNLIST_FILE); BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(iresource.openStream(), StandardCharsets.UTF_8)))
		{
			jsonobject = (new JsonParser()).parse(bufferedreader).getAsJsonObject();
		}
		catch (JsonSyntaxException | IOException ioexception)
		{
			// Both a missing file and malformed JSON end here, leaving the result null for the
			// caller to treat as no patterns.
			LOGGER.warn("Failed to load GPU warnlist");
		}

		profiler.endTick();
		return jsonobject;
	}

	protected static final class WarnlistRules
	{
		private final List<Pattern> rendererPatterns;
		private final List<Pattern> versionPatterns;
		private final List<Pattern> vendorPatterns;

		public WarnlistRules(List<Pattern> renderer, List<Pattern> version, List<Pattern> vendor)
		{
			this.rendererPatterns = renderer;
			this.versionPatterns = version;
			this.vendorPatterns = vendor;
		}

		/**
		 * Collects every match of every pattern in list order and joins them with ", ". For
		 * example, the pattern "foo" against "Foo foo" gives "Foo, foo"; with no matches the
		 * result is an empty string.
		 */
		private static String matchAll(List<Pattern> warnPatterns, String value)
		{
			List<String> list = Lists.newArrayList();

			for (Pattern pattern : warnPatterns)
			{
				Matcher matcher = pattern.matcher(value);

				while (matcher.find())
				{
					list.add(matcher.group());
				}
			}

			return String.join(", ", list);
		}

		public ImmutableMap<String, String> buildWarnings()
		{
			// Empty match strings are skipped below, so the map has at most three entries.
			ImmutableMap.Builder<String, String> builder = new ImmutableMap.Builder<>();
			String rendererWarning = matchAll(this.rendererPatterns, GlInfo.getGlVendor());
			if (!rendererWarning.isEmpty())
			{
				builder.put("renderer", rendererWarning);
			}

			String versionWarning = matchAll(this.versionPatterns, GlInfo.getGlVersion());
			if (!versionWarning.isEmpty())
			{
				builder.put("version", versionWarning);
			}

			String vendorWarning = matchAll(this.vendorPatterns, GlInfo.getGlRenderer());
			if (!vendorWarning.isEmpty())
			{
				builder.put("vendor", vendorWarning);
			}

			return builder.build();
		}
	}
}

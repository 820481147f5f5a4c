/*
 * Keeps the languages declared in resource pack metadata and tracks the selected one. Each reload
 * rebuilds the map and resolves the selected code with English as fallback. It then loads and
 * installs translations for English plus the selection.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LanguageManager implements ReloadableListener {
   private static final Logger LOGGER = LogManager.getLogger();
   public static final String DEFAULT_CODE = "en_us";
   private static final LanguageInfo DEFAULT_LANGUAGE = new LanguageInfo("en_us", "US", "English", false);
   private Map<String, LanguageInfo> languages = ImmutableMap.of("en_us", DEFAULT_LANGUAGE);
   private String selectedCode;
   private LanguageInfo selected = DEFAULT_LANGUAGE;

   public LanguageManager(final String currentCode) {
      this.selectedCode = currentCode;
   }

   /**
    * When several packs declare a code, the first one streamed wins through putIfAbsent. Packs
    * with null metadata are skipped, and packs whose read throws are logged and skipped.
    */
   private static Map<String, LanguageInfo> loadLanguages(final Stream<ResourcePack> packs) {
      HashMap<String, LanguageInfo> languages = Maps.newHashMap();
      packs.forEach(pack -> {
         try {
            final CollectionHolder meta = pack.getMetadata(CollectionHolder.EMPTY);
            if (meta != null) {
               for(final LanguageInfo info : meta.getEntries()) {
                  languages.putIfAbsent(info.getCode(), info);
               }
            }
         } catch (IOException | RuntimeException e) {
            LOGGER.warn("Unable to parse language metadata section of resourcepack: {}", pack.getName(), e);
         }

      });
      return ImmutableMap.copyOf(languages);
   }

   @Override
   public void onReload(final ResourceProvider resourceManager) {
      this.languages = loadLanguages(resourceManager.stream());
      LanguageInfo english = this.languages.getOrDefault(DEFAULT_CODE, DEFAULT_LANGUAGE);
      // selectedCode survives even when it is absent from the new map, so a later reload can
      // select it again.
      this.selected = this.languages.getOrDefault(this.selectedCode, english);
      List<LanguageInfo> languages = Lists.newArrayList(english);
      // This is a reference check: the selection is added only when it is a different entry, so
      // English alone gives a one-item list.
      if (this.selected != english) {
         languages.add(this.selected);
      }

      final LanguageResources languageMap = LanguageResources.load(resourceManager, languages);
      Translations.setTranslator(languageMap);
      TranslationSetup.apply(languageMap);
   }

   /**
    * Changes the selection only; the translations follow on the next onReload.
    */
   public void setSelected(final LanguageInfo language) {
      this.selectedCode = language.getCode();
      this.selected = language;
   }

   public LanguageInfo getSelected() {
      return this.selected;
   }

   /**
    * Returns a new set on each call, sorted by LanguageInfo's natural ordering.
    */
   public SortedSet<LanguageInfo> getLanguages() {
      return Sets.newTreeSet(this.languages.values());
   }

   /**
    * Returns null for a code not in the map.
    */
   public LanguageInfo getLanguage(final String code) {
      return this.languages.get(code);
   }
}

/*
 * A number provider that reads a scoreboard value for a loot-context target and multiplies it by a
 * scale. The target resolves to a score-holder name. The objective is looked up by name, and any
 * missing link gives 0. The nested Serializer maps the three fields to and from the JSON keys
 * "score", "target" and "scale".
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Set;

public class ScoreProvider implements FloatSampler {
   public final NameProvider target;
   public final String score;
   public final float scale;

   public ScoreProvider(NameProvider target, String score, float scale) {
      this.target = target;
      this.score = score;
      this.scale = scale;
   }

   @Override
   public GenericEntityEntry getSource() {
      return NumberProviders.SCORE;
   }

   @Override
   public Set<LootContextParam<?>> getReferencedContextParams() {
      // The context parameters needed are exactly those the name target depends on.
      return this.target.getDependencies();
   }

   public static ScoreProvider of(LootContext.EntityTarget entityTarget, String score) {
      // Uses a scale of 1.0, so the raw score is returned.
      return of(entityTarget, score, 1.0F);
   }

   public static ScoreProvider of(LootContext.EntityTarget entityTarget, String score, float scale) {
      return new ScoreProvider(TargetSelector2.of(entityTarget), score, scale);
   }

   @Override
   public float sample(LootContext context) {
      // Each failure case (an unresolved name, an unknown objective, or no score for that name)
      // returns 0.0 instead of throwing.
      String s = this.target.resolve(context);
      if (s == null) {
         return 0.0F;
      } else {
         Scoreboard scoreboard = context.getLevel().getScoreboard();
         ZoneTracker objective = scoreboard.findObjective(this.score);
         if (objective == null) {
            return 0.0F;
         } else {
            // hasScore is checked first, so sampling never creates a score entry. For example, a
            // score of 5 with a scale of 0.5 yields 2.5.
            return !scoreboard.hasScore(s, objective) ? 0.0F : scoreboard.getOrCreateScore(s, objective).getScore() * this.scale;
         }
      }
   }

   public static class Serializer implements JsonEntrySerializer<ScoreProvider> {
      @Override
      public ScoreProvider read(JsonObject json, JsonDeserializationContext context) {
         String s = GsonHelper.getAsString(json, "score");
         // A missing "scale" key falls back to 1.0, which matches the two-argument factory.
         float f = GsonHelper.getAsFloat(json, "scale", 1.0F);
         NameProvider scoreTarget = GsonHelper.getAsObject(json, "target", context, NameProvider.class);
         return new ScoreProvider(scoreTarget, s, f);
      }

      @Override
      public void write(JsonObject json, ScoreProvider provider, JsonSerializationContext context) {
         json.addProperty("score", provider.score);
         json.add("target", context.serialize(provider.target));
         json.addProperty("scale", provider.scale);
      }
   }
}

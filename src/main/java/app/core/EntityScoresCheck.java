/*
 * Loot condition that passes only when the chosen entity has a score in every listed objective and
 * each score matches its range. test takes the entity from the loot context, then walks the
 * objective-to-range map and stops at the first miss. Builder collects entries in code, and
 * Serializer maps them to and from JSON under "scores" and "entity" keys.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Stream;

public class EntityScoresCheck implements LootCondition2 {
	public final Map<String, ScoreRange> scores;
	public final LootContext.EntityTarget entityTarget;

	public EntityScoresCheck(Map<String, ScoreRange> map, LootContext.EntityTarget entityTarget) {
		// Copied into an immutable map, so later changes to the caller's map, including the
		// Builder's, don't reach this condition.
		this.scores = ImmutableMap.copyOf(map);
		this.entityTarget = entityTarget;
	}

	@Override
	public EntityHolder getType() {
		return LootConditions.ENTITY_SCORES;
	}

	@Override
	public Set<LootContextParam<?>> getReferencedContextParams() {
		// Reports the entity parameter plus whatever each range needs, with duplicates collapsed
		// by the set.
		return (Set) Stream
				.concat(Stream.of(this.entityTarget.getParam()),
						this.scores.values().stream().flatMap((range) -> range.getReferencedContextParams().stream()))
				.collect(ImmutableSet.toImmutableSet());
	}

	@Override
	public boolean test(LootContext context) {
		Entity2 entity = context.getParamOrNull(this.entityTarget.getParam());
		// A missing entity fails the check rather than throwing.
		if (entity == null) {
			return false;
		} else {
			Scoreboard scoreboard = entity.level.getScoreboard();
			Iterator iterator = this.scores.entrySet().iterator();

			Entry entry;
			// The loop returns true once the iterator is exhausted, so an empty scores map passes;
			// it returns false as soon as one entry fails. With two entries where the first
			// matches and the second does not, it runs twice and returns false.
			do {
				if (!iterator.hasNext()) {
					return true;
				}

				entry = (Entry) iterator.next();
			} while (this.hasMatchingScore(context, entity, scoreboard, (String) entry.getKey(), (ScoreRange) entry.getValue()));

			return false;
		}
	}

	/**
	 * Fails when the objective name is unknown or the entity has no score there; hasScore is
	 * checked first, so getOrCreateScore is only reached for a score that already exists.
	 */
	protected boolean hasMatchingScore(LootContext context, Entity2 entity, Scoreboard scoreboard, String string, ScoreRange range) {
		ZoneTracker objective = scoreboard.findObjective(string);
		if (objective == null) {
			return false;
		} else {
			String scoreHolder = entity.getScoreboardName();
			return !scoreboard.hasScore(scoreHolder, objective) ? false
					: range.matches(context, scoreboard.getOrCreateScore(scoreHolder, objective).getScore());
		}
	}

	public static Builder hasScores(LootContext.EntityTarget entityTarget) {
		return new Builder(entityTarget);
	}

	public static class Builder implements LootCondition2.Builder {
		/**
		 * Plain HashMap, so entry order is not kept, and withScore with a repeated objective name
		 * replaces the earlier range.
		 */
		private final Map<String, ScoreRange> scores = Maps.newHashMap();
		private final LootContext.EntityTarget entityTarget;

		public Builder(LootContext.EntityTarget entityTarget) {
			this.entityTarget = entityTarget;
		}

		public Builder withScore(String string, ScoreRange range) {
			this.scores.put(string, range);
			return this;
		}

		@Override
		public LootCondition2 build() {
			return new EntityScoresCheck(this.scores, this.entityTarget);
		}
	}

	public static class Serializer implements JsonEntrySerializer<EntityScoresCheck> {
		@Override
		public void write(JsonObject jsonObject, EntityScoresCheck condition, JsonSerializationContext jsonSerializationContext) {
			// Each objective name becomes a key whose value is its serialized range.
			JsonObject scoresObject = new JsonObject();
			Iterator iterator = condition.scores.entrySet().iterator();

			while (iterator.hasNext()) {
				Entry entry = (Entry) iterator.next();
				scoresObject.add((String) entry.getKey(),
						jsonSerializationContext.serialize(entry.getValue()));
			}

			jsonObject.add("scores", scoresObject);
			jsonObject.add("entity", jsonSerializationContext.serialize(condition.entityTarget));
		}

		@Override
		public EntityScoresCheck read(JsonObject jsonObject, JsonDeserializationContext jsonDeserializationContext) {
			Set<Entry<String, JsonElement>> set = GsonHelper.getAsJsonObject(jsonObject, "scores").entrySet();
			// LinkedHashMap keeps the JSON key order, which ImmutableMap.copyOf then keeps for
			// test.
			LinkedHashMap linkedHashMap = Maps.newLinkedHashMap();
			Iterator iterator = set.iterator();

			while (iterator.hasNext()) {
				Entry<String, JsonElement> entry = (Entry) iterator.next();
				linkedHashMap.put(entry.getKey(),
						GsonHelper.convertToObject(entry.getValue(), "score", jsonDeserializationContext, ScoreRange.class));
			}

			return new EntityScoresCheck(linkedHashMap,
					GsonHelper.getAsObject(jsonObject, "entity", jsonDeserializationContext, LootContext.EntityTarget.class));
		}
	}
}

/*
 * Network packet that carries advancement definitions, a set of ids, a progress map and a replace
 * flag. One constructor builds immutable copies from live objects, and the other reads the same
 * fields from a buffer. write emits the fields in the order that reader expects, and handle passes
 * the packet to the listener's accept.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SyncPayload implements Packet<ElementVisitor> {
	   private final boolean replaceExisting;
	   private final Map<ResourceLocation, Advancement.AdvancementBuilder> entries;
	   private final Set<ResourceLocation> unlockedIds;
	   private final Map<ResourceLocation, AdvancementProgress> statistics;

	   public SyncPayload(boolean replaceExisting, Collection<Advancement> entries, Set<ResourceLocation> rootIds, Map<ResourceLocation, AdvancementProgress> progress) {
	      this.replaceExisting = replaceExisting;
	      ImmutableMap.Builder<ResourceLocation, Advancement.AdvancementBuilder> builder = ImmutableMap.builder();

	      // ImmutableMap.Builder throws when build meets a duplicate key, so each advancement id
	      // in entries must be unique.
	      for(Advancement AdvancementBuilder : entries) {
	         builder.put(AdvancementBuilder.getId(), AdvancementBuilder.deconstruct());
	      }

	      this.entries = builder.build();
	      this.unlockedIds = ImmutableSet.copyOf(rootIds);
	      this.statistics = ImmutableMap.copyOf(progress);
	   }

	   public SyncPayload(FriendlyByteBuf buffer) {
	      // Reads must match write field for field: flag, definitions, ids, then progress.
	      // Changing one side without the other misreads the stream.
	      this.replaceExisting = buffer.readBoolean();
	      this.entries = buffer.readMap(FriendlyByteBuf::readResourceLocation, Advancement.AdvancementBuilder::read);
	      // A linked set keeps the ids in the order they were written.
	      this.unlockedIds = buffer.readCollection(Sets::newLinkedHashSetWithExpectedSize, FriendlyByteBuf::readResourceLocation);
	      this.statistics = buffer.readMap(FriendlyByteBuf::readResourceLocation, AdvancementProgress::fromNetwork);
	   }

	   @Override
	   public void write(FriendlyByteBuf buffer) {
	      buffer.writeBoolean(this.replaceExisting);
	      buffer.writeMap(this.entries, FriendlyByteBuf::writeResourceLocation, (arg, arg2) -> arg2.write(arg));
	      buffer.writeCollection(this.unlockedIds, FriendlyByteBuf::writeResourceLocation);
	      buffer.writeMap(this.statistics, FriendlyByteBuf::writeResourceLocation, (arg, arg2) -> arg2.writeTo(arg));
	   }

	   @Override
	   public void handle(ElementVisitor PacketListener) {
	      PacketListener.accept(this);
	   }

	   /**
	    * Returns the definition builders, not the progress map; progress is read through
	    * getStatistics.
	    */
	   public Map<ResourceLocation, Advancement.AdvancementBuilder> getProgress() {
	      return this.entries;
	   }

	   public Set<ResourceLocation> getUnlockedIds() {
	      return this.unlockedIds;
	   }

	   public Map<ResourceLocation, AdvancementProgress> getStatistics() {
	      return this.statistics;
	   }

	   public boolean isReplacing() {
	      return this.replaceExisting;
	   }
	}

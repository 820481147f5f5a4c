/*
 * Summarises packet traffic over a time window. The constructor sums every per-key total into one
 * TrafficTotal and keeps the ten largest entries, and the getters divide the decoded sums by the
 * window's seconds. Both records store their numbers XOR-ed with a random key drawn once when the
 * class loads, and decode them only through static helpers. Equality and hashing work on the
 * masked values, which match for keys built in the same run. PacketKey builds its name lookup at
 * class initialisation from every protocol and direction.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.mojang.datafixers.util.Pair;

import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import jdk.jfr.consumer.RecordedEvent;

/** A set of records for parsed packet statistics */
public final class PacketStatistics {
	
	private final TrafficTotal total;
	private final List<Pair<PacketKey,TrafficTotal>> samples;
	private final Duration window;
	
	public PacketStatistics(Duration window,List<Pair<PacketKey,TrafficTotal>> totals) {
		this.window = window;
		// An empty list yields a zero total; otherwise plus decodes both sides, adds them and
		// masks the sum again.
		this.total = totals.stream().map(Pair::getSecond).reduce(TrafficTotal::plus).orElseGet(() -> new TrafficTotal(0, 0));
		
		// Keep the ten top entries by size and count
		this.samples = totals.stream()
			.sorted(Comparator.comparing(Pair::getSecond,TrafficTotal.CMP))
			.limit(10)
			.toList();
	}
	
	/**
	 * A window shorter than one second gives getSeconds() of 0, so this yields Infinity, or NaN
	 * when the total is 0; fractional seconds are dropped.
	 */
	public double getBytesPerSecondTotal() { return (double) TrafficTotal.countOf(total) / window.getSeconds(); }
	
	public double getBytesPerSecond() { return (double) TrafficTotal.sizeOf(total) / window.getSeconds(); }
	
	public long getTotalBytes() { return TrafficTotal.countOf(total); }
	
	public long getTotalPackets() { return TrafficTotal.sizeOf(total); }
	
	/** @return The set of packet traffic */
	public List<Pair<PacketKey,TrafficTotal>> getEntries() { return samples; }
	
	public static final record TrafficTotal(long countKey,long size) {
		
		private static final long sizeKey = ThreadLocalRandom.current().nextLong();
		/**
		 * Orders by decoded size, then decoded count, both descending after reversed(): sizes 9,
		 * 9, 5 with counts 2, 3, 1 sort as (9,3), (9,2), (5,1).
		 */
		public static final Comparator<TrafficTotal> CMP = Comparator.comparing(TrafficTotal::getSize)
			.thenComparing(TrafficTotal::getCount)
			.reversed();
		
		/**
		 * Arguments are plain values, but the components hold them masked, so the generated
		 * accessors countKey() and size() return masked numbers and only countOf and sizeOf give
		 * the real ones.
		 */
		public TrafficTotal(long countKey,long size) {
			this.countKey = countKey^sizeKey;
			this.size = size^sizeKey;
		}
		
		public TrafficTotal plus(TrafficTotal other) {
			return new TrafficTotal(countOf(this) + countOf(other),sizeOf(this) + sizeOf(other));
		}
		
		public long getCount() { return countOf(this); }
		public long getSize() { return sizeOf(this); }
		
		public static long countOf(TrafficTotal total) { return total.countKey^sizeKey; }
		public static long sizeOf(TrafficTotal total) { return total.size^sizeKey; }
		
	}
	
	public static final record PacketKey(PacketDirection bound,int protocolKey,int packetKey) {
		
		private static final long lookupKey = ThreadLocalRandom.current().nextLong();
		private static final Map<PacketKey, String> NAMES;
		
		public PacketKey(PacketDirection bound,int protocolKey,int packetKey) {
			this.bound = bound;
			// Narrowing keeps the low 32 bits of the XOR; decoding XORs with the same key and
			// narrows again, which restores the original int.
			this.protocolKey = (int)(protocolKey^lookupKey);
			this.packetKey = (int)(packetKey^lookupKey);
		}
		
		public String getName() {
			// The lookup matches because NAMES keys were built through this same constructor, so
			// their masked fields equal those of any key with the same direction and ids.
			return NAMES.getOrDefault(this,"unknown");
		}
		
		public static PacketKey fromEvent(RecordedEvent event) {
			// Only the event type named minecraft.PacketSent counts as clientbound; every other
			// event type is treated as serverbound.
			PacketDirection dir = event.getEventType().getName().equals("minecraft.PacketSent") ?
				PacketDirection.CLIENTBOUND :
				PacketDirection.SERVERBOUND;
			
			int protocol = event.getInt("protocolId");
			int packet = event.getInt("packetId");
			
			return new PacketKey(dir,protocol,packet);
		}
		
		public PacketDirection getBound() { return bound; }
		public int getProtocolId() { return decodeProtocol(this); }
		public int getPacketId() { return decodePacket(this); }
		
		public static int decodeProtocol(PacketKey key) { return (int)(key.protocolKey^lookupKey); }
		public static int decodePacket(PacketKey key) { return (int)(key.packetKey^lookupKey); }
		
		static {
			// Map all names
			ImmutableMap.Builder<PacketKey, String> builder = ImmutableMap.builder();
			
			// This runs after lookupKey is set, since static initialisers run in textual order; a
			// duplicate key would make ImmutableMap's build throw during class initialisation.
			for (PayloadType protocol : PayloadType.values()) {
				for (PacketDirection bound : PacketDirection.values()) {
					int protocolId = protocol.getId();
					
					// Build the mapping for the given packets in the protocol
					protocol.packetsFor(bound).forEach(
						(packet,type) -> builder.put(new PacketKey(bound,protocolId,packet),type.getSimpleName())
					);
				}
			}
			NAMES = builder.build();
		}
		
	}
}

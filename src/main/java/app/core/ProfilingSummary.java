/*
 * Holds one profiling recording's results: its time span, tick times, CPU load, heap, allocation,
 * packet, file read and write, and chunk generation statistics. worldCreationDuration may be null.
 * formatReport passes the whole record to SummaryFormatter.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import java.time.Duration;
import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public record ProfilingSummary(
        Instant recordingStarted,
        Instant recordingEnded,
        Duration recordingDuration,
        @Nullable Duration worldCreationDuration,
        List<TickTimeSample> tickTimes,
        List<CpuLoadStat> cpuLoadStats,
        HeapStats.HeapSummary heapSummary,
        ThreadAllocationStats.AllocationRates threadAllocationSummary,
        PacketStatistics receivedPacketsSummary,
        PacketStatistics sentPacketsSummary,
        FileIoStats.Summary fileWrites,
        FileIoStats.Summary fileReads,
        List<ChunkGenStat> chunkGenStats
) {
    /**
     * Groups chunk samples by status, builds TimingStats for each group, then sorts by total
     * duration from largest to smallest, so statuses totalling 5 s and 2 s come out in that order.
     * An empty chunkGenStats gives an empty list.
     */
    public List<Pair<ChunkStatus, TimingStats<ChunkGenStat>>> groupChunkStatsByStatus() {
        return this.chunkGenStats.stream().collect(Collectors.groupingBy(ChunkGenStat::status)).entrySet().stream().map(entry -> Pair.of(entry.getKey(), TimingStats.fromSamples(entry.getValue()))).sorted(Comparator.comparing((Pair<ChunkStatus, TimingStats<ChunkGenStat>> pair) -> ((TimingStats)pair.getSecond()).getTotalDuration()).reversed()).toList();
    }

    public String formatReport() {
        return new SummaryFormatter().format(this);
    }
}

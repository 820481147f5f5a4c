/*
 * Keeps per-section values of type R in memory and persists them per chunk column through a region
 * file worker. A column is loaded the first time any of its sections is requested: its stored tree
 * is upgraded by the data fixer, then each section is decoded from the "Sections" entry keyed by
 * its Y index. Every factory and codec receives a callback that calls markDirty, which queues the
 * section key in pendingSaves. tick and saveIfPending turn queued keys into whole-column writes,
 * and close shuts down the worker.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.OptionalDynamic;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SectionStorage<R> implements AutoCloseable
{
    private static final Logger LOGGER = LogManager.getLogger();
    private static final String SECTIONS_KEY = "Sections";
    private final RegionFileWorker ioWorker;
    /**
     * A null lookup means the column was never loaded, while Optional.empty means it was loaded
     * and the section holds nothing; getOrLoad relies on this difference.
     */
    private final Long2ObjectMap<Optional<R>> sections = new Long2ObjectOpenHashMap<>();
    /**
     * The set keeps insertion order, so tick's firstLong picks the section that was queued
     * earliest among those still pending.
     */
    private final LongLinkedOpenHashSet pendingSaves = new LongLinkedOpenHashSet();
    private final Function<Runnable, Codec<R>> codecFactory;
    private final Function<Runnable, R> sectionFactory;
    private final DataFixer dataFixer;
    private final DataTypeRef dataType;
    protected final SectionRange sectionRange;

    public SectionStorage(final Path path, final Function<Runnable, Codec<R>> codecFactory, final Function<Runnable, R> sectionFactory, final DataFixer dataFixer, final DataTypeRef dataType, final boolean sync, SectionRange sectionRange)
    {
        this.codecFactory = codecFactory;
        this.sectionFactory = sectionFactory;
        this.dataFixer = dataFixer;
        this.dataType = dataType;
        this.sectionRange = sectionRange;
        // The worker is named after the last component of the storage path.
        this.ioWorker = new RegionFileWorker(path, sync, path.getFileName().toString());
    }

    protected void tick(final BooleanSupplier shouldContinue)
    {
        // Each saveChunk removes every key of that column from pendingSaves inside packChunk, so
        // the loop makes progress. It stops when the set is empty or the supplier returns false.
        while (!this.pendingSaves.isEmpty() && shouldContinue.getAsBoolean())
        {
            ChunkPos columnpos = SectionPos.of(this.pendingSaves.firstLong()).toChunkPos();
            this.saveChunk(columnpos);
        }
    }

    @Nullable
    protected Optional<R> getIfLoaded(long sectionPos)
    {
        return this.sections.get(sectionPos);
    }

    protected Optional<R> getOrLoad(long sectionPos)
    {
        if (this.isOutOfBounds(sectionPos))
        {
            return Optional.empty();
        }
        else
        {
            Optional<R> optional = this.getIfLoaded(sectionPos);

            // The value is non-null once the column has been loaded, even when the section is
            // empty.
            if (optional != null)
            {
                return optional;
            }
            else
            {
                ChunkPos columnpos = SectionPos.of(sectionPos).toChunkPos();
                // Loading records an entry for every section in the range, so a second lookup
                // should now succeed.
                this.loadChunk(columnpos);
                optional = this.getIfLoaded(sectionPos);

                // Reaching this branch means loading the column did not record this key.
                if (optional == null)
                {
                    throw Util.wrapException(new IllegalStateException());
                }
                else
                {
                    return optional;
                }
            }
        }
    }

    protected boolean isOutOfBounds(long sectionPos)
    {
        // The section Y is converted to a block Y before the range check, for example section 2
        // becomes block 32 with 16-block sections.
        int i = SectionPos.sectionToBlockCoord(SectionPos.sectionY(sectionPos));
        return this.sectionRange.isYOutOfBounds(i);
    }

    protected R getOrCreate(long sectionPos)
    {
        if (this.isOutOfBounds(sectionPos))
        {
            throw Util.wrapException(new IllegalArgumentException("sectionPos out of bounds"));
        }
        else
        {
            Optional<R> optional = this.getOrLoad(sectionPos);

            if (optional.isPresent())
            {
                return optional.get();
            }
            else
            {
                // A fresh value gets a callback that queues this key, so later changes to it can
                // be saved.
                R r = this.sectionFactory.apply(() ->
                {
                    this.markDirty(sectionPos);
                });
                // The new value replaces the empty entry, so later getOrLoad calls return it
                // without touching disk.
                this.sections.put(sectionPos, Optional.of(r));
                return r;
            }
        }
    }

    private void loadChunk(ChunkPos chunkPos)
    {
        this.parseChunk(chunkPos, NbtOps.INSTANCE, this.readChunk(chunkPos));
    }

    @Nullable
    private NbtCompound readChunk(ChunkPos chunkPos)
    {
        try
        {
            return this.ioWorker.load(chunkPos);
        }
        catch (IOException ioexception)
        {
            LOGGER.error("Error reading chunk {} data from disk", chunkPos, ioexception);
            // A read error is treated like a missing column, so parseChunk records every section
            // as empty.
            return null;
        }
    }

    private <T> void parseChunk(ChunkPos chunkPos, DynamicOps<T> ops, @Nullable T data)
    {
        if (data == null)
        {
            // Nothing stored on disk: mark every section of the column as loaded but empty
            for (int i1 = this.sectionRange.getMinSection(); i1 < this.sectionRange.getMaxSection(); i1++)
            {
                this.sections.put(sectionKey(chunkPos, i1), Optional.<R>empty());
            }
        }
        else
        {
            Dynamic<T> dynamic = new Dynamic<>(ops, data);
            int i = getDataVersion(dynamic);
            int j = DebugFlags.getCurrentVersion().getWorldVersion();
            // Set when the stored version differs from the running one, so upgraded sections are
            // queued to be written back.
            boolean flag = i != j;
            Dynamic<T> dynamic1 = this.dataFixer.update(this.dataType.getType(), dynamic, i, j);
            OptionalDynamic<T> optionaldynamic = dynamic1.get("Sections");

            // The bounds are half-open: getMaxSection itself is never visited.
            for (int k = this.sectionRange.getMinSection(); k < this.sectionRange.getMaxSection(); k++)
            {
                long l = sectionKey(chunkPos, k);
                // Each section is stored under the decimal string of its Y, for example "-4". If
                // the key is missing the section becomes empty. Decode errors are logged, and any
                // partial result is kept.
                Optional<R> optional = optionaldynamic.get(Integer.toString(k)).result().flatMap((sectionData) ->
                {
                    return this.codecFactory.apply(() ->
                    {
                        this.markDirty(l);
                    }).parse(sectionData).resultOrPartial(LOGGER::error);
                });
                // Empty results are also recorded, so the column is not read again.
                this.sections.put(l, optional);
                optional.ifPresent((x ->
                {
                    // This subclass hook runs only for sections that decoded to a value.
                    this.onSectionLoaded(l);

                    // Upgraded data is written back in the current format
                    if (flag)
                    {
                        this.markDirty(l);
                    }
                }));
            }
        }
    }

    private void saveChunk(ChunkPos chunkPos)
    {
        // The result is a map holding "Sections" and "DataVersion", but non-compound tags are
        // still guarded against before storing.
        Dynamic<Tag> dynamic = this.packChunk(chunkPos, NbtOps.INSTANCE);
        Tag tag = dynamic.getValue();

        if (tag instanceof NbtCompound)
        {
            this.ioWorker.store(chunkPos, (NbtCompound)tag);
        }
        else
        {
            LOGGER.error("Expected compound tag, got {}", (Object)tag);
        }
    }

    private <T> Dynamic<T> packChunk(ChunkPos chunkPos, DynamicOps<T> ops)
    {
        HashMap<T, T> map = Maps.newHashMap();

        for (int i = this.sectionRange.getMinSection(); i < this.sectionRange.getMaxSection(); i++)
        {
            long j = sectionKey(chunkPos, i);
            // Every key of the column leaves the pending set, including empty sections, because
            // the whole column is rewritten at once.
            this.pendingSaves.remove(j);
            Optional<R> optional = this.sections.get(j);

            // Unloaded and empty sections are left out of the map, so they are absent from the
            // stored data.
            if (optional != null && optional.isPresent())
            {
                DataResult<T> dataresult = this.codecFactory.apply(() ->
                {
                    this.markDirty(j);
                }).encodeStart(ops, optional.get());
                String s = Integer.toString(i);
                // Encode errors are logged, and a partial encoding is still written if one exists.
                dataresult.resultOrPartial(LOGGER::error).ifPresent((encoded) ->
                {
                    map.put(ops.createString(s), encoded);
                });
            }
        }

        // Stamping the current world version means the next load sees a matching version and skips
        // re-marking sections as dirty.
        return new Dynamic<>(ops, ops.createMap(ImmutableMap.of(ops.createString("Sections"), ops.createMap(map), ops.createString("DataVersion"), ops.createInt(DebugFlags.getCurrentVersion().getWorldVersion()))));
    }

    private static long sectionKey(ChunkPos chunkPos, int sectionY)
    {
        // Packs the column's x and z with the section Y into the single long used as the map key.
        return SectionPos.asLong(chunkPos.x, sectionY, chunkPos.z);
    }

    protected void onSectionLoaded(long sectionPos)
    {
    }

    protected void markDirty(long sectionPos)
    {
        Optional<R> optional = this.sections.get(sectionPos);

        // Only sections that hold a value are queued, because packChunk writes only present
        // sections.
        if (optional != null && optional.isPresent())
        {
            this.pendingSaves.add(sectionPos);
        }
        else
        {
            LOGGER.warn("No data for position: {}", SectionPos.of(sectionPos));
        }
    }

    // Data without a version field is treated as version 1945
    private static int getDataVersion(Dynamic<?> dynamic)
    {
        return dynamic.get("DataVersion").asInt(1945);
    }

    public void saveIfPending(ChunkPos chunkPos)
    {
        // The check on the whole set first skips the per-section scan when nothing is queued at
        // all.
        if (!this.pendingSaves.isEmpty())
        {
            for (int i = this.sectionRange.getMinSection(); i < this.sectionRange.getMaxSection(); i++)
            {
                long j = sectionKey(chunkPos, i);

                if (this.pendingSaves.contains(j))
                {
                    // One write covers the entire column, so the scan can end at the first pending
                    // section.
                    this.saveChunk(chunkPos);
                    return;
                }
            }
        }
    }

    @Override
    public void close() throws IOException
    {
        this.ioWorker.close();
    }
}

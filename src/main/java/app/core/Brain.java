/*
 * Holds a living entity's memory slots, sensors and prioritized behavior tasks, and runs them each
 * tick. The constructor registers each given memory type and each sensor's target types as empty
 * slots, then applies any decoded entries; the codec from codec() saves and restores only memories
 * whose type has a codec. tickBrain expires memories, ticks sensors, tries to start stopped tasks
 * of active activities, then ticks running tasks, in that order. Activity changes go through
 * activateActivity, which first erases memories tied to the activities being left and then
 * rebuilds the active set from the core set plus the requested activity. tick() asks the schedule
 * for an activity only after enough time has passed since the stored timestamp.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.apache.commons.lang3.mutable.MutableObject;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Brain<E extends LivingEntity> {
    public static final Logger LOGGER = LogManager.getLogger();
    /**
     * Used by serialize; the decoder hands each brain a supplier that reads the codec's own
     * MutableObject, so the codec can be reached even though it is built after the lambda is
     * created.
     */
    private final Supplier<Codec<Brain<E>>> memoryCodecSupplier;
    private static final int UPDATE_DELAY = 20;
    /**
     * A key with an empty Optional is registered but unset; setMemoryInternal drops writes to
     * unregistered keys, and getMemory and getMemoryExpiry expect the key to be registered.
     */
    private final Map<ComponentTypes<?>, Optional<? extends ExpiringValue<?>>> memories = Maps.newHashMap();
    /**
     * Linked map, so sensors tick in the order their types were given.
     */
    private final Map<SensorType<? extends TimedTask2<? super E>>, TimedTask2<? super E>> sensors = Maps.newLinkedHashMap();
    /**
     * TreeMap keyed by priority, so getRunningTasks and tickStoppedTasks visit lower priority
     * numbers first; within a priority, tasks are grouped per activity in insertion-ordered sets.
     */
    private final Map<Integer, Map<Activity, Set<BehaviorTask<? super E>>>> tasksByPriority = Maps.newTreeMap();
    private Schedule schedule = Schedule.EMPTY;
    /**
     * Every pair must hold for canStartActivity to allow the activity; an activity with no entry
     * here can never pass that check.
     */
    private final Map<Activity, Set<Pair<ComponentTypes<?>, MemoryStatus>>> activityRequirements = Maps.newHashMap();
    /**
     * Memories erased when activateActivity leaves the activity; only filled from a non-empty set.
     */
    private final Map<Activity, Set<ComponentTypes<?>>> activityMemories = Maps.newHashMap();
    /**
     * Added to the active set on every activity switch; setCoreActivities replaces the reference
     * rather than copying it.
     */
    private Set<Activity> coreActivities = Sets.newHashSet();
    private final Set<Activity> activities = Sets.newHashSet();
    private Activity defaultActivity = Activity.IDLE;
    // Stored XOR-masked with a per-run salt.
    private long lastUpdate = 0L ^ salt;
    /**
     * Per-run random key; lastUpdate only holds a meaningful time when read through getTimestamp
     * and written through setTimestamp.
     */
    private static final long salt = ThreadLocalRandom.current().nextLong();
    /**
     * These masked values are decoded in the static block; tick() XORs intervalThreshold and
     * scheduleModulus with a second key before use, and the constructor derives its starting
     * timestamp from timestampKey.
     */
    public static volatile long timestampKey;
    public static volatile long intervalThreshold;
    public static volatile long scheduleModulus;
    public static volatile long encodedScheduleModulus;
    public static volatile long encodedIntervalThreshold;
    public static volatile long mixKey = 6240030731991986315L;

    static {
        encodedIntervalThreshold = -1266269149133633787L;
        encodedScheduleModulus = -1266269149133612335L;
        scheduleModulus = encodedScheduleModulus ^ 0x3a47822e98be6754L;
        intervalThreshold = encodedIntervalThreshold ^ 0x3a47822e98be6754L;
        timestampKey = mixKey ^ 0x3a47822e98be6754L;
    }

    /**
     * The Provider builds its codec once, so every brain it loads shares that codec.
     */
    public static <E extends LivingEntity> Brain.Provider<E> provider(Collection<? extends ComponentTypes<?>> memoryTypes, Collection<? extends SensorType<? extends TimedTask2<? super E>>> sensorTypes) {
        return new Brain.Provider<>(memoryTypes, sensorTypes);
    }

    /** Same as provider (the name the mob classes use). */
    public static <E extends LivingEntity> Brain.Provider<E> create(Collection<? extends ComponentTypes<?>> memoryTypes, Collection<? extends SensorType<? extends TimedTask2<? super E>>> sensorTypes) {
        return provider(memoryTypes, sensorTypes);
    }

    /**
     * The map codec sits under the field "memories". The second collection is passed to the Brain
     * constructor as sensor types.
     */
    public static <E extends LivingEntity> Codec<Brain<E>> codec(Collection<? extends ComponentTypes<?>> memoryTypes, Collection<? extends SensorType<? extends TimedTask2<? super E>>> activities) {
        MutableObject<Codec<Brain<E>>> mutableobject = new MutableObject<>();
        mutableobject.setValue((new MapCodec<Brain<E>>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                // Produces one key per memory type that has a codec, as its registry id string;
                // types without a codec are left out.
                return memoryTypes.stream().flatMap((memoryType) -> {
                    return Util.toStream(memoryType.getCodec().map((codec) -> {
                        return Registries.MEMORY_MODULE_TYPE.getKey(memoryType);
                    }));
                }).map((key) -> {
                    return ops.createString(key.toString());
                });
            }

            // Each entry's key is parsed as a memory type and its value with that type's codec,
            // and apply2 folds the results into one builder result. resultOrPartial logs errors
            // and keeps whatever decoded, falling back to an empty list, so this method returns a
            // success every time.
            public <T> DataResult<Brain<E>> decode(DynamicOps<T> ops, MapLike<T> input) {
                MutableObject<DataResult<ImmutableList.Builder<Brain.MemoryEntry<?>>>> mutableObject = new MutableObject<>(DataResult.success(ImmutableList.builder()));
                input.entries().forEach((entry) -> {
                    DataResult<ComponentTypes<?>> dataresult = (DataResult)Registries.MEMORY_MODULE_TYPE.codec().parse(ops, entry.getFirst());
                    DataResult<? extends Brain.MemoryEntry<?>> dataresult1 = dataresult.flatMap((memory) -> {
                        return this.decodeMemory(memory, ops, entry.getSecond());
                    });
                    mutableObject.setValue(mutableObject.getValue().apply2(ImmutableList.Builder::add, dataresult1));
                });
                ImmutableList<Brain.MemoryEntry<?>> immutablelist = mutableObject.getValue().resultOrPartial(Brain.LOGGER::error).map(ImmutableList.Builder::build).orElseGet(ImmutableList::of);
                return DataResult.success(new Brain(memoryTypes, activities, immutablelist, mutableobject::getValue));
            }

            // Gives an error result when the memory type has no codec; otherwise parses the value
            // and wraps it in an entry.
            private <T, U> DataResult<Brain.MemoryEntry<U>> decodeMemory(ComponentTypes<U> memory, DynamicOps<T> ops, T input) {
                return memory.getCodec().map(DataResult::success).orElseGet(() -> {
                    return DataResult.error("No codec for memory: " + memory);
                }).flatMap((codec) -> {
                    return codec.parse(ops, input);
                }).map((value) ->
                        Brain.MemoryEntry.create(memory, Optional.of(value)));
            }

            @Override
            public <T> RecordBuilder<T> encode(Brain<E> input, DynamicOps<T> ops, RecordBuilder<T> builder) {
                // encodeTo writes nothing for unset memories or for types without a codec, so only
                // saveable values reach the builder.
                input.memoryEntries().forEach((entry) -> {
                    entry.encodeTo(ops, builder);
                });
                return builder;
            }
        }).fieldOf("memories").codec());
        return mutableobject.getValue();
    }

    /**
     * The steps run in a fixed order. Sensor targets are registered before any saved entries are
     * applied, so saved values for those types are kept. Entries go through setMemoryInternal, so
     * saved values for unregistered types are dropped.
     */
    public Brain(Collection<? extends ComponentTypes<?>> memoryTypes, Collection<? extends SensorType<? extends TimedTask2<? super E>>> sensorTypes, ImmutableList<Brain.MemoryEntry<?>> memoryEntries, Supplier<Codec<Brain<E>>> codecSupplier) {
        // The start time comes from timestampKey XORed with a second key, and it is stored masked
        // like every other timestamp.
        setTimestamp(this, timestampKey ^ 0x93217732d8a68f2eL);
        this.memoryCodecSupplier = codecSupplier;

        for(ComponentTypes<?> memorymoduletype : memoryTypes) {
            this.memories.put(memorymoduletype, Optional.empty());
        }

        for(SensorType<? extends TimedTask2<? super E>> sensortype : sensorTypes) {
            this.sensors.put(sensortype, sensortype.create());
        }

        for(TimedTask2<? super E> sensor : this.sensors.values()) {
            for(ComponentTypes<?> memorymoduletype1 : sensor.getTargets()) {
                this.memories.put(memorymoduletype1, Optional.empty());
            }
        }

        for(Brain.MemoryEntry<?> memoryentry : memoryEntries) {
            memoryentry.applyTo(this);
        }

    }
    public <T> DataResult<T> serialize(DynamicOps<T> ops) {
        return this.memoryCodecSupplier.get().encodeStart(ops, this);
    }

    /**
     * Includes every registered slot, empty ones too.
     */
    public Stream<Brain.MemoryEntry<?>> memoryEntries() {
        return this.memories.entrySet().stream().map((entry) -> {
            return Brain.MemoryEntry.create(entry.getKey(), entry.getValue());
        });
    }

    public boolean hasMemoryValue(ComponentTypes<?> typeIn) {
        return this.checkMemoryStatus(typeIn, MemoryStatus.VALUE_PRESENT);
    }

    public <U> void eraseMemory(ComponentTypes<U> typeIn) {
        this.setMemoryOptional(typeIn, Optional.empty());
    }

    /**
     * A null value clears the memory, because Optional.ofNullable gives empty.
     */
    public <U> void setMemory(ComponentTypes<U> key, @Nullable U value) {
        this.setMemoryOptional(key, Optional.ofNullable(value));
    }

    /**
     * The TTL is counted down by expireMemories on each tickBrain, and the memory is erased once
     * it expires.
     */
    public <U> void setMemoryWithExpiry(ComponentTypes<U> key, U value, long ttl) {
        this.setMemoryInternal(key, Optional.of(ExpiringValue.withTtl(value, ttl)));
    }

    public <U> void setMemoryOptional(ComponentTypes<U> key, Optional<? extends U> value) {
        this.setMemoryInternal(key, value.map(ExpiringValue::of));
    }

    /**
     * A present value that is an empty Collection is stored as unset, so setting an empty list
     * makes hasMemoryValue return false. Writes to unregistered types change nothing.
     */
    public <U> void setMemoryInternal(ComponentTypes<U> key, Optional<? extends ExpiringValue<?>> value) {
        if (this.memories.containsKey(key)) {
            if (value.isPresent() && this.isEmptyCollection(value.get().getValue())) {
                this.eraseMemory(key);
            } else {
                this.memories.put(key, value);
            }
        }

    }

    /**
     * The unchecked cast relies on the key's type parameter matching the stored value.
     */
    public <U> Optional<U> getMemory(ComponentTypes<U> key) {
        return (Optional<U>) this.memories.get(key).map(ExpiringValue::getValue);
    }

    /**
     * Returns 0 when the memory is unset.
     */
    public <U> long getMemoryExpiry(ComponentTypes<U> key) {
        return this.memories.get(key).map(ExpiringValue::getTtl).orElse(0L);
    }

    @Deprecated
    @Marker15
    public Map<ComponentTypes<?>, Optional<? extends ExpiringValue<?>>> getMemories() {
        return this.memories;
    }

    public <U> boolean matchesMemory(ComponentTypes<U> memoryType, U value) {
        if (!this.hasMemoryValue(memoryType)) {
            return false;
        } else {
            Optional<U> optional = this.getMemory(memoryType);
            return optional.isPresent() && optional.get().equals(value);
        }
    }

    /**
     * REGISTERED holds for any registered type whatever its value, and VALUE_PRESENT and
     * VALUE_ABSENT test the Optional. Unregistered types give false for every status. For example,
     * an empty slot checked with VALUE_ABSENT gives true.
     */
    public boolean checkMemoryStatus(ComponentTypes<?> key, MemoryStatus value) {
        Optional<? extends ExpiringValue<?>> optional = this.memories.get(key);
        if (optional == null) {
            return false;
        } else {
            return value == MemoryStatus.REGISTERED || value == MemoryStatus.VALUE_PRESENT && optional.isPresent() || value == MemoryStatus.VALUE_ABSENT && !optional.isPresent();
        }
    }

    public Schedule getSchedule() {
        return this.schedule;
    }

    public void setSchedule(Schedule scheduleIn) {
        this.schedule = scheduleIn;
    }

    public void setCoreActivities(Set<Activity> coreActivities) {
        this.coreActivities = coreActivities;
    }

    @Deprecated
    @Marker15
    public Set<Activity> getActivities() {
        return this.activities;
    }

    @Deprecated
    @Marker15
    public List<BehaviorTask<? super E>> getRunningTasks() {
        // Collects tasks from every activity, active or not, with lower priority numbers first.
        List<BehaviorTask<? super E>> list = new ObjectArrayList<>();

        for(Map<Activity, Set<BehaviorTask<? super E>>> map : this.tasksByPriority.values()) {
            for(Set<BehaviorTask<? super E>> set : map.values()) {
                for(BehaviorTask<? super E> task : set) {
                    if (task.getStatus() == BehaviorTask.TaskStatus.RUNNING) {
                        list.add(task);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Switches to the default activity without checking its memory requirements.
     */
    public void updateDefaultActivity() {
        this.activateActivity(this.defaultActivity);
    }

    /**
     * Returns an active activity that is not in the core set; if several qualify, HashSet
     * iteration order decides which one comes back.
     */
    public Optional<Activity> getNextActivity() {
        for(Activity activity : this.activities) {
            if (!this.coreActivities.contains(activity)) {
                return Optional.of(activity);
            }
        }

        return Optional.empty();
    }

    /**
     * If the requirements fail, it falls back to the default activity.
     */
    public void setActivity(Activity requestedActivity) {
        if (this.canStartActivity(requestedActivity)) {
            this.activateActivity(requestedActivity);
        } else {
            this.updateDefaultActivity();
        }

    }

    /**
     * Does nothing if the activity is already active. The old memories are erased before the set
     * is cleared, because eraseActivityMemories reads the current active set.
     */
    private void activateActivity(Activity requestedActivity) {
        if (!this.isActive(requestedActivity)) {
            this.eraseActivityMemories(requestedActivity);
            this.activities.clear();
            this.activities.addAll(this.coreActivities);
            this.activities.add(requestedActivity);
        }
    }

    /**
     * Every active activity other than the requested one has its memories erased, including a core
     * activity that stays active.
     */
    private void eraseActivityMemories(Activity requestedActivity) {
        for(Activity activity : this.activities) {
            if (activity != requestedActivity) {
                Set<ComponentTypes<?>> set = this.activityMemories.get(activity);
                if (set != null) {
                    for(ComponentTypes<?> memorymoduletype : set) {
                        this.eraseMemory(memorymoduletype);
                    }
                }
            }
        }

    }

    /**
     * Only when more than the decoded wait time has passed does it store the new time and look up
     * the scheduled activity at gameTime modulo the decoded modulus. It switches only if that
     * activity is not already active, and it goes through setActivity, so the requirements still
     * apply.
     */
    public void tick(long gameTime, long time) {
        long waitTime = intervalThreshold ^ 0xd42accc46f64e045L;
        long uptime = time - getTimestamp(this);
        if (uptime > waitTime) {
            setTimestamp(this, time);
            Activity activity = this.getSchedule().getActivityAt((int) (gameTime % (scheduleModulus ^ 0xd42accc46f64e045L)));
            if (!this.activities.contains(activity)) {
                this.setActivity(activity);
            }
        }
    }

    /**
     * Activates the first candidate whose requirements hold. If none qualify, nothing changes;
     * unlike setActivity, there is no fallback to the default.
     */
    public void setFirstAvailableActivity(List<Activity> activity) {
        for(Activity activity1 : activity) {
            if (this.canStartActivity(activity1)) {
                this.activateActivity(activity1);
                break;
            }
        }
    }

    public void setDefaultActivity(Activity activity) {
        this.defaultActivity = activity;
    }

    /**
     * Gives the tasks consecutive priorities from priority upward, with no memory requirements.
     */
    public void addActivity(Activity activity, int priority, ImmutableList<? extends BehaviorTask<? super E>> tasks) {
        this.addActivityTasks(activity, this.indexTasks(priority, tasks));
    }

    /**
     * The memory must be present to start the activity, and it is erased when the activity is
     * left.
     */
    public void addActivityWithMemory(Activity activity, int priority, ImmutableList<? extends BehaviorTask<? super E>> tasks, ComponentTypes<?> requiredMemory) {
        Set<Pair<ComponentTypes<?>, MemoryStatus>> set = ImmutableSet.of(Pair.of(requiredMemory, MemoryStatus.VALUE_PRESENT));
        Set<ComponentTypes<?>> set1 = ImmutableSet.of(requiredMemory);
        this.addActivityTasks(activity, this.indexTasks(priority, tasks), set, set1);
    }

    public void addActivityTasks(Activity activity, ImmutableList<? extends Pair<Integer, ? extends BehaviorTask<? super E>>> tasks) {
        this.addActivityTasks(activity, tasks, ImmutableSet.of(), Sets.newHashSet());
    }

    public void addActivityTasks(Activity activity, ImmutableList<? extends Pair<Integer, ? extends BehaviorTask<? super E>>> tasks, Set<Pair<ComponentTypes<?>, MemoryStatus>> requiredMemories) {
        this.addActivityTasks(activity, tasks, requiredMemories, Sets.newHashSet());
    }

    /**
     * Replaces any earlier requirements for the activity. An empty memoriesToForget leaves an
     * earlier set in place. Tasks are added to what is already there, and the set removes an exact
     * duplicate at the same priority.
     */
    public void addActivityTasks(Activity activity, ImmutableList<? extends Pair<Integer, ? extends BehaviorTask<? super E>>> tasks, Set<Pair<ComponentTypes<?>, MemoryStatus>> requiredMemories, Set<ComponentTypes<?>> memoriesToForget) {
        this.activityRequirements.put(activity, requiredMemories);
        if (!memoriesToForget.isEmpty()) {
            this.activityMemories.put(activity, memoriesToForget);
        }

        for(Pair<Integer, ? extends BehaviorTask<? super E>> pair : tasks) {
            this.tasksByPriority.computeIfAbsent(pair.getFirst(), (priority) -> {
                return Maps.newHashMap();
            }).computeIfAbsent(activity, (key) -> {
                return Sets.newLinkedHashSet();
            }).add(pair.getSecond());
        }

    }

    @VisibleForTesting
    public void clearAllTasks() {
        // Requirements and memory settings are kept; only the task table is emptied.
        this.tasksByPriority.clear();
    }

    public boolean isActive(Activity activity) {
        return this.activities.contains(activity);
    }

    /**
     * The copy gets fresh sensors from the same types and the same codec supplier. Present
     * memories are put as the same Optional objects, so the two brains share those value objects.
     */
    public Brain<E> copy() {
        Brain<E> brain = new Brain<>(this.memories.keySet(), this.sensors.keySet(), ImmutableList.of(), this.memoryCodecSupplier);

        for(Map.Entry<ComponentTypes<?>, Optional<? extends ExpiringValue<?>>> entry : this.memories.entrySet()) {
            ComponentTypes<?> memorymoduletype = entry.getKey();
            if (entry.getValue().isPresent()) {
                brain.memories.put(memorymoduletype, entry.getValue());
            }
        }

        return brain;
    }

    /**
     * Expiry runs first, so sensors and tasks see memories whose TTL just ran out as already
     * erased.
     */
    public void tickBrain(ServerLevel worldIn, E owner) {
        this.expireMemories();
        this.tickSensors(worldIn, owner);
        this.tickStoppedTasks(worldIn, owner);
        this.tickAllTasks(worldIn, owner);
    }

    private void tickSensors(ServerLevel serverWorldIn, E owner) {
        for(TimedTask2<? super E> sensor : this.sensors.values()) {
            sensor.tick(serverWorldIn, owner);
        }

    }

    /**
     * eraseMemory only replaces the value of an existing key, which is not a structural change, so
     * doing it while iterating the entry set does not throw.
     */
    private void expireMemories() {
        for(Map.Entry<ComponentTypes<?>, Optional<? extends ExpiringValue<?>>> entry : this.memories.entrySet()) {
            if (entry.getValue().isPresent()) {
                ExpiringValue<?> expiringvalue = entry.getValue().get();
                expiringvalue.decrementTtl();
                if (expiringvalue.isExpired()) {
                    this.eraseMemory(entry.getKey());
                }
            }
        }

    }

    /**
     * Calls stop on every task currently reported as running, in any activity, using the entity
     * level's game time.
     */
    public void tickRunningTasks(ServerLevel world, E entity) {
        long i = entity.level.getGameTime();

        for(BehaviorTask<? super E> task : this.getRunningTasks()) {
            task.stop(world, entity, i);
        }
    }

    /**
     * Only STOPPED tasks under an active activity get tryStart, with lower priority numbers first.
     */
    private void tickStoppedTasks(ServerLevel serverWorldIn, E owner) {
        long i = serverWorldIn.getGameTime();

        for(Map<Activity, Set<BehaviorTask<? super E>>> map : this.tasksByPriority.values()) {
            for(Map.Entry<Activity, Set<BehaviorTask<? super E>>> entry : map.entrySet()) {
                Activity activity = entry.getKey();
                if (this.activities.contains(activity)) {
                    for(BehaviorTask<? super E> task : entry.getValue()) {
                        if (task.getStatus() == BehaviorTask.TaskStatus.STOPPED) {
                            task.tryStart(serverWorldIn, owner, i);
                        }
                    }
                }
            }
        }

    }

    /**
     * Running tasks are ticked even if their activity is no longer active.
     */
    private void tickAllTasks(ServerLevel serverWorldIn, E owner) {
        long i = serverWorldIn.getGameTime();

        for(BehaviorTask<? super E> task : this.getRunningTasks()) {
            task.tick(serverWorldIn, owner, i);
        }

    }

    /**
     * Returns false for an activity with no registered requirements and true for an empty
     * requirement set; otherwise every pair must pass checkMemoryStatus.
     */
    private boolean canStartActivity(Activity activity) {
        if (!this.activityRequirements.containsKey(activity)) {
            return false;
        } else {
            for(Pair<ComponentTypes<?>, MemoryStatus> pair : this.activityRequirements.get(activity)) {
                ComponentTypes<?> memorymoduletype = pair.getFirst();
                MemoryStatus memorystatus = pair.getSecond();
                if (!this.checkMemoryStatus(memorymoduletype, memorystatus)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Only Collection instances count; maps and arrays are never treated as empty here.
     */
    private boolean isEmptyCollection(Object obj) {
        return obj instanceof Collection && ((Collection)obj).isEmpty();
    }

    /**
     * Example: a startPriority of 5 with tasks a, b and c gives the pairs (5,a), (6,b) and (7,c).
     */
    public ImmutableList<? extends Pair<Integer, ? extends BehaviorTask<? super E>>> indexTasks(int startPriority, ImmutableList<? extends BehaviorTask<? super E>> rawTasks) {
        int i = startPriority;
        ImmutableList.Builder<Pair<Integer, ? extends BehaviorTask<? super E>>> builder = ImmutableList.builder();

        for(BehaviorTask<? super E> task : rawTasks) {
            builder.add(Pair.of(i++, task));
        }

        return builder.build();
    }
    /**
     * Pairs a memory type with its optional stored value, to move memories into and out of a
     * brain.
     */
    static final class MemoryEntry<U> {
        private final ComponentTypes<U> memory;
        private final Optional<? extends ExpiringValue<U>> value;

        /**
         * The unchecked cast assumes the value matches the memory type's parameter.
         */
        public static <U> Brain.MemoryEntry<U> create(ComponentTypes<U> memory, Optional<? extends ExpiringValue<?>> value) {
            return new Brain.MemoryEntry<>(memory, (Optional<? extends ExpiringValue<U>>)value);
        }

        public MemoryEntry(ComponentTypes<U> memory, Optional<? extends ExpiringValue<U>> value) {
            this.memory = memory;
            this.value = value;
        }

        /**
         * Goes through setMemoryInternal, so unregistered types and empty collections are handled
         * as they are there.
         */
        public void applyTo(Brain<?> brain) {
            brain.setMemoryInternal(this.memory, this.value);
        }

        /**
         * Adds the registry key and the encoded value only when the type has a codec and the entry
         * holds a value.
         */
        public <T> void encodeTo(DynamicOps<T> ops, RecordBuilder<T> builder) {
            this.memory.getCodec().ifPresent((codec) -> {
                this.value.ifPresent((value) ->
                        builder.add(Registries.MEMORY_MODULE_TYPE.codec().encodeStart(ops, this.memory), codec.encodeStart(ops, value))
                );
            });
        }
    }

    public static final class Provider<E extends LivingEntity> {
        private final Collection<? extends ComponentTypes<?>> memoryTypes;
        private final Collection<? extends SensorType<? extends TimedTask2<? super E>>> sensorTypes;
        private final Codec<Brain<E>> codec;

        public Provider(Collection<? extends ComponentTypes<?>> memoryTypes, Collection<? extends SensorType<? extends TimedTask2<? super E>>> sensorTypes) {
            this.memoryTypes = memoryTypes;
            this.sensorTypes = sensorTypes;
            this.codec = Brain.codec(memoryTypes, sensorTypes);
        }

        /**
         * If parsing yields no result, even a partial one, the error is logged and an empty brain
         * with the same types and this codec is returned.
         */
        public Brain<E> load(Dynamic<?> dynamic) {
            return this.codec.parse(dynamic).resultOrPartial(Brain.LOGGER::error).orElseGet(() -> {
                return new Brain(this.memoryTypes, this.sensorTypes, ImmutableList.of(), () -> {
                    return this.codec;
                });
            });
        }
    }
    /**
     * Unmasks the stored time with the per-run salt.
     */
    public static long getTimestamp(Brain brain) {
        return brain.lastUpdate ^ salt;
    }

    /**
     * Stores the time XOR-masked with the salt.
     */
    public static void setTimestamp(Brain brain, long val) {
        brain.lastUpdate = val ^ salt;
    }
}

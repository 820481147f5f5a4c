/*
 * Villager behaviour that picks a random position from a list memory and, at intervals, writes a
 * SearchRequest for it into the brain. The speed, duration, range and next-run time are kept XORed
 * with KEY, a random long chosen once per class load. They are read and written only through the
 * static getters and setNextTime, which apply the same XOR again. canStart chooses the target;
 * onTick then reuses it, so canStart must run first.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class ItemSeekTask
extends BehaviorTask<Villager> {
	private static final long KEY;
	private final ComponentTypes<List<DimensionPos>> listMemory;
	private final ComponentTypes<DimensionPos> itemMemory;
	private final float speed;
	private final int duration;
	private final int range;
	private long nextTime;
	@Nullable
	private DimensionPos target;
        public static volatile long KEY_B;
        public static volatile long KEY_C;
	
	static {
            KEY_C = -3198180114936990719L;
            KEY_B = KEY_C ^ 0x775089F13E851E4BL;
            // KEY differs on each run, so the stored field values mean nothing outside this class
            // and must never be read directly.
            KEY = ThreadLocalRandom.current().nextLong();
	}
	
	public ItemSeekTask(
                final ComponentTypes<List<DimensionPos>> listMemory, 
                final float speed, 
                final int duration, 
                final int range, 
                final ComponentTypes<DimensionPos> itemMemory
        ) {
            super(ImmutableMap.of(
                    ComponentTypes.SEARCH_REQUEST, MemoryStatus.REGISTERED, 
                    listMemory, MemoryStatus.VALUE_PRESENT, 
                    itemMemory, MemoryStatus.VALUE_PRESENT
            ));
            // Storing 0 XOR KEY makes getNextTime return 0 at first, so the first tick with a
            // positive game time fires.
            this.nextTime = 0L ^ KEY;
            this.listMemory = listMemory;
            this.speed = (Float.intBitsToFloat(
                    Float.floatToRawIntBits(speed) ^ (int)KEY
            ));
            // The int is widened to long, XORed and cut back to 32 bits; only the low 32 bits of
            // KEY matter, so getDuration recovers the value exactly, e.g. 20 round-trips to 20.
            this.duration = (int)(duration ^ KEY);
            this.range = ((int)(range ^ KEY));
            this.itemMemory = itemMemory;
	}
        
	@Override
	protected boolean canStart(final ServerLevel level, final Villager entity) {
            final Optional<List<DimensionPos>> listValue = entity.getBrainCache().getMemory(this.listMemory);
            final Optional<DimensionPos> itemValue = entity.getBrainCache().getMemory(this.itemMemory);
            if (listValue.isPresent() && itemValue.isPresent()) {
                final List<DimensionPos> list = listValue.get();
                if (!list.isEmpty()) {
                    // The chosen target stays in the field even when canStart then returns false.
                    this.target = list.get(level.getRandom().nextInt(list.size()));
                    // Starts only for a non-null target in the villager's own dimension, with the
                    // remembered item position closer than the decoded range.
                    return null != this.target
                            && level.getDimension() == this.target.getDimension() 
                            && itemValue.get().getPos().closerThan(entity.position(), ItemSeekTask.getRange(this));
                }
            }
            return false;
        }

        @Override
        protected void onTick(ServerLevel level, Villager pOwner, long pGameTime) {
            // The comparison is strict, so a tick exactly at the stored time does not fire.
            if (pGameTime > ItemSeekTask.getNextTime(this) && this.target != null) {
                pOwner.getBrainCache().setMemory(
                        ComponentTypes.SEARCH_REQUEST,
                        new SearchRequest(
                                target.getPos(), 
                                ItemSeekTask.getSpeed(this), 
                                ItemSeekTask.getDuration(this)
                        )
                );
                // The wait before the next request comes from the current value of KEY_B, which is
                // public and can be changed at run time.
                ItemSeekTask.setNextTime(
                        this, 
                        pGameTime + (KEY_B ^ 0xA4CD41D06FF36A2EL)
                );
            }

        }

        public static float getSpeed(ItemSeekTask task) {
            // XORing the raw float bits with the same low 32 bits of KEY undoes the masking done
            // in the constructor.
            return (Float.intBitsToFloat(
                    Float.floatToRawIntBits(task.speed) ^ (int)KEY
            ));
        }

        public static int getDuration(ItemSeekTask task) {
            return ((int)(task.duration ^ KEY));
        }

        public static int getRange(ItemSeekTask task) {
            return ((int)(task.range ^ KEY));
        }

        public static long getNextTime(ItemSeekTask task) {
            return task.nextTime ^ KEY;
        }

        public static void setNextTime(ItemSeekTask task, long nextTime) {
            task.nextTime = nextTime ^ KEY;
        }
}

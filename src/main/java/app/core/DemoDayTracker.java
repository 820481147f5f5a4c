/*
 * Extends server game mode with a time-limited demo. Each tick it derives the current day from
 * game time, sends scheduled chat messages and demo-event packets, and flags the demo as ended
 * after a threshold tick. Once ended, block breaking and item use are refused, with a throttled
 * reminder.
 */
package app.core;

public class DemoDayTracker extends ServerPlayerGameMode {
    public static final int DAYS = 5;
    public static final int DEMO_TICKS = 120500;
    private boolean dayMessageSent;
    private boolean dayEnded;
    /**
     * Counts ticks since the end threshold; showReminder resets it after each reminder.
     */
    private int reminderCounter;
    /**
     * Counts calls to tickDemoDays, not game time, so the first message waits for this game mode's
     * own ticks.
     */
    private int dayCounter;
    public static volatile long TICKS_PER_DAY;
    public static volatile long ENDED_AFTER_TICK;
    public static volatile long MESSAGE_OFFSET;
    public static volatile long LAST_DAY;
    public static volatile long DAY_EVENT_VALUE;
    public static volatile long FIRST_CUE_TICK;
    public static volatile long FIRST_CUE_VALUE;
    public static volatile long SECOND_CUE_TICK;
    public static volatile long SECOND_CUE_VALUE;
    public static volatile long THIRD_CUE_TICK;
    public static volatile long THIRD_CUE_VALUE;
    public static volatile long WARNING_DAY;
    public static volatile long WARNING_OFFSET = -4944873137203943610L;

    static {
        WARNING_DAY = -4944873137203957069L;
        THIRD_CUE_VALUE = -4944873136100724042L;
        THIRD_CUE_TICK = -4944873137203957172L;
        SECOND_CUE_VALUE = -4944873136100592970L;
        SECOND_CUE_TICK = -4944873137203957223L;
        FIRST_CUE_VALUE = -4944873136100461898L;
        FIRST_CUE_TICK = -4944873137203957038L;
        DAY_EVENT_VALUE = -4944873136101903690L;
        LAST_DAY = -4944873137203957072L;
        MESSAGE_OFFSET = -4944873137203956926L;
        ENDED_AFTER_TICK = -4944873137203846142L;
        TICKS_PER_DAY = -4944873137203941514L;
    }

    public DemoDayTracker(ServerPlayer player) {
        super(player);
    }

    @Override
    public void tickDemoDays() {
        super.tickDemoDays();
        ++this.dayCounter;
        long gameTime = this.level.getGameTime();
        // Days are 1-based: game time 0 up to one tick short of a full day is day 1.
        long day = gameTime / (DemoDayTracker.TICKS_PER_DAY ^ 0xbb604814ad9632b6L) + 1L;
        // Sends the opening demo event with value 0 once, after more than 20 ticks.
        if (!this.dayMessageSent && this.dayCounter > 20) {
            this.dayMessageSent = true;
            this.player.connection.send(new StatusEffectPacket(StatusEffectPacket.DEMO_EVENT, 0.0F));
        }

        // Re-evaluated every tick from game time, so it is never latched and follows the world
        // clock.
        this.dayEnded = gameTime > (DemoDayTracker.ENDED_AFTER_TICK ^ 0xbb604814ad9632b6L);
        if (this.dayEnded) {
            ++this.reminderCounter;
        }

        // At the daily message offset, days before LAST_DAY get a "demo.day.N" chat line and
        // LAST_DAY gets a demo event instead; later days get nothing.
        if (gameTime % (DemoDayTracker.TICKS_PER_DAY ^ 0xbb604814ad9632b6L) == (DemoDayTracker.MESSAGE_OFFSET ^ 0xbb604814ad9632b6L)) {
            if (day <= (DemoDayTracker.LAST_DAY ^ 0xbb604814ad9632b6L)) {
                if (day == (DemoDayTracker.LAST_DAY ^ 0xbb604814ad9632b6L)) {
                    this.player.connection.send(new StatusEffectPacket(StatusEffectPacket.DEMO_EVENT, Float.intBitsToFloat((int) (DemoDayTracker.DAY_EVENT_VALUE ^ 0xbb604814ad9632b6L))));
                } else {
                    this.player.sendMessage(new TranslatableText("demo.day." + day), Util.NIL_UUID);
                }
            }
        } else if (day == 1L) {
            if (gameTime == (DemoDayTracker.FIRST_CUE_TICK ^ 0xbb604814ad9632b6L)) {
                this.player.connection.send(new StatusEffectPacket(StatusEffectPacket.DEMO_EVENT, Float.intBitsToFloat((int) (DemoDayTracker.FIRST_CUE_VALUE ^ 0xbb604814ad9632b6L))));
            } else if (gameTime == (DemoDayTracker.SECOND_CUE_TICK ^ 0xbb604814ad9632b6L)) {
                this.player.connection.send(new StatusEffectPacket(StatusEffectPacket.DEMO_EVENT, Float.intBitsToFloat((int) (DemoDayTracker.SECOND_CUE_VALUE ^ 0xbb604814ad9632b6L))));
            } else if (gameTime == (DemoDayTracker.THIRD_CUE_TICK ^ 0xbb604814ad9632b6L)) {
                this.player.connection.send(new StatusEffectPacket(StatusEffectPacket.DEMO_EVENT, Float.intBitsToFloat((int) (DemoDayTracker.THIRD_CUE_VALUE ^ 0xbb604814ad9632b6L))));
            }
        } else if (day == (DemoDayTracker.WARNING_DAY ^ 0xbb604814ad9632b6L) && gameTime % (DemoDayTracker.TICKS_PER_DAY ^ 0xbb604814ad9632b6L) == (DemoDayTracker.WARNING_OFFSET ^ 0xbb604814ad9632b6L)) {
            this.player.sendMessage(new TranslatableText("demo.day.warning"), Util.NIL_UUID);
        }

    }

    private void showReminder() {
        // Reminders need more than 100 ended ticks, so repeated attempts produce at most one
        // message per 101 ticks.
        if (this.reminderCounter > 100) {
            this.player.sendMessage(new TranslatableText("demo.reminder"), Util.NIL_UUID);
            this.reminderCounter = 0;
        }

    }

    @Override
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction direction, int y) {
        // After the end, the action is dropped without reaching the base handler.
        if (this.dayEnded) {
            this.showReminder();
        } else {
            super.handleBlockBreakAction(pos, action, direction, y);
        }

    }

    @Override
    public InteractionResult useItem(ServerPlayer player, Level world, ItemStack stack, Hand hand) {
        if (this.dayEnded) {
            this.showReminder();
            // PASS reports that the use did nothing, so no item is consumed.
            return InteractionResult.PASS;
        } else {
            return super.useItem(player, world, stack, hand);
        }
    }

    @Override
    public InteractionResult useItemOn(ServerPlayer player, Level world, ItemStack stack, Hand hand, BlockClipContext hitResult) {
        if (this.dayEnded) {
            this.showReminder();
            return InteractionResult.PASS;
        } else {
            return super.useItemOn(player, world, stack, hand, hitResult);
        }
    }
}

/*
 * Captures the ChatHud logger's output with a log4j appender and drives a FrameRateMonitor through
 * wait calls with deadlines. It checks that nothing is reported before start() or before a minute
 * has passed. It then checks that the report holds the 90 counted frames and an average FPS.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

/** The frame-rate check that prints its result to chat. */
class FrameRateMonitorTest {
    @Test
    void framesBeforeStartAreIgnoredAndAfterWarmUpCountedAndReportedToChat() {
        // A thread-safe list is used because log4j may call the appender from whichever thread
        // logs.
        List<String> chat = new CopyOnWriteArrayList<>();
        org.apache.logging.log4j.core.Logger logger = (org.apache.logging.log4j.core.Logger) LogManager.getLogger(ChatHud.class);
        AbstractAppender appender = new AbstractAppender("chat", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                chat.add(event.getMessage().getFormattedMessage());
            }
        };
        // The appender is started before it is attached, so it accepts the events sent to it.
        appender.start();
        logger.addAppender(appender);
        // INFO lets the report's lines through the logger's level check.
        logger.setLevel(Level.INFO);
        FrameRateMonitor monitor = new FrameRateMonitor();
        // Frames before start() are neither counted nor reported.
        monitor.awaitFirstWindow(Long.MAX_VALUE);
        monitor.awaitSecondWindow(Long.MAX_VALUE);
        assertTrue(chat.isEmpty());
        monitor.start();
        long start = Util.getNanos();
        // This first call after start has a one-second deadline; the 90 calls below are the frames
        // the report must total.
        monitor.awaitFirstWindow(start + TimeUnit.SECONDS.toNanos(1));
        for (int i = 0; i < 90; i++) {
            monitor.awaitFirstWindow(start + TimeUnit.SECONDS.toNanos(20));
        }
        // A 30-second deadline is too early for a report, so the chat list stays empty.
        monitor.awaitSecondWindow(start + TimeUnit.SECONDS.toNanos(30));
        assertTrue(chat.isEmpty());
        monitor.awaitSecondWindow(start + TimeUnit.SECONDS.toNanos(61));
        // The appender is detached before the asserts so that later logging cannot add to this
        // list.
        logger.removeAppender(appender);
        assertEquals(3, chat.size());
        assertTrue(chat.get(1).contains("Total frames: 90/"), chat.get(1));
        assertTrue(chat.get(2).contains("Average FPS"), chat.get(2));
    }
}

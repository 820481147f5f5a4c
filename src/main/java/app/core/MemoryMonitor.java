/*
 * Tracks JVM heap use through static state that sample updates on each call. A drop in used memory
 * since the previous sample is treated as a garbage collection, which resets the baseline time and
 * usage. Between collections, the rate is the bytes allocated since the baseline divided by the
 * elapsed seconds. Rates are averaged once per wall-clock second, and the getters report whole
 * megabytes.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class MemoryMonitor {

    private static long startTime = System.currentTimeMillis();

    /**
     * Baseline usage moves only when a collection is seen, so getUsedMegabytes reports this
     * baseline and not the latest reading.
     */
    private static long lastUsed = readUsedMemory();



    private static long lastSampleTime = startTime;

    private static long previousUsed = lastUsed;



    private static boolean sampled = false;

    private static long memoryRate = 0L;

    private static long averageRate = 0L;

    private static final List<Long> samples = new ArrayList<>();



    private static long peakRate = 0L;



    private static final long MEGABYTE = 1024L * 1024L;



public static void sample() {

        long now = System.currentTimeMillis();

        long ram = readUsedMemory();



        // check if the JVM GC has run

        sampled = ram < previousUsed;

        if (sampled) {

            // The peak is the last rate measured before the collection, not a maximum over
            // samples.
            peakRate = memoryRate;

            startTime = now;

            lastUsed = ram;

        }



        // calculate num seconds elapsed & total allocated memory

        long elapsedMillis = now - startTime;

        long allocatedMemory = ram - lastUsed;



        // only record positive readings

        double seconds = (double) elapsedMillis / 1000.0;

        if (allocatedMemory >= 0 && seconds > 0) {

            // Example: a baseline of 100 MB and 160 MB now after 3 seconds gives 20 MB per second.
            // Right after a reset the elapsed time is 0, so no rate is recorded.
            memoryRate = (long) ((double) allocatedMemory / seconds);

            samples.add(memoryRate);



            // check if 1sec has elapsed since last avg computation

            if (now / 1000L != lastSampleTime / 1000L) {

                long sum = 0;

                for (long l : samples) {

                    sum += l;

                }

                averageRate = sum / samples.size();

                samples.clear();

            }

        }

        lastSampleTime = now;

        previousUsed = ram;

    }



    private static long readUsedMemory() {

        Runtime runtime = Runtime.getRuntime();

        return runtime.totalMemory() - runtime.freeMemory();

    }



public static long getStartTime() {

        return startTime;

    }



    public static long getUsedMegabytes() {

        return lastUsed / MEGABYTE;

    }



    public static boolean hasSample() {

        return sampled;

    }



    public static long getRateMegabytes() {

        return memoryRate / MEGABYTE;

    }



    public static long getAverageRateMegabytes() {

        return averageRate / MEGABYTE;

    }



    public static long getPeakMegabytes() {

        return peakRate / MEGABYTE;

    }

}

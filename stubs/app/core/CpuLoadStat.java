// Stand-in for the base game's recorded CPU load sample: JVM user, JVM system and machine load (host class, not rebuilt).
package app.core;

public record CpuLoadStat(double jvm, double userJvm, double system) {
}

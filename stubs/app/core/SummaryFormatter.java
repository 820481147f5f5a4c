// Stand-in for the base game's writer of a profiling summary report (host class, not rebuilt): the stand-in writes the recording's times only.
package app.core;

public class SummaryFormatter {
    public String format(ProfilingSummary summary) {
        return "Started: " + summary.recordingStarted() + "\nEnded: " + summary.recordingEnded() + "\nDuration: " + summary.recordingDuration();
    }
}

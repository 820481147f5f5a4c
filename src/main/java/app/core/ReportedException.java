/*
 * Unchecked exception that wraps a crash report. Its cause and message come from the report's
 * exception and title.
 */
package app.core;

public class ReportedException extends RuntimeException {
	private final CrashReport report;

	public ReportedException(CrashReport report) {
		this.report = report;
	}

	public CrashReport getReport() {
		return this.report;
	}

	@Override
	public Throwable getCause() {
		return this.report.getException();
	}

	@Override
	public String getMessage() {
		return this.report.getTitle();
	}
}

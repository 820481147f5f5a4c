/*
 * This print stream logs each message together with the file name and line number of a stack frame
 * taken at a fixed depth of the current thread's stack.
 */
package app.core;

import java.io.OutputStream;

public class DebugPrintStream extends LoggingPrintStream {
    public DebugPrintStream(String name, OutputStream out) {
        super(name, out);
    }

    @Override
    protected void logWithCaller(String data) {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        StackTraceElement caller = traceElements[Math.min(3, traceElements.length)];
        this.logger.info("[{}]@.({}:{}): {}", this.loggerName, caller.getFileName(), caller.getLineNumber(), data);
    }
}

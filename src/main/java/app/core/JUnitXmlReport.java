/*
 * Collects test results into a JUnit-style XML document and writes it to a file. The constructor
 * builds an outer testsuite element wrapping an inner one, stamps the inner one with the start
 * time and starts a stopwatch. Each passed or failed test appends a testcase to the inner suite.
 * flush stops the stopwatch, records the suite's total time and writes the file, so results
 * reported after it are not saved.
 */
package app.core;

import com.google.common.base.Stopwatch;

import java.io.File;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JUnitXmlReport implements Listener {
    private final Document document;
    private final Element suiteElement;
    private final Stopwatch stopwatch;
    private final File reportFile;

    /**
     * Each key is XORed with a fixed value to rebuild the double divisor that turns milliseconds
     * into a time attribute.
     */
    public static volatile long xorKeyC = -4983345120324167261L;
    public static volatile long xorKeyD = -2703707805665203595L;

    public JUnitXmlReport(File reportFile) throws ParserConfigurationException {
        this.reportFile = reportFile;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        this.document = documentBuilder.newDocument();
        this.suiteElement = this.document.createElement("testsuite");
        // The outer element is also named testsuite. Only the inner one, suiteElement, receives
        // attributes and test cases.
        Element element = this.document.createElement("testsuite");
        element.appendChild(this.suiteElement);
        this.document.appendChild(element);
        // ISO_INSTANT formats the current instant in UTC with a trailing Z.
        this.suiteElement.setAttribute("timestamp", DateTimeFormatter.ISO_INSTANT.format(Instant.now()));
        this.stopwatch = Stopwatch.createStarted();
    }

    private Element createTestCase(TestRun test, String name) {
        Element element = this.document.createElement("testcase");
        element.setAttribute("name", name);
        element.setAttribute("classname", test.getTemplateName());
        // The time attribute is the elapsed milliseconds divided by a divisor rebuilt from
        // xorKeyC, written out with String.valueOf(double).
        element.setAttribute("time", String.valueOf((double)test.getElapsedMillis() / Double.longBitsToDouble(xorKeyC ^ 0xfa58da0415e6d9a3L)));
        this.suiteElement.appendChild(element);
        return element;
    }

    @Override
    public void onTestFailed(TestRun test) {
        String testName = test.getTestName();
        String message = test.getError().getMessage();
        Element failureElement;
        // A failing required test becomes a failure entry and a failing optional one becomes
        // skipped; both carry the error's message.
        if (test.isRequired()) {
            failureElement = this.document.createElement("failure");
            failureElement.setAttribute("message", message);
        } else {
            failureElement = this.document.createElement("skipped");
            failureElement.setAttribute("message", message);
        }

        Element testCaseElement = this.createTestCase(test, testName);
        testCaseElement.appendChild(failureElement);
    }

    @Override
    public void onTestPassed(TestRun test) {
        this.createTestCase(test, test.getTestName());
    }

    @Override
    public void flush() {
        // Guava's Stopwatch throws IllegalStateException when stopped twice, so a second flush
        // fails here.
        this.stopwatch.stop();
        this.suiteElement.setAttribute("time", String.valueOf((double)this.stopwatch.elapsed(TimeUnit.MILLISECONDS) / Double.longBitsToDouble(xorKeyD ^ 0x9af5c0135adfea75L)));

        try {
            this.writeReport(this.reportFile);
        } catch (TransformerException e) {
            // A write failure is rethrown as an unchecked Error, which aborts the caller.
            throw new Error("Couldn't save test report", e);
        }
    }

    public void writeReport(File file) throws TransformerException {
        // A default Transformer copies the DOM to the file without any output properties set.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource(this.document);
        StreamResult output = new StreamResult(file);
        transformer.transform(source, output);
    }
}

/*
 * Test listener that logs each failed test, as an error when the test is required and as an
 * optional warning otherwise; passing tests are ignored.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FailureLogger implements Listener
{
   private static final Logger LOGGER = LogManager.getLogger();

   @Override
   public void onTestFailed(TestRun info)
   {
      if (info.isRequired())
      {
         LOGGER.error("{} failed! {}", info.getTestName(), Util.describeError(info.getError()));
      }
      else
      {
         LOGGER.warn("(optional) {} failed. {}", info.getTestName(), Util.describeError(info.getError()));
      }
   }

   @Override
   public void onTestPassed(TestRun info)
   {
   }
}

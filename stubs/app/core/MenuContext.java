// Stand-in for the base game's game-test helper handed to each test function (host class, not rebuilt): the running test it belongs to.
package app.core;

public class MenuContext {
   private final TestRun testRun;

   public MenuContext(TestRun testRun) {
      this.testRun = testRun;
   }

   public TestRun getTestRun() {
      return this.testRun;
   }
}

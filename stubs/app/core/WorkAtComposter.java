// Stand-in for the base game's farmer work task at the composter (host class, not rebuilt): works at the job site like any profession; composts nothing.
package app.core;

public class WorkAtComposter extends TimedBehavior {
    public WorkAtComposter() {
        super();
    }
}

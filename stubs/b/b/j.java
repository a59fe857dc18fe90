// Stand-in for RxJava's Scheduler (obfuscated name b.b.j); wraps an io.reactivex.Scheduler.
package b.b;

import io.reactivex.Scheduler;

public class j {

    private final Scheduler scheduler;

    public j(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }
}

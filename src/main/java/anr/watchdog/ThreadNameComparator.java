/*
 * Orders threads so that anrThread always sorts last and all others sort by name in descending
 * order, for example "b" before "a"; the same reference compares equal.
 */
package anr.watchdog;

import java.util.Comparator;

public final class ThreadNameComparator implements Comparator<Thread> {

    public final Thread anrThread;

    public ThreadNameComparator(Thread anrThread) {
        this.anrThread = anrThread;
    }

    @Override
    public final int compare(final Thread lhs, final Thread rhs) {
        final int result;
        if(lhs == rhs) {
            result = 0;
        } else if(lhs == anrThread) {
            result = 1;
        } else if(rhs == anrThread) {
            result = -1;
        } else {
            // The arguments are swapped against natural order, which is what makes names descend.
            result = (rhs.getName().compareTo(lhs.getName()));
        }
        return result;
    }
}

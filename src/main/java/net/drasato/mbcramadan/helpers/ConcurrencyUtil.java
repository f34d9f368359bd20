package net.drasato.mbcramadan.helpers;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Shared state of the qibla compass animations: the timer thread counts an animation up before it
 * posts it, and the main thread counts it down when it ends, so the timer waits while any runs.
 */
public class ConcurrencyUtil {

    /**
     * Guards a change of the device direction between its reader and its writer.
     */
    public static final ReentrantReadWriteLock directionChangedLock = new ReentrantReadWriteLock();

    private static final AtomicInteger numAnimationsOnRun = new AtomicInteger(0);

    private ConcurrencyUtil() {
    }

    public static void setToZero() {
        numAnimationsOnRun.set(0);
    }

    public static int getNumAimationsOnRun() {
        return numAnimationsOnRun.get();
    }

    public static void incrementAnimation() {
        numAnimationsOnRun.incrementAndGet();
    }

    public static void decrementAnimation() {
        numAnimationsOnRun.decrementAndGet();
    }

    public static boolean isAnyAnimationOnRun() {
        return numAnimationsOnRun.get() > 0;
    }
}

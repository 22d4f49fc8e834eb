package imaging.render.context;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The one rendering context the photo filters share: callers acquire it around each run of a
 * filter handler and release it after reading the result, so runs from different threads take
 * turns. The filter engine in this build renders on the CPU, so no GL context is made.
 */
public class RenderContext {

    private static final RenderContext INSTANCE = new RenderContext();

    private final ReentrantLock lock = new ReentrantLock();

    public static RenderContext getInstance() {
        return INSTANCE;
    }

    public void acquire() {
        lock.lock();
    }

    public void release() {
        lock.unlock();
    }
}

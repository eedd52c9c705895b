package dk.telnovan.msbutil.common;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Unhealthy only when the latest maxDepth statuses are all negative; with maxDepth zero the empty
 * queue makes isAlive always false.
 */
public class IsAlive {

    private Queue<Boolean> queue = new ConcurrentLinkedQueue<>();
    private int maxDepth;

    public IsAlive(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    public boolean isAlive() {
        // Fewer than maxDepth stored statuses == healthy
        if (queue.size() < maxDepth) {
            return true;
        }

        // maxDepth stored statuses == healthy, unless they are all negative
        return !queue.stream().allMatch(x -> x == false);
    }

    public void addStatus(boolean healthy) {
        queue.add(healthy);
        while (queue.size() > maxDepth) {
            queue.poll();
        }
    }

}

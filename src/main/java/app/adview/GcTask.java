/*
 * Runnable that requests a garbage collection; its constructor argument is ignored.
 */
package app.adview;

public class GcTask implements Runnable {

    public GcTask(InterstitialWrapper wrapper) {
    }

    @Override
    public void run() {
        System.gc();
    }
}

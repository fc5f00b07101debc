// Stands in for the Play services Task: an already finished task, successful or failed.
package l6;

public class c_2<T> {

    private final boolean successful;

    public c_2(boolean successful) {
        this.successful = successful;
    }

    /** Whether the task succeeded. */
    public boolean n() {
        return successful;
    }

    /** The task is already done, so the listener is called right away. */
    public c_2<T> addOnCompleteListener(a_2<T> listener) {
        listener.f(this);
        return this;
    }
}

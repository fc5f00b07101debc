// Stands in for the Play services task completion listener.
package l6;

public interface a_2<T> {
    void f(c_2<T> task);
}

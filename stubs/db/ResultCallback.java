// Stands in for the Facebook SDK result callback type.
package db;

public interface ResultCallback<T> {
}

// Stands in for the Firebase Realtime Database value listener.
package db;

public interface ValueListener {

    void onValue(realtime.Snapshot snapshot);

    void onFailure(realtime.ReadError error);
}

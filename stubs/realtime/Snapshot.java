// Stands in for the Firebase Realtime Database snapshot: the value read at one path.
package realtime;

import org.json.JSONArray;
import org.json.JSONObject;

import nodes.NodeWrapper;

public class Snapshot {

    /** A {@link NodeWrapper} holding the value. */
    public final Object wrapper;

    public Snapshot(Object value) {
        wrapper = new NodeWrapper(value == JSONObject.NULL ? null : value);
    }

    /** The snapshot of a child; a missing child gives a snapshot with a null value. */
    public Snapshot child(String name) {
        Object value = ((NodeWrapper) wrapper).node.getValue();
        Object childValue = null;
        if (value instanceof JSONObject) {
            childValue = ((JSONObject) value).opt(name);
        } else if (value instanceof JSONArray) {
            try {
                childValue = ((JSONArray) value).opt(Integer.parseInt(name));
            } catch (NumberFormatException e) {
                childValue = null;
            }
        }
        return new Snapshot(childValue);
    }
}

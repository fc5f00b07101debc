// Stands in for the Firebase Realtime Database node holder: wraps one parsed JSON value.
package nodes;

public class NodeWrapper {

    public final Node node;

    public NodeWrapper(Object value) {
        node = new Node(value);
    }

    public static class Node {

        private final Object value;

        private Node(Object value) {
            this.value = value;
        }

        /** A JSONObject, JSONArray, String, Number or Boolean, or null when there is no value. */
        public Object getValue() {
            return value;
        }
    }
}

// Stands in for the Firebase Realtime Database read error.
package realtime;

public class ReadError {

    private final String message;

    public ReadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

// Stands in for a Firebase Cloud Messaging message that carries a notification title and body.
package com.google.firebase.messaging;

public class RemoteMessage {

    private final Notification notification;

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    /** The notification part of the message. */
    public Notification q() {
        return notification;
    }

    public static class Notification {

        /** Title. */
        public final String a;
        /** Body. */
        public final String b;

        private Notification(String title, String body) {
            a = title;
            b = body;
        }
    }
}

/*
 * One user's profile as strings: uid, name, picture URL, allowed flag, join date, points and
 * level. Authentication.saveUserAndNavigate copies every field except uid into the user
 * preferences.
 */
package app.offers;

import java.io.Serializable;

public class UserData implements Serializable {
    public String uid;
    public String username;
    public String profilePicture;
    public String allowed;
    public String joinDate;
    public String points;
    public String level;

    public UserData(String uid, String username, String profilePicture, String allowed, String joinDate,
                    String points, String level) {
        this.uid = uid;
        this.username = username;
        this.profilePicture = profilePicture;
        this.allowed = allowed;
        this.joinDate = joinDate;
        this.points = points;
        this.level = level;
    }
}

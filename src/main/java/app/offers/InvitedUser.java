/*
 * Serializable record for one invited user, holding avatar URL, join date, country and username as
 * public string fields, filled either field by field or through the four-argument constructor.
 */
package app.offers;

import java.io.Serializable;

public class InvitedUser implements Serializable {
    public String imageUrl;
    public String joinDate;
    public String country;
    public String username;
    public InvitedUser() {
    }

    public InvitedUser(String joinDate, String country,String imageUrl, String username) {
        this.joinDate = joinDate;
        this.country = country;
        this.imageUrl = imageUrl;
        this.username = username;
    }
}

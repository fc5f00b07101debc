/*
 * A Serializable record of one offer entry: the user's name and image, plus country, type and
 * payout, all kept as strings exactly as passed to the constructor.
 */
package app.offers;

import java.io.Serializable;

public class OfferItem implements Serializable {
    public String username;
    public String imageUrl;
    public String country;
    public String type;
    public String payout;

    public OfferItem(String username, String imageUrl, String country, String type, String payout) {
        this.username = username;
        this.imageUrl = imageUrl;
        this.country = country;
        this.type = type;
        this.payout = payout;
    }
}

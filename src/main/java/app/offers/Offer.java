/*
 * Serializable holder for an offer's string fields; the four-argument constructor leaves type
 * null.
 */
package app.offers;

import java.io.Serializable;

public class Offer implements Serializable {
    public String level;
    public String amount;
    public String type;
    public String imageUrl;
    public String username;
    public Offer(){

    }
    public Offer(String level, String amount, String imageUrl, String username){
        this.level = level;
        this.amount = amount;
        this.imageUrl = imageUrl;
        this.username = username;
    }
}

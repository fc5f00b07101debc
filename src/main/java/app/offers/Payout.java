package app.offers;

import java.io.Serializable;

public class Payout implements Serializable {
    public String uid;
    public String payoutId;
    public String username;
    public String imageUrl;
    public String amount;
    public String email;
    public String status;
    public String country;
    public String joinDate;

    // One of my own payouts, as the payouts screen lists them
    public Payout(String email, String amount, String status, String username, String imageUrl) {
        this.email = email;
        this.amount = amount;
        this.status = status;
        this.username = username;
        this.imageUrl = imageUrl;
    }

    // A pending payout of any user, as the approval screen lists them
    public Payout(String uid, String payoutId, String username, String imageUrl, String amount, String email,
                  String status, String country, String joinDate) {
        this(email, amount, status, username, imageUrl);
        this.uid = uid;
        this.payoutId = payoutId;
        this.country = country;
        this.joinDate = joinDate;
    }
}

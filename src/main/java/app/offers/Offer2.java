/*
 * One row of the offer-approval list, built by ApproveOffers.parseOffers from the server's JSON:
 * the submitter's uid and name, the offer id and type, and the picture and screenshot URLs. It is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package app.offers;

import java.io.Serializable;

public class Offer2 implements Serializable {
    public String userId;
    public String offerId;
    public String username;
    public String imageUrl;
    public String screenshotUrl;
    public String offerType;

    public Offer2(String userId, String offerId, String username, String imageUrl, String screenshotUrl,
                  String offerType) {
        this.userId = userId;
        this.offerId = offerId;
        this.username = username;
        this.imageUrl = imageUrl;
        this.screenshotUrl = screenshotUrl;
        this.offerType = offerType;
    }
}

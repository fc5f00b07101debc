package app.offers;

import java.io.Serializable;

public class Offer implements Serializable {
    public String points;
    public String country;
    public String type;
    public String imageUrl;
    public String username;
    public Offer(){

    }
    public Offer(String points, String country, String imageUrl, String username){
        this.points = points;
        this.country = country;
        this.type = type;
        this.imageUrl = imageUrl;
        this.username = username;
    }
}

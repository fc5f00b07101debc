package app.offers;

import com.lanrelix.make.money.cash.app.ConvertToItems;
import com.lanrelix.make.money.cash.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileImageCallback implements db.a_2 {
    public final String url;
    public final CircleImageView view;

    public ProfileImageCallback(ConvertToItems convertToItems, String url, CircleImageView profileImage) {
        this.url = url;
        view = profileImage;
    }

    @Override
    public void e() {

    }

    @Override
    public void d(Exception e) {
        RequestCreator creator = Picasso.get().load(url);
        creator.a(R.drawable.com_facebook_profile_picture_blank_square);
        creator.into(view,null);
    }
}

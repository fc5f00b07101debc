// Stands in for the tutorial overlay's dismiss listener.
package guide;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}

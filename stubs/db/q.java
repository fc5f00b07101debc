// Stands in for the tutorial overlay's dismiss listener.
package db;

import android.view.View;

public interface q {
    void a(View v);
}

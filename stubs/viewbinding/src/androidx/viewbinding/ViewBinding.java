// Stands in for androidx.databinding:viewbinding (served only outside Maven Central): the interface the
// generated and hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

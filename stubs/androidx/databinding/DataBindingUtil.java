// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served): only what the
// checked-in ActivityOnBoardBinding calls.
package androidx.databinding;

import androidx.annotation.Nullable;

public class DataBindingUtil {
    private DataBindingUtil() {
    }

    /** No default component is ever set in this app. */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }
}

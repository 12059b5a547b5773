// What the data binding compiler writes for the app's layouts: activity_on_board is the only one with a
// binding (databinding/ActivityOnBoardBindingImpl).
package com.branenor.inc.trackyourphone;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branenor.inc.trackyourphone.databinding.ActivityOnBoardBindingImpl;

/**
 * Maps the activity_on_board layout id and its root tag to ActivityOnBoardBindingImpl; every other
 * layout id or tag gives null or 0 here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The tag on the root view of activity_on_board; both getDataBinder and getLayoutId match
     * against it.
     */
    private static final String ON_BOARD_TAG = "layout/activity_on_board_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout this mapper does not know gives null, not an exception.
        if (layoutId != R.layout.activity_on_board) {
            return null;
        }
        Object tag = view.getTag();
        // A root with no tag cannot be matched, so this fails instead of returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Any other tag is rejected, and the message shows the tag received.
        if (!ON_BOARD_TAG.equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_on_board is invalid. Received: " + tag);
        }
        return new ActivityOnBoardBindingImpl(component, view);
    }

    /** No layout of the app binds several roots (merge). */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // The reverse of the tag check in getDataBinder: "layout/activity_on_board_0" gives
        // R.layout.activity_on_board, and any other tag, null included, gives 0.
        return ON_BOARD_TAG.equals(tag) ? R.layout.activity_on_board : 0;
    }

    /** The layouts declare no variables: BR holds only _all (0). */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}

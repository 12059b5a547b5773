// Stand-in for com.google.android.gms.maps.MapView (Google Maps SDK). The real view draws tiles with
// the renderer of the Google Play services app; this one is a plain coloured view that turns taps into
// map clicks around the camera target and shows a my-location button while my-location is on.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final View myLocationButton;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EAE0);
        map = new GoogleMap(this);
        myLocationButton = new ImageButton(context);
        ((ImageButton) myLocationButton).setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setVisibility(GONE);
        myLocationButton.setOnClickListener(v -> map.clickMyLocationButton());
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Stops the location updates the my-location layer asked for. */
    public void onDestroy() {
        map.stopLocationUpdates();
    }

    /** The callback gets the map on the main thread, after the caller returns. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    void showMyLocationButton(boolean show) {
        myLocationButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** A press released before the long-press timeout is a click, a longer one a long click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No drag or pinch moves the camera as on the SDK's view: even a drag ends as a click or
        // long click where the finger lifts, and a long click fires only on release, not while the
        // finger is held.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean longPress = event.getEventTime() - event.getDownTime()
                    >= ViewConfiguration.getLongPressTimeout();
            map.tap(event.getX(), event.getY(), longPress);
        }
        return true;
    }
}

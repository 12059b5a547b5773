/*
 * Collects static values shared across the app: remote-config key names, fallback ad unit IDs and
 * click count, activity request codes, JSON field names for route and geocoding responses, intent
 * extra keys, and notification values. It also holds mutable static route state (title, origin,
 * destination, duration, distance and address) that one screen can set and another can read
 * through the static accessors. These shared fields stay null until some code sets them.
 */
package com.branenor.inc.trackyourphone.utility;

import com.google.android.gms.maps.model.LatLng;

public class Constants {

    /**
     * AdManager.fetchRemoteConfig reads the click threshold under this key.
     */
    public static final String RC_Click_Count = "click_counter";
    public static final String RC_AD_Free_Click = "adfreeClicks";
    /**
     * AdManager.fetchRemoteConfig reads the interstitial ad unit under this key.
     */
    public static final String RC_Interst_AD = "Interstitial_ad";
    public static final String RC_Interst_splash_AD = "interstitial_splash";
    public static final String RC_Banner_Collapse_AD = "banner_collapsible";
    public static final String RC_Native_AD = "Native_ad";
    public static final String RC_Banner_AD = "banner_ad";
    public static final String RC_App_Open_AD = "app_open_ad";
    public static final String RC_Nearby_Places = "isShowNearbyPlaces";
    public static final String APP_Latest_V = "app_latest_version";



    /**
     * Keys for switching each ad format on or off.
     */
    public static final String KEY_SHOW_APP_OPEN_ADS = "showAppOpen";
    public static final String KEY_SHOW_BANNER_ADS = "showBanner";
    public static final String KEY_SHOW_INTERSTIAL_ADS= "showInterstial";
    public static final String KEY_SHOW_NATIVE_ADS = "shownative";

    //local DB
    public static Boolean NearbyPlacesCheck_db = true;

    /**
     * Not final, so these fallback ad units can be replaced at runtime.
     */
    public static String admob_interstitial_ad_db = "ca-app-pub-3940256099942544/1033173712";
    public static String admob_spalsh_interstitial_ad_db = "ca-app-pub-3940256099942544/1033173712";
    public static String admob_banner_ad_db = "ca-app-pub-3940256099942544/9214589741";
    public static String admob_banner_collapsable_ad_db = "ca-app-pub-3940256099942544/2014213617";
    public static String admob_native_ad_db = "ca-app-pub-3940256099942544/1044960115";
    public static String admob_app_open_ad_db = "ca-app-pub-3940256099942544/9257395921";
    /**
     * Fallback click count used when no remote value is available.
     */
    public static int CLICK_COUNTER_db = 1;


    /**
     * Request codes 1 to 5 are all different, so a result callback can tell which request came
     * back.
     */
    public static final int mapSearchRequestCode = 1;
    public static final int mapSearchFromRequestCode = 3;
    public static final int mapSearchToRequestCode = 2;
    public static final int permissionRequestCode = 4;
    public static final int placePickerRequestCode = 5;

    /**
     * Mutable static point shared by every screen that reads or writes it.
     */
    public static LatLng latLng;

    public static final String DISTANCE_VALUE = "text";

    /**
     * Private route state, reached only through the static accessors below.
     */
    private static String titlemark;
    private static LatLng origin;
    private static LatLng destination;

    private static String duration;
    private static String distance;

    public static final String TYPE = "airport";
    private static String address;

    /**
     * Mutable static flag, false until some code sets it.
     */
    public static boolean permissionFlag = false;

    /****************** Push Notifications *************/

    public static final String NOTIFICATION_IDS = "100";
    /**
     * Fixed notification id, so posting again with it replaces the earlier notification.
     */
    public static final int NOTIFICATION_ID = 111;
    public static final int defaultLockCode = 1234;
    /**************API KEY***************/
    public static final String API_KEY = "apiKey";

    /***********TAGS***************/

    public static final String OK_TAG = "OK";
    /**
     * Field names used to walk JSON route responses: routes, then legs and steps, then start and
     * end locations with lat and lng.
     */
    public static final String ROUTES = "routes";
    public static final String OVERVIEW_POLYLINE = "overview_polyline";
    public static final String POLYLINE_POINTS = "points";
    public static final String LEGS = "legs";
    public static final String DISTANCE = "distance";
    public static final String STEPS = "steps";
    public static final String END_LOCATION = "end_location";
    public static final String START_LOCATION = "start_location";
    public static final String LAT_TAG = "lat";
    public static final String LNG_TAG = "lng";
    /**
     * Field names for checking a response's status and reading geocoding results.
     */
    public static final String STATUS_TAG = "status";
    public static final String RESULTS_TAG = "results";
    public static final String FORMATTED_ADDRESS_TAG = "formatted_address";
    public static final String GEOMETRY_TAG = "geometry";
    public static final String LOCATION_TAG = "location";
    public static final String GEO_CODE_WAY_POINTS = "geocoded_waypoints";

    /**
     * Intent extra keys for passing source and destination coordinates between screens.
     */
    public static final String SOURCE_LATITUDE = "sourceLatitude";
    public static final String SOURCE_LONGITUDE = "sourceLongitude";
    public static final String DESTINATION_LATITUDE = "destinationLatitude";
    public static final String DESTINATION_LONGITUDE = "destinationLongitude";




    /**
     * Every member is static, so an instance holds no state of its own.
     */
    public  Constants() {
    }

    /**
     * Each getter returns null until the matching setter has run.
     */
    public static String getTitlemark() {
        return titlemark;
    }

    public static void setTitlemark(String titlemark) {
        Constants.titlemark = titlemark;
    }

    public static LatLng getOrigin() {
        return origin;
    }

    public static void setOrigin(LatLng origin) {
        Constants.origin = origin;
    }

    public static void setDuration(String duration) {
        Constants.duration = duration;
    }

    public static String getDuration() {
        return duration;
    }

    public static void setDistance(String distance) {
        Constants.distance = distance;
    }

    public static String getDistance() {
        return distance;
    }

    public static LatLng getDestination() {
        return destination;
    }

    public static void setDestination(LatLng destination) {
        Constants.destination = destination;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String add) {
        Constants.address = add;
    }

}

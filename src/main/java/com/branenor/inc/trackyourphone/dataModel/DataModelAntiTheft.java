/*
 * Read-only once built: only the constructors set fields and only getters follow, so changing a
 * row means building a new instance.
 */
package com.branenor.inc.trackyourphone.dataModel;

/**
 * One row of the anti-theft table: the lock message, contact phone, device serial, lock code and
 * whether the app lock is on (1) or off (0).
 */
public class DataModelAntiTheft {
    /**
     * The row id; 0 for an instance made with the empty constructor.
     */
    private int id;
    private String sms;
    private String phone_num;
    private String imei;
    private String security_code;
    /**
     * An int rather than a boolean: 1 means on and 0 means off.
     */
    private int enable_applock;

    /**
     * Leaves every string null and both ints 0.
     */
    public DataModelAntiTheft() {
    }

    public DataModelAntiTheft(int id, String sms, String phone_num, String imei, String security_code, int enable_applock) {
        this.id = id;
        this.sms = sms;
        this.phone_num = phone_num;
        this.imei = imei;
        this.security_code = security_code;
        this.enable_applock = enable_applock;
    }

    public int getId() {
        return id;
    }

    public String getSms() {
        return sms;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public String getImei() {
        return imei;
    }

    public String getSecurity_code() {
        return security_code;
    }

    public int getEnable_applock() {
        return enable_applock;
    }
}

package me.melrino.versionslog;

/**
 * One row of the change log: a version header or one fix/new entry, told apart by its type.
 * Utils.getVersionList fills the per-version fields (name, fixBug, newFunction) instead.
 */
public class VersionModel {
    public static final int TYPE_NAME_TIME = 0;
    public static final int TYPE_FEATURE_FIX_TEXT = 1;
    public static final int TYPE_FEATURE_NEW_TEXT = 2;
    public static final int TYPE_FEATURE_NEW_PIC = 3;
    public static final int TYPE_FEATURE_FIX_PIC = 4;

    private int type;
    private String versionName;
    private String versionTime;
    private String featureLog;
    private int picId;
    private String fixBug;
    private String newFunction;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public void setVersionTime(String versionTime) {
        this.versionTime = versionTime;
    }

    public String getFeatureLog() {
        return featureLog;
    }

    public void setFeatureLog(String featureLog) {
        this.featureLog = featureLog;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getFixBug() {
        return fixBug;
    }

    public void setFixBug(String fixBug) {
        this.fixBug = fixBug;
    }

    public String getNewFunction() {
        return newFunction;
    }

    public void setNewFunction(String newFunction) {
        this.newFunction = newFunction;
    }
}

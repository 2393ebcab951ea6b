package com.appnext.base.data.model;

/**
 * One operation's config, as ConfigStore parses it. The raw JSON is kept so the scheduler can
 * hand the same config back to OperationService.
 */
public class OperationContext {

    private String mKey;
    private String mCycleType;
    private String mRunMode;
    private boolean mRecurring;
    // seconds between two runs of a recurring interval operation
    private long mInterval;
    private String mConfigData;

    public OperationContext(String key, String cycleType, String runMode, boolean recurring, long interval, String configData) {
        mKey = key;
        mCycleType = cycleType;
        mRunMode = runMode;
        mRecurring = recurring;
        mInterval = interval;
        mConfigData = configData;
    }

    public String getKey() {
        return mKey;
    }

    public String getCycleType() {
        return mCycleType;
    }

    public String getRunMode() {
        return mRunMode;
    }

    public boolean isRecurring() {
        return mRecurring;
    }

    public long getInterval() {
        return mInterval;
    }

    public String getConfigData() {
        return mConfigData;
    }
}

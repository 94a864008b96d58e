// Stand-in for the Aliyun face SDK's RecordBase (not served): the common fields of a log record.
package com.aliyun.aliyunface.log;

public class RecordBase {
    protected String magic;
    protected String logTime;
    protected String clientId;
    protected String clientVersion;
    protected String logVersion;
    protected String actionId;
    protected String bizType;
    protected String logType;
    protected String appId;

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setLogVersion(String logVersion) {
        this.logVersion = logVersion;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

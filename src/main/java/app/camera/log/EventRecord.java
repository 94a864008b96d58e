/*
 * Builds a log record whose fixed header fields and creation timestamp are all set in the
 * constructor, so callers only add event-specific fields.
 */
package app.camera.log;

import com.aliyun.aliyunface.log.RecordBase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventRecord extends RecordBase {
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");


    public EventRecord() {
        this.setMagic("D-VM");
        // The timestamp is taken once, at construction, with millisecond precision from the
        // per-instance formatter.
        this.setLogTime(dateFormat.format(new Date()));
        this.setClientId("YOUR_CLIENT_ID");
        this.setClientVersion("1.0.1");
        this.setLogVersion("2");
        this.setActionId("event");
        this.setBizType("u");
        this.setLogType("c");
        this.setAppId("YOUR_APP_ID");
    }

}

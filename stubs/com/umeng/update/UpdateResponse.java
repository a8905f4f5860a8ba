// Stand-in for the update service's client (com.umeng.update), which no registry serves: see README.
package com.umeng.update;

/** A published release: what an update check finds. */
public class UpdateResponse {

    public final int versionCode;
    public final String version;
    public final String updateLog;

    public UpdateResponse(int versionCode, String version, String updateLog) {
        this.versionCode = versionCode;
        this.version = version;
        this.updateLog = updateLog;
    }
}

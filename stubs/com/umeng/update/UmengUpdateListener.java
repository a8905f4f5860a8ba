// Stand-in for the update service's client (com.umeng.update), which no registry serves: see README.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}

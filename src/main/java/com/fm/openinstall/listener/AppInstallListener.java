package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * Told the install data: the channel and data the app was installed with, or an error and no data.
 */
public interface AppInstallListener {
    void onInstallFinish(AppData appData, Error error);
}

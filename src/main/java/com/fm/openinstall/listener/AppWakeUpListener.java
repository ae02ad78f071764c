package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

/**
 * Told the outcome of a wake-up link: the link's data, or an error and no data.
 */
public interface AppWakeUpListener {
    void onWakeUpFinish(AppData appData, Error error);
}

/*
 * Converts any incoming broadcast, whatever its action or extras, into a single event-bus event
 * asking a subscriber to start the message center service.
 */
package com.garlerel.yuexunoalibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

public class StartCenterServiceReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundleService = new Bundle();
        bundleService.putString("key_event", "event_start_message_center_service");
        MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundleService));
    }
}

/*
 * Turns screen broadcasts into event-bus events whose Bundle key_event is always
 * "event_screen_on". Status is 0 when the screen goes off and 1 when the user unlocks. Subscribers
 * tell the two cases apart only by the "status" int.
 */
package com.garlerel.h5frame.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

public class ScreenStatusReceiver extends BroadcastReceiver{
    String SCREEN_ON = "android.intent.action.SCREEN_ON";
    String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
    String USER_PRESENT = "android.intent.action.USER_PRESENT";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Screen turning on posts nothing. Status 1 is sent only on USER_PRESENT, which arrives
        // after unlock.
        if(SCREEN_ON.equals(intent.getAction())){

        }else if(SCREEN_OFF.equals(intent.getAction())) {
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_screen_on");
            bundle.putInt("status",0);
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }else if(USER_PRESENT.equals(intent.getAction())) {
            Bundle bundle = new Bundle();
            bundle.putString("key_event", "event_screen_on");
            bundle.putInt("status",1);
            MyEventBusUtil.post(new MyEventBusUtil.MyEvent(bundle));
        }
    }
}

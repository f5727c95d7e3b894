/*
 * Gives every activity subclass shared lifecycle wiring. On creation it adds itself to ActManager
 * and registers with the event bus, and on destruction it undoes both and tells an optional
 * LifeCycleChangeListener.
 */
package com.garlerel.baseframe.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garlerel.baseframe.eventbusutil.MyEventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAct extends AppCompatActivity {

      /**
       * Optional listener; this class only ever calls its onDestory, never onStart or onStop.
       */
      LifeCycleChangeListener lifeCycleChangeListener;

    @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ActManager.getInstance().pushActivity(this);
            MyEventBusUtil.register(this);
      }

      @Override
      protected void onResume() {
            super.onResume();
      }

      @Override
      protected void onPause() {
            super.onPause();
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
            // Pairs with the push in onCreate, so ActManager's list holds only activities that
            // have not been destroyed.
            ActManager.getInstance().removeActivity(this);
            MyEventBusUtil.unRegister(this);
            if (lifeCycleChangeListener != null) {
                  lifeCycleChangeListener.onDestory();
            }
      }

      public void setLifeCycleChangeListener(LifeCycleChangeListener lifeCycleChangeListener) {
            this.lifeCycleChangeListener = lifeCycleChangeListener;
      }

      @Subscribe(threadMode = ThreadMode.MAIN)
      public void onEvent(MyEventBusUtil.MyEvent myEvent) {
      }

}

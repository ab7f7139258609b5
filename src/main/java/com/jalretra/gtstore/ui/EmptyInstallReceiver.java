package com.jalretra.gtstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class EmptyInstallReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Install broadcasts need no handling here
  }
}

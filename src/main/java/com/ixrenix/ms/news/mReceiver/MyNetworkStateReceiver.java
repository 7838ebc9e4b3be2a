/*
 * Keeps the notification service running only while the device has a connection: each broadcast
 * starts the service if the network is available and stops it otherwise.
 */
package com.ixrenix.ms.news.mReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrenix.ms.news.util.MyDialog;

public class MyNetworkStateReceiver extends BroadcastReceiver {
    private Context context;
    @Override
    public void onReceive(Context ct, Intent intent) {
        try{
            // Stored here so isNetworkAvailable can use it; it always holds the context of the
            // latest broadcast.
            context=ct;
            if(isNetworkAvailable())
                context.startService(new Intent(context,MyNotificationService.class));
            else
                context.stopService(new Intent(context,MyNotificationService.class));
        }
        catch (Exception e){e.printStackTrace();}
    }
    public boolean isNetworkAvailable() {
        return MyDialog.isNetworkAvailable(context);
    }
}

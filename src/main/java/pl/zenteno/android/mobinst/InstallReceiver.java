/*
 * Forwards install broadcasts. onReceive copies the incoming action, data and extras into an
 * Intent for InstallService and queues it. It then hands the same broadcast to the app's other
 * receivers for it. Only the receiver the package manager lists first does this forwarding: it
 * creates each other matching receiver of this package by reflection and calls its onReceive
 * directly.
 */
package pl.zenteno.android.mobinst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import unnamed.DebugLog;

public class InstallReceiver extends BroadcastReceiver {

    /**
     * Changes the passed intent: every forwarded receiver gets the same object, with its component
     * reset to that receiver's class.
     */
    private void informOtherReceivers(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infoList = pm.queryBroadcastReceivers(intent, 0);
        // Forwarding happens only when this class heads the list, so the broadcast is forwarded
        // once; an empty list, or another receiver listed first, means nothing is done.
        if (infoList.size() > 0 && infoList.get(0).activityInfo.name.equals(this.getClass().getName())) {
            // this is the first receiver !
            for (ResolveInfo ri : infoList) {
                // skip receivers which are disabled, not exported or from another package
                if (!ri.activityInfo.enabled
                        || !ri.activityInfo.exported
                        || !ri.activityInfo.packageName.equals(context.getPackageName())) {
                    continue;
                }
                String name = ri.activityInfo.name;
                DebugLog.info("InstallReceiver", "informOtherReceivers name=" + name);
                if (!ri.activityInfo.name.equals(this.getClass().getName())) {
                    // open this receiver, and give it intent
                    try {
                        Class<?> clazz = Class.forName(name);
                        // This needs a public no-argument constructor. Any failure here or inside
                        // onReceive is caught below, so one bad receiver does not stop the rest of
                        // the loop.
                        BroadcastReceiver receiver = (BroadcastReceiver) clazz.newInstance();
                        intent.setClassName(context, name);
                        receiver.onReceive(context, intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.info("InstallReceiver", "onReceive");
        Intent serviceIntent = new Intent(context, InstallService.class);
        serviceIntent.setAction(intent.getAction());
        serviceIntent.setData(intent.getData());
        serviceIntent.putExtras(intent);
        InstallService.enqueue(context, serviceIntent);
        this.informOtherReceivers(context, intent);
    }
}

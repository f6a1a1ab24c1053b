/*
 * Builds the entry points into the embedded React app. It offers two fragment factories, two
 * deep-link intents and a starter for the background ticket check service. The fragment factories
 * pack the stage, the variant and screen-specific values into launch options for the "Abo"
 * component. The stage and variant fixed at construction go into every bundle, every intent and
 * the service start, so all of them address the same environment.
 */
package com.welletix.abomodule;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AboInterface {


    /**
     * Stays NN when the single-argument constructor is used, so getStage() then yields that
     * constant's empty stage string.
     */
    private AboStage stage = AboStage.NN;
    private AboVariant aboVariant;

    public AboInterface(AboStage stage, AboVariant aboVariant) {
        this.stage = stage;
        this.aboVariant = aboVariant;
    }

    public AboInterface(AboVariant aboVariant) {
        this.aboVariant = aboVariant;
    }

    public AboReactFragment getAboSearchFragment(String aboNo, String lastname) {
        Bundle launchOptions = new Bundle();
        launchOptions.putString("STAGE", stage.getStage());
        launchOptions.putString("VARIANT", aboVariant.getVariant());
        launchOptions.putString("ABONUMMER", aboNo);
        launchOptions.putString("NACHNAME", lastname);

        // The time is formatted in the device's default time zone on a 24-hour clock; the German
        // locale affects only the formatting symbols.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.GERMANY).format(new Date());

        launchOptions.putString("TS", timestamp);

        return new AboReactFragment.Builder().setComponentName("Abo").setLaunchOptions(launchOptions).build();
    }

    public AboReactFragment getAboTicketFragment(String token) {
        Bundle launchOptions = new Bundle();
        launchOptions.putString("STAGE", stage.getStage());
        launchOptions.putString("VARIANT", aboVariant.getVariant());
        launchOptions.putString("TOKEN", token);
        return new AboReactFragment.Builder().setComponentName("Abo").setLaunchOptions(launchOptions).build();
    }

    public Intent getGoToHomeScreenIntent(String scheme) {
        return new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("aboapp://" + aboVariant.getActivityHost() + "/"))
                .putExtra("STAGE", stage.getStage())
                .putExtra("VARIANT", aboVariant.getVariant())
                .setPackage(scheme);

    }

    public Intent getGoToViewIntent(String viewName, String scheme) {
        return new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("aboapp://" + aboVariant.getActivityHost() + "/" + viewName))
                .putExtra("STAGE", stage.getStage())
                .putExtra("VARIANT", aboVariant.getVariant())
                .setPackage(scheme);
    }

    /**
     * Starts TicketCheckService with only the STAGE extra, which becomes the headless task's data.
     * An exception from the lookup or the start ends the method with no result reported to the
     * caller.
     */
    public void startTicketCheck(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // the ticket check is only started while a process is in the foreground
            boolean foreground = false;
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Lower importance values rank higher, so this matches foreground processes and
                // anything above them; the first match ends the scan.
                if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                    break;
                }
            }
            if (!foreground) {
                return;
            }
            Intent intent = new Intent(context, TicketCheckService.class);
            intent.putExtra("STAGE", stage.getStage());
            context.startService(intent);
        } catch (Exception e) {
        }
    }

}

/*
 * Shows a pushed title and message in a dialog over the lock screen, turning the screen on and
 * reading both texts from the "title" and "msg" extras of the launching intent. Close just
 * finishes the activity; Play starts CustomUnityPlayerActivity through a pending intent and then
 * finishes.
 */
package com.NorriRen.Admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import com.ralmefen.mingplay.resources.R;

public class showMsg extends Activity {
    public PowerManager.WakeLock wl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Show over the lock screen and turn the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        //=================================================================================
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null without them and
        // this line would then throw; a missing key only yields a null title or message.
        String msgtitle = bundle.getString("title");
        String msgbody = bundle.getString("msg");

        //=================================================================================
        //***************   开始创建对话框并显示   ***************
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showMsg.this.finish();
            }
        });
        builder.setNegativeButton("Play", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //开始APP并关闭对话框
                Intent in = new Intent(getApplicationContext(), CustomUnityPlayerActivity.class);
                // NEW_TASK is needed because the launch comes from the application context rather
                // than from this activity.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, in, 0);
                try {
                    // If the pending intent was cancelled, nothing is launched and the activity
                    // still finishes below.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                }
                showMsg.this.finish();
            }
        });

        builder.setTitle(msgtitle);
        builder.setMessage(msgbody);
        builder.setIcon(R.drawable.app_icon);
        builder.show();
        //***************   对话框结束---已经显示   ***************
    }

}

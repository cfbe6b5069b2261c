/*
 * Schedules an alarm that fires a broadcast with a fixed action string, choosing the AlarmManager
 * call by SDK level. It also cancels a service PendingIntent built from a caller-given class and
 * action. initAlarmHeartUtils uses the context stored by the constructor, while stopPollingService
 * is static and takes its own.
 */
package com.sp.analytics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class AlarmHeartUtils {
    /**
     * 请求code
     */
    private final int REQUEST_CODE = 40192837;

    /**
     * 心跳动作
     */
    private final String ALARM_ACTION_CODE = "10293847";

    /**
     * 间隔时长
     * 5分钟
     */
    private final long TIME_INTERVAL = 1000 * 60 * 5;

    /**
     * 上下文
     */
    private Context mContext;

    public AlarmHeartUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 设置心跳闹钟
     */
    public void initAlarmHeartUtils() {
        Intent intent = new Intent(ALARM_ACTION_CODE);//1.设置广播Action
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with this request code and action
        // before creating the new one.
        PendingIntent pending = PendingIntent.getBroadcast(mContext.getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);//2.创建PendingIntent
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);//3.取得AlarmManager对象
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.低版本设置定时循环广播
            // Below KitKat the alarm repeats every TIME_INTERVAL, five minutes, starting now on
            // wall-clock time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), TIME_INTERVAL, pending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//4.高版本设置一次性精确广播
            // From KitKat on, only one exact alarm at the current elapsed time is set, so it fires
            // once right away and TIME_INTERVAL is not used.
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pending);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, the same one-shot alarm may also fire while the device is idle in Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pending);
        }
    }

    /**
     * 停止轮询服务
     */
    public static void stopPollingService(Context context, Class<?> serviceClass, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Matches alarms whose PendingIntent has the same component, action and request code 0.
        manager.cancel(pendingIntent);
    }

    public void startPollingService() {
    }

}

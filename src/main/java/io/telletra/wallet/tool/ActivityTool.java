/*
 * Keeps a static list of open pages, filled by addActivity and emptied only by removeActivity. It
 * also offers helpers that start a page from a Context, optionally with a Bundle, and either close
 * the caller or close everything registered. The closing helpers only call finish; pages leave the
 * list when removeActivity is called for them.
 */
package io.telletra.wallet.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转和关闭。BaseActivity 把每个打开的页面登记在这里，finishAll 和 killOthers 靠它找到页面。
 */
public class ActivityTool {

    /**
     * Holds strong references, so a page never passed to removeActivity stays listed. A page added
     * twice is listed twice, and removeActivity drops only one entry.
     */
    private static final List<Activity> activityStack = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Leaves the list untouched, so the page stays registered until removeActivity is called for
     * it.
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Closes every registered page except the given one.
     */
    public static void killOthersActivity(Activity activity) {
        // The loop runs over a copy, so the list may change while pages close. Passing an
        // unregistered page closes every registered page.
        for (Activity other : new ArrayList<>(activityStack)) {
            if (other != activity) {
                other.finish();
            }
        }
    }

    public static void skipActivity(Context context, Class<?> goal) {
        skipActivity(context, goal, null);
    }

    /**
     * The bundle's entries arrive as the target's Intent extras.
     */
    public static void skipActivity(Context context, Class<?> goal, Bundle bundle) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void skipActivityAndFinish(Activity activity, Class<?> goal) {
        skipActivityAndFinish(activity, goal, null);
    }

    public static void skipActivityAndFinish(Activity activity, Class<?> goal, Bundle bundle) {
        skipActivity(activity, goal, bundle);
        activity.finish();
    }

    /**
     * Opens goal and closes every registered page. The context may be the application's (the
     * login-expired prompt), so the page starts in a new task when needed.
     */
    public static void skipActivityAndFinishAll(Context context, Class<?> goal) {
        Intent intent = new Intent(context, goal);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // startActivity returns before the new page is created, so the new page is not in this
        // copy and is not closed.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }

    public static void skipActivityForResult(Activity activity, Class<?> goal, int requestCode) {
        skipActivityForResult(activity, goal, null, requestCode);
    }

    public static void skipActivityForResult(Activity activity, Class<?> goal, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, goal);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result arrives in the activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}

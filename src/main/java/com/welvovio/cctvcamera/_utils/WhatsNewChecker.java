/*
 * Completion handler for a What's New query. It records when the check ran and merges the returned
 * documents into the pending notifications that showWhatsNew later shows. activity must be set
 * before the task completes.
 */
package com.welvovio.cctvcamera._utils;

import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welvovio.cctvcamera._activity.MainActivity;

import org.json.JSONArray;

import java.util.List;

import com.google.android.gms.tasks.Task;

/** Stores the What's New documents a query returned as pending notifications and shows the icon. */
public final class WhatsNewChecker {
    public MainActivity activity;

    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            // A failed query leaves preferences untouched, including notification_date.
            return;
        }
        SharedPreferences prefs = activity.prefsHelper.prefs;
        List<DocumentSnapshot> documents = ((QuerySnapshot) task.getResult()).getDocuments();
        SharedPreferences.Editor editor = prefs.edit().putLong("notification_date", System.currentTimeMillis());
        if (documents.isEmpty()) {
            // An empty result still saves notification_date.
            editor.apply();
            return;
        }
        List<String> pending = AppUtils.getPendingNotifications(activity);
        int lastId = prefs.getInt("notification_did", 0);
        for (int i = 0; i < documents.size(); i++) {
            DocumentSnapshot document = documents.get(i);
            // Inserting at i keeps the returned order and places new entries ahead of the older
            // pending ones: [old] plus documents A and B gives [A, B, old].
            pending.add(i, document.get("title") + "\n" + document.get("text"));
            // notification_did keeps the highest id seen, and every document needs a numeric id or
            // this line throws.
            lastId = Math.max(lastId, ((Number) document.get("id")).intValue());
        }
        editor.putString("notifications", new JSONArray(pending).toString()).putInt("notification_did", lastId)
                .putBoolean("newNotification", true).putBoolean("delete_Notification", false).apply();
        activity.binding.notification.setVisibility(View.VISIBLE);
        activity.updateNotificationIcon();
    }
}

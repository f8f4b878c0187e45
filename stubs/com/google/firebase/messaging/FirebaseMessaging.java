// Stand-in for Firebase Messaging: topic subscriptions are recorded and succeed.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Any topic name is accepted here, unlike Firebase, which rejects names outside its allowed
     * pattern.
     */
    public Task subscribeToTopic(String topic) {
        topics.add(topic);
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(null);
        return source.task;
    }
}

// Stand-in for Firebase Messaging: topic subscriptions are recorded and succeed.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

import p7.j;
import p7.q_2;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public q_2 subscribeToTopic(String topic) {
        topics.add(topic);
        j source = new j();
        source.setResult(null);
        return source.a;
    }
}

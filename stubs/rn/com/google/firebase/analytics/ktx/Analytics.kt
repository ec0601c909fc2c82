/*
 * Stand-in for com.google.firebase:firebase-analytics-ktx (not served; firebase-analytics 21.3.0,
 * the served one, still keeps its Kotlin extensions there). Called members only.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

/** The analytics instance of the default Firebase app. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)

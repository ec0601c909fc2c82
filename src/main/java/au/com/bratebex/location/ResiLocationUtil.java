/*
 * Delivers device locations as an RxJava Observable, with a coarse-location permission check
 * before each attempt and a retry or cancel signal that callers can send. getLocation emits one
 * CONTINUE state right away, then every state later pushed by retry() or cancel() through the
 * shared PublishSubject. Each state fails the stream if it is CANCELLED, is dropped if permission
 * is denied, and otherwise starts a fresh location attempt on the io scheduler, with a timeout. A
 * failed attempt launches LocationShadowActivity with an action naming the failure and then ends
 * quietly, so the outer stream stays open for the next retry(). The location source is picked on
 * each attempt, and LOW accuracy can fall back to the last known location.
 */
package au.com.bratebex.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import au.com.bratebex.utils.LogUtils;
import au.com.bratebex.utils.MapUtils;
import au.com.bratebex.utils.RxJava;
import au.com.bratebex.utils.sharedpreferences.DefaultPreferences;

import com.google.android.gms.common.api.Status;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

/**
 * {@link LocationUtil} implementation.
 */
public class ResiLocationUtil implements LocationUtil {
    private static final String TAG = "ResiLocationUtil";
    private final Context context;
    private final LocationManager locationManager;
    private final RxPermissions permissions;
    /**
     * Shared by every stream returned from getLocation, so one retry() or cancel() reaches all
     * streams subscribed at that moment. States pushed while no stream is subscribed are lost, and
     * nothing here ever completes the subject, so a stream ends only by error or unsubscription.
     */
    private final PublishSubject<State> stateSubject;

    public ResiLocationUtil(Context context, LocationManager locationManager, RxPermissions permissions) {
        this.context = context;
        this.locationManager = locationManager;
        this.permissions = permissions;
        stateSubject = PublishSubject.create();
    }

    @Override
    public Observable<Location> observeLocation() {
        // Uses LOW accuracy with the 30-second default, so an attempt that fails can still return
        // the last known location.
        return getLocation(LocationUtil.Accuracy.LOW);
    }

    public Observable<Location> getLocation(final Accuracy accuracy) {
        // The 30 is a timeout in seconds per attempt. It is not an overall limit, because each
        // retry() gets its own 30 seconds.
        return getLocation(accuracy, 30);
    }

    /**
     * The just(CONTINUE) gives an immediate first attempt, and each retry() adds one more. Results
     * are delivered on an io thread because of the final observeOn, so UI callers must switch
     * threads themselves.
     */
    public Observable<Location> getLocation(final Accuracy accuracy, int timeout) {
        // We do permission check everytime before issue a location request.
        return Observable.just(State.CONTINUE)
                .concatWith(stateSubject)
                .compose(checkNotCancelled())
                .compose(ensurePermission())
                .compose(locationTransformer(accuracy, timeout))
                .observeOn(Schedulers.io());
    }

    /**
     * Turns a CANCELLED state into a LocationServiceException. The error travels down the outer
     * chain and ends the stream, because the per-attempt onErrorReturn inside locationTransformer
     * only covers the inner attempt.
     */
    private Observable.Transformer<State, State> checkNotCancelled() {
        return new Observable.Transformer<State, State>() {
            @Override
            public Observable<State> call(Observable<State> stateObservable) {
                return stateObservable
                        .map(new Func1<State, State>() {
                            @Override
                            public State call(State state) {
                                if (state == State.CANCELLED) {
                                    throw new LocationServiceException("");
                                } else {
                                    return state;
                                }
                            }
                        });
            }
        };
    }

    private Observable.Transformer<State, Boolean> ensurePermission() {
        return new Observable.Transformer<State, Boolean>() {
            @Override
            public Observable<Boolean> call(Observable<State> stateObservable) {
                // The RxPermissions ensure transformer requests the permission once for each
                // incoming state and emits whether it was granted, so every retry asks again.
                return stateObservable.compose(permissions.ensure("android.permission.ACCESS_COARSE_LOCATION"))
                        .map(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean permissionGranted) {
                                if (permissionGranted) {
                                    // A grant clears the stored always-denied flag.
                                    DefaultPreferences.setLocationPermissionAlwaysDenied(false);
                                } else {
                                    // A denial shows the shadow activity. The false value is then
                                    // filtered out below, so no location attempt starts until a
                                    // later retry() passes the check.
                                    Intent intent = createShadowIntent(context, "ACTION_LOCATION_PERMISSION_DENIED");
                                    context.startActivity(intent);
                                }

                                return permissionGranted;
                            }
                        })
                        .filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean permissionGranted) {
                                return permissionGranted;
                            }
                        });
            }
        };
    }

    private Observable.Transformer<Object, Location> locationTransformer(final Accuracy accuracy, final int timeoutSeconds) {
        return new Observable.Transformer<Object, Location>() {
            @Override
            public Observable<Location> call(Observable<Object> objectObservable) {
                // The incoming value is the granted Boolean and is ignored. flatMap merges
                // attempts, so a retry() sent while an attempt is still running starts a second
                // attempt in parallel, and locations from both reach the subscriber.
                return objectObservable
                        .flatMap(new Func1<Object, Observable<Location>>() {
                            @Override
                            public Observable<Location> call(Object permissionGranted) {
                                // A LocationSource is chosen on each attempt, so a retry made
                                // after Play services become available uses GMSLocationSource.
                                // Deferred, so the location source is built and queried on the
                                // io thread, where getLastLocation may block.
                                return Observable.defer(new Func0<Observable<Location>>() {
                                    @Override
                                    public Observable<Location> call() {
                                        return createLocationObservable(accuracy);
                                    }
                                })
                                        .subscribeOn(Schedulers.io())
                                        .timeout(timeoutSeconds, TimeUnit.SECONDS)
                                        .onErrorReturn(new Func1<Throwable, Location>() {
                                            // Covers every error of one attempt, including the
                                            // TimeoutException from the timeout above. For
                                            // example, with the 30-second default and no update
                                            // within 30 s, the else branch runs and launches
                                            // ACTION_OTHER_EXCEPTIONS.
                                            @Override
                                            public Location call(Throwable throwable) {
                                                if (throwable instanceof LocationServiceDisabledException) {
                                                    LogUtils.logVerbose(TAG, "LocationServiceDisabledException");

                                                    Intent intent = createShadowIntent(context, "ACTION_LOCATION_SERVICE_DISABLED");
                                                    // The Accuracy enum travels as a Serializable extra.
                                                    intent.putExtra("EXTRA_ACCURACY", accuracy);

                                                    context.startActivity(intent);
                                                } else if (throwable instanceof LocationResolutionRequiredException) {
                                                    LogUtils.logVerbose(TAG, "LocationResolutionRequiredException");
                                                    Status status = ((LocationResolutionRequiredException) throwable).getStatus();

                                                    Intent intent = createShadowIntent(context, "ACTION_LOCATION_RESOLUTION_REQUIRED");
                                                    // The Play services Status travels as a Parcelable
                                                    // extra for the shadow activity to use.
                                                    intent.putExtra("EXTRA_STATUS", status);

                                                    context.startActivity(intent);
                                                } else {
                                                    LogUtils.logVerbose(TAG, "Exception", throwable);

                                                    Intent intent = createShadowIntent(context, "ACTION_OTHER_EXCEPTIONS");
                                                    context.startActivity(intent);
                                                }

                                                // Ends this attempt with a null item, so the error
                                                // never reaches the outer stream. The null then goes
                                                // through RxJava.NOT_NULL_FILTER below.
                                                return null;
                                            }
                                        })
                                        .filter(RxJava.NOT_NULL_FILTER);
                            }
                        });
            }
        };
    }

    /**
     * Makes every currently subscribed stream run the cancel check, the permission check and a new
     * location attempt.
     */
    void retry() {
        LogUtils.logVerbose(TAG, "onLocationRetry--");
        stateSubject.onNext(State.CONTINUE);
    }

    void cancel() {
        // Makes every currently subscribed stream fail with LocationServiceException, which ends
        // it.
        stateSubject.onNext(State.CANCELLED);
    }

    /**
     * Runs inside defer on an io thread, once per attempt. A new source is built each time, so a
     * source is never shared between attempts.
     */
    private Observable<Location> createLocationObservable(final Accuracy accuracy) {
        LocationSource locationSource;
        // if play services are not available, we'll need to use the Android location source
        if (MapUtils.isGooglePlayServicesAvailable(context)) {
            locationSource = new GMSLocationSource(context, locationManager);
        } else {
            locationSource = new AndroidLocationSource(locationManager);
        }

        // The attempt starts only when the returned observable is subscribed, which happens under
        // the timeout in locationTransformer.
        Observable<Location> observable = Observable.create(new LocationObservable(locationSource, accuracy));
        // Only LOW accuracy gets a fallback, so errors from other accuracies always reach the
        // shadow-activity handler.
        if (accuracy == Accuracy.LOW) {
            // Read once when the attempt is built, not when an error happens. A null result means
            // no fallback is added.
            final Location lastLocation = locationSource.getLastLocation();
            if (lastLocation != null) {
                // Replaces any error from the source with the cached location and then completes.
                // The timeout is applied later in the chain, so a timeout still reaches the
                // shadow-activity handler.
                observable = observable.onErrorReturn(new Func1<Throwable, Location>() {
                    @Override
                    public Location call(Throwable throwable) {
                        LogUtils.logVerbose(TAG, "return last known location");
                        return lastLocation;
                    }
                });
            }
        }

        return observable;
    }

    /**
     * Bridges the listener callbacks of a LocationSource into one subscription. It may emit many
     * locations and never completes on its own.
     */
    class LocationObservable implements Observable.OnSubscribe<Location> {
        private final LocationSource source;
        private final Accuracy accuracy;

        public LocationObservable(LocationSource source, Accuracy accuracy) {
            this.source = source;
            this.accuracy = accuracy;
        }

        @Override
        public void call(final Subscriber<? super Location> subscriber) {
            try {
                LogUtils.logVerbose(TAG, "activate location source");
                // Each location update is passed straight to the subscriber, with no filtering or
                // deduplication.
                source.requestUpdates(accuracy, new LocationSource.OnLocationUpdateListener() {

                    @Override
                    public void onLocationUpdate(Location location) {
                        LogUtils.logVerbose(TAG, "LocationUpdateListener onLocationUpdated: " + location);
                        subscriber.onNext(location);
                    }

                    @Override
                    public void onLocationUnavailable() {
                        LogUtils.logVerbose(TAG, "LocationUpdateListener onError");
                        // The source reports that a location is unavailable. This ends the attempt
                        // with an error, which the LOW-accuracy fallback or the shadow-activity
                        // handler then deals with.
                        subscriber.onError(new RuntimeException("Error activate location source."));
                    }
                });
            } catch (Throwable ex) {
                // An exception thrown while requesting updates becomes an onError instead of
                // escaping call().
                subscriber.onError(ex);
            }

            // Stop the location source once the subscriber unsubscribes.
            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    // The cleanup is registered after requestUpdates. If an error above has
                    // already unsubscribed the subscriber, RxJava runs the added subscription at
                    // once, so the source is still stopped. The isActive check prevents stopping a
                    // source that never started.
                    if (source.isActive()) {
                        source.stopUpdates();
                    }
                }
            }));
        }
    }

    @NonNull
    private static Intent createShadowIntent(Context context, String action) {
        Intent intent = new Intent(context, LocationShadowActivity.class);
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. The action string tells the shadow activity which outcome it is
        // handling.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);
        return intent;
    }

    /**
     * CONTINUE triggers an attempt, and CANCELLED ends the stream through checkNotCancelled.
     */
    enum State {
        CONTINUE, CANCELLED
    }

}

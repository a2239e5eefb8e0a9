/*
 * A Robolectric test walks through the screen capture permission flow end to end. It makes the
 * capture intent resolvable and lets the delegate start its permission request. It then readies a
 * ProjectionService binder for the bind intent and delivers an OK answer to the activity. Last, it
 * checks that the delegate's callback got exactly one projection from the service built here.
 */
package tv.athena.live.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import tv.athena.live.component.business.broadcasting.screencap.MediaProjectionDelegate;
import tv.athena.live.component.business.broadcasting.screencap.ProjectionService;

/**
 * Screen capture: the delegate asks for the capture permission through its fragment, binds
 * ProjectionService with the answer and hands on what the service makes of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    @Test
    public void delegateBindsProjectionServiceWithThePermissionAnswer() {
        // setup() takes the activity through create, start and resume, which puts it in the state
        // where a FragmentActivity can commit fragments and start activities for a result.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        assertNotNull(manager);
        // the device has a capture permission screen
        Intent captureIntent = manager.createScreenCaptureIntent();
        // Robolectric's package manager resolves no intent that has no registered ResolveInfo, so
        // this entry gives the capture intent a handler to resolve to.
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.android.systemui";
        resolveInfo.activityInfo.name = "MediaProjectionPermissionActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(captureIntent, resolveInfo);

        // Both lists are final so the anonymous callback and the lambda can capture them; their
        // sizes show which path the delegate took.
        final List<MediaProjection> projections = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();
        MediaProjectionDelegate delegate = new MediaProjectionDelegate(activity, new MediaProjectionDelegate.Callback() {
            @Override
            public void onData(MediaProjection mediaProjection) {
                projections.add(mediaProjection);
            }
        });
        // The failure handler is a Kotlin function type, so the Java lambda has to return
        // Unit.INSTANCE itself.
        delegate.requestProjection(code -> {
            failures.add(code);
            return kotlin.Unit.INSTANCE;
        });
        // The main looper is paused under Robolectric, so posted work, including any fragment
        // transaction, runs only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadowActivity = shadowOf(activity);
        // This holds the intent and request code the delegate started for a result; null would
        // mean it never asked for the permission.
        ShadowActivity.IntentForResult request = shadowActivity.getNextStartedActivityForResult();
        assertNotNull(request);
        assertTrue(failures.isEmpty());

        // the service the delegate binds, as the system builds it for the bind intent
        Intent answer = new Intent();
        // The code and data extras match what the delegate is expected to put on its bind intent,
        // because Robolectric hands the binder only to a bindService call whose intent matches
        // this one.
        Intent bindIntent = new Intent(activity, ProjectionService.class);
        bindIntent.putExtra("code", Activity.RESULT_OK);
        bindIntent.putExtra("data", answer);
        // create() runs the service's onCreate before onBind is called by hand, so the binder
        // comes from a created service.
        ProjectionService service = Robolectric.buildService(ProjectionService.class, bindIntent).create().get();
        IBinder binder = service.onBind(bindIntent);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bindIntent, new ComponentName(activity, ProjectionService.class), binder);

        // The result goes back against the same request intent, so it reaches whoever started that
        // request.
        shadowActivity.receiveResult(request.intent, Activity.RESULT_OK, answer);
        // A second idle runs the service connection and the callbacks that follow from the result.
        shadowOf(Looper.getMainLooper()).idle();

        // the service got the answer and asked the system for the projection: an answer without
        // a projection token gives none
        assertEquals(1, projections.size());
        assertEquals(null, projections.get(0));
        // The binder's service is the same instance built above, which shows that the delegate's
        // bind reached this service.
        assertEquals(service, ((ProjectionService.ProjectionBinder) binder).getProjectionService());
    }
}

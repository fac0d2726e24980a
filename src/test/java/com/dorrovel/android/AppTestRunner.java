package com.dorrovel.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrovel.android.activity.NavigationActivity;
import com.dorrovel.android.util.MusicService;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: before Robolectric creates the manifest's
 * MainApp, a fresh server stand-in is started and the app's hosts are pointed at it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /** The bound service, held as Android holds a running service. */
    public static MusicService musicService;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // One ApiServer class for the runner and the app, so a test can read the server it talks to.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ApiServer.start();
        // The messages database stand-in checks for changes often enough for a test to see them.
        System.setProperty("firebase.database.poll.ms", "300");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** Runs the main looper, with real time for the app's worker threads, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android binds a MediaBrowserService for its clients; under Robolectric its binder is registered by hand. */
    public static MusicService bindMusicService() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        musicService = service;
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
                .setComponent(new ComponentName(app, MusicService.class));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
        // The service checks that its caller's uid owns the caller's package, as Android records it.
        shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        return service;
    }

    /** Opens the main screen as the launch path does, with the media service bound. */
    public static NavigationActivity openMain() {
        bindMusicService();
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a bottom-bar tab. */
    public static void tab(NavigationActivity activity, int index) {
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        ((BottomNavigationMenuView) navigation.getChildAt(0)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** The index-th section of the shown screen's scrolling column. */
    public static View section(NavigationActivity activity, int index) {
        ViewGroup column = shown(activity).getView().findViewById(R.id.root_linear_layout);
        return column.getChildAt(index);
    }

    /** Waits until the index-th section, a list, holds at least count items, and returns it. */
    public static RecyclerView list(NavigationActivity activity, int index, int count) {
        idleUntil(() -> section(activity, index) instanceof RecyclerView
                && ((RecyclerView) section(activity, index)).getAdapter().getItemCount() >= count
                && ((RecyclerView) section(activity, index)).getChildCount() > 0);
        return (RecyclerView) section(activity, index);
    }

    /** Taps the view with this id in a list's item. */
    public static void tap(RecyclerView list, int position, int viewId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the second item into the first row's holder, as a scrolled list reuses it, and checks the row shows it. */
    @SuppressWarnings("unchecked")
    public static void rebindFirst(RecyclerView list, int textId) {
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        String second = ((android.widget.TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(textId)).getText().toString();
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(first, 1);
        org.junit.Assert.assertEquals(second, ((android.widget.TextView) first.itemView.findViewById(textId)).getText().toString());
    }

    /** The last broadcast the app sent with this action. */
    public static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }
}

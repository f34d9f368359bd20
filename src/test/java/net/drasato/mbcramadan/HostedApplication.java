package net.drasato.mbcramadan;

import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The app under Robolectric, which does not create the manifest's content providers: this does what
 * Android does before Application.onCreate, for the two library providers the app's start needs
 * (WorkManager's start-up, Firebase's and Picasso's), then runs the app's own onCreate.
 */
public class HostedApplication extends MBCRamadanApplication {

    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }
}

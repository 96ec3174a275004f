package harry.bmd.cameratopdfscanner;

import android.app.Application;

import harry.bmd.cameratopdfscanner.appopenad.AppOpenManager;

/**
 * The application: starts the app-open ad manager once per process.
 */
public class HARRY_App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers itself for activity callbacks and the process lifecycle, so the instance needs
        // no field here.
        new AppOpenManager(this);
    }
}

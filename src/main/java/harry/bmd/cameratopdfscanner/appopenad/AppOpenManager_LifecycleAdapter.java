/*
 * Relays lifecycle events to an AppOpenManager, passing on only ON_START as a call to its onStart,
 * with a logger, when given, deciding whether that call goes through.
 */
package harry.bmd.cameratopdfscanner.appopenad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager receiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        final boolean hasLogger = logger != null;
        // The catch-all pass has nothing to deliver here, since only ON_START is mapped.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // approveCall lets the logger skip onStart if it already ran in this dispatch.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                receiver.onStart();
            }
        }
    }
}

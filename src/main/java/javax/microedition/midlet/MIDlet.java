/*
 * Base class for applications: the host drives the lifecycle through the public _startApp,
 * _pauseApp and _destroyApp wrappers, and application requests go out through the shared static
 * _delegate, which must be set before any forwarding method runs. Static helpers also report
 * memory and system properties.
 */
package javax.microedition.midlet;

import javax.microedition.io.ConnectionNotFoundException;

public abstract class MIDlet {

    public static Delegate _delegate;

    static {
        try {
            // The result is discarded, and any failure is printed so it cannot abort class
            // initialization.
            MIDlet.class.getClassLoader();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected abstract void startApp() throws MIDletStateChangeException;
    protected abstract void pauseApp();
    protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    public final void notifyDestroyed() {
        _delegate.notifyDestroyed();
    }

    public final void notifyPaused() {
        _delegate.notifyPaused();
    }

    public final void resumeRequest() {
        _delegate.resumeRequest();
    }

    public final String getAppProperty(String key) {
        return _delegate.getAppProperty(key);
    }

    public final boolean platformRequest(String URL) throws ConnectionNotFoundException {
        try {
            return _delegate.platformRequest(URL);
        } catch (Throwable t) {
            // Any Throwable, unchecked ones included, becomes a ConnectionNotFoundException with
            // the same message; the cause is not kept.
            throw new ConnectionNotFoundException(t.getMessage());
        }
    }

    public final int checkPermission(String permission) {
        // Reports 1 for every permission string, with no lookup.
        return 1;
    }

    public void _startApp() throws MIDletStateChangeException {
        startApp();
    }

    public void _pauseApp() throws MIDletStateChangeException {
        pauseApp();
    }

    public void _destroyApp(boolean unconditional) throws MIDletStateChangeException {
        destroyApp(unconditional);
    }

    private static long previousFreeMemory = -1;
    private static long memoryAdjuster = 0;
    
    public static long _freeMemory() {
        long m = Runtime.getRuntime().freeMemory();
        long p = previousFreeMemory;
        previousFreeMemory = m;
        if (p >= 0 && p == m) {
            // unchanged since the last call: report a slightly lower value
            memoryAdjuster += 32;
            // While free memory stays the same, each call lowers the report in 32-byte steps that
            // wrap every 512 bytes. Starting from 1000, repeats give 936, 904 and so on, then 968
            // once the adjuster reaches 512, and the result is clamped at 0.
            long c = m - (memoryAdjuster % 512) - 32; 
            return c<0?0:c;
        } else {
            // Any change in free memory, or the first call, resets the adjustment and reports the
            // real value.
            memoryAdjuster = 0;
            return m;
        }
    }

    public static long _totalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    public static String _getProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (Throwable t) {
            // On any failure the key is logged and null is returned, so callers get the same
            // result as for an unset property.
            System.err.println("System.getProperty: redirected: " + key);
            return null;
        }
    }

}

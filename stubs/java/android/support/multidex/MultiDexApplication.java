/* Stand-in for android.support.multidex.MultiDexApplication: one dex file needs no installing, so it is a plain Application. */
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}

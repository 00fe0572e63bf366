/*
 * Reads and writes four string flags in the private SharedPreferences file named by USER_PREFS.
 * Each getter returns an empty string when its key was never stored. Each setter commits at once,
 * so the value is on disk when the call returns.
 */
package sticker.whatsapp.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferances {
    public static final String USER_PREFS = "USER PREFS";
    public SharedPreferences appSharedPref;
    /**
     * The constructor creates one editor, and every setter reuses it. Each commit also writes any
     * other changes still pending on that editor.
     */
    public SharedPreferences.Editor prefEditor;


    /**
     * These fields hold key names, not values. Renaming a key leaves values saved under the old
     * name unreachable.
     */
    public String isFirstTimeLoading = "isFirstTimeLoading";
    public String MainFlag = "MainFlag";
    public String DistFlag = "DistFlag";
    public String SubDistFlag = "SubDistFlag";


    public AppPreferances(Context context) {

        this.appSharedPref = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        this.prefEditor = appSharedPref.edit();
    }
    public String getIsFirstTimeLoading() {
        return appSharedPref.getString(isFirstTimeLoading, "");
    }
    public void setIsFirstTimeLoading(String strIsFirstTimeLoading) {
        prefEditor.putString(isFirstTimeLoading, strIsFirstTimeLoading).commit();
    }
    public String getMainFlag() {
        return appSharedPref.getString(MainFlag, "");
    }
    public void setMainFlag(String strMainFlag) { prefEditor.putString(MainFlag, strMainFlag).commit(); }
    public String getDistFlag() {
        return appSharedPref.getString(DistFlag, "");
    }
    public void setDistFlag(String strDistFlag) { prefEditor.putString(DistFlag, strDistFlag).commit(); }
    public String getSubDistFlag() {
        return appSharedPref.getString(SubDistFlag, "");
    }
    public void setSubDistFlag(String strSubDistFlag) { prefEditor.putString(SubDistFlag, strSubDistFlag).commit(); }
}

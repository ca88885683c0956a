package data.sostec.so.diraac.Utils;

import android.content.Context;

/**
 * Reads the bundle prices and values saved in the SharedPreferences file "MyPref"; each getter
 * returns "" when nothing is stored under the key.
 */
public class Helper {

    public String getPrice(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }

    public String getValue(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }

    public String getHortelPrice(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }

    public String getHortelValue(String key, Context context) {
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString(key, "");
    }
}

/*
 * Wraps a private SharedPreferences file named by rootName for string values. load reads the key
 * and falls back to the Load's guard string when the key is absent. It passes that string to
 * decode and returns decode's result. store writes the encoded string asynchronously through
 * apply.
 */
package tv.athena.live.streambase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * persistent KV storage
 */
public class PrefStorage {

    public PrefStorage(Context context, String rootName ) {
         preferences = context.getSharedPreferences(rootName, Context.MODE_PRIVATE);
    };

    public boolean load(Load load) {
        String content = this.preferences.getString(load.key(), load.guard());
        return load.decode(content);
    }

    public void store(Store store) {
        SharedPreferences.Editor changes = preferences.edit();
        changes.putString(store.key(), store.encoded());
        changes.apply();
    }

    public interface Load {

        String key();

        String guard();

        boolean decode(String encoded);
    }

    public interface Store {

        String key();

        String encoded();
    }

    private final SharedPreferences preferences;
}

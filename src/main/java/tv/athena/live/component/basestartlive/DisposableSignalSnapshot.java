/*
 * Stores callbacks under arbitrary object keys and exposes them through the full Map interface,
 * with each call answered by one private HashMap, so every result follows HashMap rules.
 */
package tv.athena.live.component.basestartlive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tv.athena.live.api.IDataCallback;

// Map view that delegates every operation to a backing HashMap of callbacks.
class DisposableSignalSnapshot implements Map<Object, IDataCallback<Object>> {
    /**
     * The map is created once and never reassigned, so the views returned by keySet, values and
     * entrySet stay tied to it for this object's lifetime.
     */
    private final HashMap<Object, IDataCallback<Object>> callbacks = new HashMap<>();

    @Override
    public int size() {
        return callbacks.size();
    }

    @Override
    public boolean isEmpty() {
        return callbacks.isEmpty();
    }

    @Override
    public boolean containsKey(@Nullable Object key) {
        return callbacks.containsKey(key);
    }

    @Override
    public boolean containsValue(@Nullable Object value) {
        return callbacks.containsValue(value);
    }

    @Nullable
    @Override
    public IDataCallback<Object> get(@Nullable Object key) {
        return callbacks.get(key);
    }

    @Nullable
    @Override
    public IDataCallback<Object> put(@NonNull Object key, @NonNull IDataCallback<Object> value) {
        // Putting an equal key again replaces the earlier callback and returns it. The NonNull
        // marks are only annotations, and HashMap itself accepts null.
        return callbacks.put(key, value);
    }

    @Nullable
    @Override
    public IDataCallback<Object> remove(@Nullable Object key) {
        // Returns null when the key was absent.
        return callbacks.remove(key);
    }

    @Override
    public void putAll(@NonNull Map<?, ? extends IDataCallback<Object>> m) {
        callbacks.putAll(m);
    }

    @Override
    public void clear() {
        callbacks.clear();
    }

    @NonNull
    @Override
    public Set<Object> keySet() {
        // This view is backed by the map, so keySet().remove(k) also drops k's callback here.
        return callbacks.keySet();
    }

    @NonNull
    @Override
    public Collection<IDataCallback<Object>> values() {
        return callbacks.values();
    }

    @NonNull
    @Override
    public Set<Entry<Object, IDataCallback<Object>>> entrySet() {
        return callbacks.entrySet();
    }
}

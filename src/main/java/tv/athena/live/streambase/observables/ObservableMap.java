/*
 * Holds a key-value map and notifies observers, grouped by context, around each change. Each
 * change first calls willAdd or willRemove on all observers, then changes the map, then calls
 * didAdd or didRemove followed by updated. Replacing an existing key is reported as a removal of
 * the old pair followed by an add of the new one, so observers never see an in-place update.
 */
package tv.athena.live.streambase.observables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ObservableMap<KeyType, ValueType> {

  private interface Iterator<InnerKey, InnerValue> {
    void iterate(Observer<InnerKey, InnerValue> value);
  }

  public static abstract class Observer<InnerKey, InnerValue> {
    public void willAdd(InnerKey key, InnerValue value) {
    }

    public void didAdd(InnerKey key, InnerValue value) {
    }

    public void willRemove(InnerKey key, InnerValue value) {
    }

    public void didRemove(InnerKey key, InnerValue value) {
    }

    public void updated(Map<InnerKey, InnerValue> values) {
    }
  }

  private HashMap<KeyType, ValueType> dictionary = new HashMap<>();
  private HashMap<Object, ArrayList<Observer<KeyType, ValueType>>> observers = new HashMap<>();

  private void forAllObservers(Iterator<KeyType, ValueType> iterator) {
    for (ArrayList<Observer<KeyType, ValueType>> list : observers.values()) {
      for (Observer<KeyType, ValueType> o : list) {
        iterator.iterate(o);
      }
    }
  }

  public int size() {
    return dictionary.size();
  }

  public Set<KeyType> keySet() {
    // Returns the backing map's view, so removals made through it reach the map without notifying
    // anyone.
    return dictionary.keySet();
  }

  public Collection<ValueType> values() {
    return dictionary.values();
  }

  /**
   * Example: put("k", 2) when "k" maps to 1 first fires willRemove and didRemove for ("k", 1),
   * then willAdd and didAdd for ("k", 2), so each observer gets two updated calls.
   */
  public void put(final KeyType key, final ValueType value) {
    if (dictionary.containsKey(key)) {
      remove(key);
    }
    forAllObservers(new Iterator<KeyType, ValueType>() {
      @Override
      public void iterate(Observer<KeyType, ValueType> observer) {
        observer.willAdd(key, value);
      }
    });
    dictionary.put(key, value);
    forAllObservers(new Iterator<KeyType, ValueType>() {
      @Override
      public void iterate(Observer<KeyType, ValueType> observer) {
        observer.didAdd(key, value);
        // updated receives the live map, not a copy.
        observer.updated(dictionary);
      }
    });
  }

  public ValueType get(KeyType key) {
    return dictionary.get(key);
  }

  public Boolean contains(final KeyType key) {
    // A key mapped to null counts as absent here, even though the map holds it.
    return !(dictionary.get(key) == null);
  }

  public void remove(final KeyType key) {
    // A missing key still notifies observers with a null value, and the removal itself leaves the
    // map unchanged.
    final ValueType value = dictionary.get(key);
    forAllObservers(new Iterator<KeyType, ValueType>() {
      @Override
      public void iterate(Observer<KeyType, ValueType> observer) {
        observer.willRemove(key, value);
      }
    });
    dictionary.remove(key);
    forAllObservers(new Iterator<KeyType, ValueType>() {
      @Override
      public void iterate(Observer<KeyType, ValueType> observer) {
        observer.didRemove(key, value);
        observer.updated(dictionary);
      }
    });
  }

  public void clear() {
    // The keys are copied into an array first, so removing entries inside the loop does not change
    // the key set being iterated.
    KeyType[] keys = (KeyType[]) dictionary.keySet().toArray();
    for (KeyType key : keys) {
      remove(key);
    }
  }

  /**
   * The context's list is created on demand. With wantsInitial true, updated gets the current map
   * immediately.
   */
  public void register(Object context, Boolean wantsInitial, Observer<KeyType, ValueType> observer) {
    ArrayList<Observer<KeyType, ValueType>> list = observers.get(context);
    if (list == null) {
      list = new ArrayList<>();
      observers.put(context, list);
    }
    list.add(observer);
    if (wantsInitial)
      observer.updated(dictionary);
  }

  public void unregister(Object context) {
    observers.remove(context);
  }
}

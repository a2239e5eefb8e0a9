/*
 * Keeps an ordered list and notifies registered observers of each change. Every add or remove
 * first calls willAdd or willRemove on all observers, then changes the list, then calls didAdd or
 * didRemove followed by updated on each. Observers are grouped under a context object so that one
 * unregister call drops a whole group. Notification order across contexts follows HashMap
 * iteration and is not fixed; within one context it follows registration order.
 */
package tv.athena.live.streambase.observables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObservableList<ValueType> {

  private interface Iterator<InnerValue> {
    void iterate(Observer<InnerValue> value);
  }

  public static abstract class Observer<InnerValue> {
    public void willAdd(InnerValue object) {
    }

    public void didAdd(InnerValue object) {
    }

    public void willRemove(InnerValue object) {
    }

    public void didRemove(InnerValue object) {
    }

    public void updated(boolean isInitial, List<InnerValue> objects) {
    }
  }

  /**
   * get() hands out this same list and updated() receives it, so callers see the live contents,
   * and any change they make through it reaches no observer.
   */
  private final List<ValueType> list = new ArrayList<>();
  /**
   * Maps each context to its observers; an observer registered twice under one context receives
   * every notification twice.
   */
  private final HashMap<Object, ArrayList<Observer<ValueType>>> observers = new HashMap<>();

  private void forAllObservers(Iterator<ValueType> iterator) {
    for (ArrayList<Observer<ValueType>> list : observers.values()) {
      for (Observer<ValueType> o : list) {
        iterator.iterate(o);
      }
    }
  }

  public List<ValueType> get() {
    return list;
  }

  public int size() {
    return list.size();
  }

  public boolean isEmpty() {
    return list.isEmpty();
  }

  public void add(final ValueType object) {
    forAllObservers(new Iterator<ValueType>() {
      @Override
      public void iterate(Observer<ValueType> observer) {
        observer.willAdd(object);
      }
    });
    list.add(object);
    forAllObservers(new Iterator<ValueType>() {
      @Override
      public void iterate(Observer<ValueType> observer) {
        observer.didAdd(object);
        // Each observer gets updated, with isInitial false and the list as it is after the insert,
        // right after its own didAdd.
        observer.updated(false, list);
      }
    });
  }

  public void add(int index, final ValueType object) {
    forAllObservers(new Iterator<ValueType>() {
      @Override
      public void iterate(Observer<ValueType> observer) {
        observer.willAdd(object);
      }
    });
    list.add(index, object);
    forAllObservers(new Iterator<ValueType>() {
      @Override
      public void iterate(Observer<ValueType> observer) {
        observer.didAdd(object);
        observer.updated(false, list);
      }
    });
  }

  /**
   * Removes only the first occurrence, and an absent object is ignored without any notification.
   * Example: on [a, b, a], remove(a) resolves to index 0 and leaves [b, a].
   */
  public void remove(final ValueType object) {
    if (!list.contains(object)) {
      return;
    }
    int idx = list.indexOf(object);
    remove(idx);
  }

  public void remove(final int index) {
    // Read before any callback so that willRemove and didRemove both receive the removed element;
    // an out-of-range index throws here, before any observer is called.
    final ValueType object = list.get(index);
    forAllObservers(new Iterator<ValueType>() {
      @Override
      public void iterate(Observer<ValueType> observer) {
        observer.willRemove(object);
      }
    });
    list.remove(index);
    forAllObservers(new Iterator<ValueType>() {
      @Override
      public void iterate(Observer<ValueType> observer) {
        observer.didRemove(object);
        observer.updated(false, list);
      }
    });
  }

  public ValueType at(int index) {
    return list.get(index);
  }

  public void clear() {
    // Removes the head one element at a time so that each element fires its own willRemove,
    // didRemove and updated; clearing three items produces three updated calls.
    while (!list.isEmpty()) {
      final ValueType object = list.get(0);
      remove(object);
    }
  }

  public Boolean contains(final ValueType object) {
    return list.contains(object);
  }

  /**
   * The context's observer list is created on first use. With wantsInitial true, the new observer
   * immediately gets updated(true, list) with the current contents, even when the list is empty.
   */
  public void register(Object context, Boolean wantsInitial, Observer<ValueType> observer) {
    ArrayList<Observer<ValueType>> itsObservers = observers.get(context);
    if (itsObservers == null) {
      itsObservers = new ArrayList<>();
      observers.put(context, itsObservers);
    }
    itsObservers.add(observer);
    if (wantsInitial)
      observer.updated(true, list);
  }

  /**
   * Drops every observer registered under the context; an unknown context changes nothing.
   */
  public void unregister(Object context) {
    observers.remove(context);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The bracketed count is the number of contexts, not observers. With more than one element,
    // the elements start on a new line, and each element ends with a newline.
    sb.append("(ObservableList[").append(observers.size()).append("]");
    if (list.size() == 0) {
      sb.append(" <empty> ");
    } else if (list.size() > 1) {
      sb.append("\n");
    }
    for (ValueType v : list) {
      sb.append(v).append("\n");
    }
    sb.append(")");
    return sb.toString();
  }
}

/*
 * Holds one value and notifies observers of changes, each observer through its own dispatcher:
 * callbacks run inline or on the Android main thread. Observers sit in a flat list used for
 * notification and also in a group list, keyed by a group object or held in one shared list for a
 * null group, so they can be removed one at a time or by group. set calls willChange on every
 * observer, stores the value, then calls updated on every observer, each call going through that
 * observer's dispatcher.
 */
package tv.athena.live.streambase.observables;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.athena.live.streambase.log.YLKLog;
import tv.athena.live.streambase.threading.Dispatcher;

public class ObservableValue<ValueType> {
	private static final String TAG = "ObservableValue";
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * addObserver fills the dispatcher and group fields. A second add overwrites them, so
	 * removeObserver(observer) then uses only the latest group.
	 */
	public static abstract class Observer<InnerType> {
		private Dispatcher dispatcher;
		private List<Observer<InnerType>> group;

		public void willChange(InnerType from, InnerType to) {

		}

		public void updated(boolean isInitial, InnerType from, InnerType to) {

		}
	}

	public ObservableValue(ValueType initial) {
		value = initial;
	}

	public ValueType get() {
		return value;
	}

	private static Dispatcher directDispatcher = new Dispatcher() {
		@Override
		public void dispatch(Runnable runnable) {
			runnable.run();
		}
	};

	private static Dispatcher mainDispatcher = new Dispatcher() {
		@Override
		public void dispatch(Runnable runnable) {
			// On the main thread the callback runs at once; on any other thread it is queued. A
			// main-thread observer's willChange may therefore run after the new value is already
			// stored, while still receiving the captured old and new values.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				runnable.run();
			} else {
				mainHandler.post(runnable);
			}
		}
	};

	public void set(final ValueType newValue) {
		// The comparison is by reference, so an equal but distinct object still triggers
		// notifications, while setting the same instance (or null twice) does nothing.
		if (newValue == this.value) {
			YLKLog.d(TAG, "set() called with: oldValue = [" + this.value + "]" + newValue + "[" + newValue + "]");
			return;
		}
		// Both phases use this one snapshot, so observers added or removed from inside a callback
		// do not change who is notified in this round.
		List<Observer<ValueType>> cpy = new ArrayList<>(observers);
		final ValueType oldValue = this.value;
		for (final Observer<ValueType> o : cpy) {
			o.dispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					o.willChange(oldValue, newValue);
				}
			});

		}
		this.value = newValue;
		for (final Observer<ValueType> o : cpy) {
			o.dispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					o.updated(false, oldValue, newValue);
				}
			});

		}
	}

	// Stores the value without notifying observers
	public void onlySave(final ValueType newValue) {
		if (newValue == this.value) {
			YLKLog.i(TAG, "onlySave() called with: oldValue = [" + this.value + "]" + newValue + "[" + newValue + "]");
			return;
		}
		this.value = newValue;
	}

	public void addObserver(Object group, boolean wantsInitial, Dispatcher dispatcher, final Observer<ValueType> observer) {
		// A null dispatcher falls back to running callbacks inline.
		observer.dispatcher = (dispatcher == null) ? directDispatcher : dispatcher;
		List<Observer<ValueType>> obsGroup;
		if (group == null) {
			// All null-group observers share this one list. The group map never holds a null key,
			// so removeObserver(Object) cannot reach them; they can only be removed one by one.
			obsGroup = nullGroup;
		} else {
			obsGroup = groups.get(group);
			if (obsGroup == null) {
				obsGroup = new ArrayList<>();
				groups.put(group, obsGroup);
			}
		}
		observer.group = obsGroup;
		obsGroup.add(observer);
		observers.add(observer);
		if (wantsInitial) {
			observer.dispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					// The current value is passed as both from and to. It is read when the
					// runnable runs, so a queued call reports the value at that time.
					observer.updated(true, value, value);
				}
			});

		}
	}

	public void addObserver(Object group, boolean wantsInitial, final Observer<ValueType> observer) {
		addObserver(group, wantsInitial, directDispatcher, observer);
	}

	public void addMainObserver(Object group, boolean wantsInitial, final Observer<ValueType> observer) {
		addObserver(group, wantsInitial, mainDispatcher, observer);
	}

	public void removeObserver(Object group) {
		List<Observer<ValueType>> obsGroup = groups.get(group);
		if (obsGroup == null)
			return;
		// removeAll takes every member of the group out of the flat list, including repeated
		// entries of the same instance.
		observers.removeAll(obsGroup);
		obsGroup.clear();
		groups.remove(group);
	}

	/**
	 * Expects an observer that was passed to addObserver, since it reads the group list recorded
	 * there.
	 */
	public void removeObserver(Observer<ValueType> observer) {
		observer.group.remove(observer);
		observers.remove(observer);
	}

	@Override
	public String toString() {
		return "ObservableValue{" +
				"groups=" + groups +
				", observers=" + observers +
				", value=" + value +
				", nullGroup=" + nullGroup +
				'}';
	}

	private String makeGroupString(List<Observer<ValueType>> group, String groupName) {
		return "{" + groupName + ": " + String.valueOf(group.size()) + "}";
	}

	private Map<Object, List<Observer<ValueType>>> groups = new HashMap<>();
	private List<Observer<ValueType>> observers = new ArrayList<>();
	private ValueType value;
	private List<Observer<ValueType>> nullGroup = new ArrayList<>();
}

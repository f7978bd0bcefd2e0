package jc.lib.lang.events;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Listeners that are told of one kind of event, with its source.
 */
public class JcEvent<T> {

	private final CopyOnWriteArrayList<Consumer<T>> mListeners = new CopyOnWriteArrayList<>();

	public void addListener(final Consumer<T> pListener) {
		mListeners.add(pListener);
	}

	public void trigger(final T pSource) {
		for (final Consumer<T> l : mListeners) {
			l.accept(pSource);
		}
	}
}

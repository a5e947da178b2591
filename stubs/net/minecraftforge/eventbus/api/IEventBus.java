// Stand-in for net.minecraftforge.eventbus.api.IEventBus (Forge 47): register an object (its @SubscribeEvent instance methods) or a class (its static ones), then post.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class IEventBus {
	private record Listener(Object target, Method method, SubscribeEvent info) {
	}

	private final List<Listener> listeners = new ArrayList<>();

	public void register(Object target) {
		Class<?> type = target instanceof Class<?> c ? c : target.getClass();
		for (Method m : type.getDeclaredMethods()) {
			SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
			if (info == null || Modifier.isStatic(m.getModifiers()) != target instanceof Class<?>) continue;
			if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires one Event argument");
			}
			m.setAccessible(true);
			listeners.add(new Listener(target instanceof Class<?> ? null : target, m, info));
		}
		listeners.sort(Comparator.comparing(l -> l.info().priority()));
	}

	/** Forgets every listener, as a new game start does. */
	public void clear() { listeners.clear(); }

	/** Runs every listener of the event's type in priority order; true when the event ends canceled. */
	public boolean post(Event event) {
		for (Listener l : List.copyOf(listeners)) {
			if (!l.method().getParameterTypes()[0].isInstance(event) || event.isCanceled() && !l.info().receiveCanceled()) continue;
			try {
				l.method().invoke(l.target(), event);
			} catch (ReflectiveOperationException e) { throw new RuntimeException("Exception in listener " + l.method(), e.getCause() != null ? e.getCause() : e); }
		}
		return event.isCanceled();
	}
}

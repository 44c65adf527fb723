// Stand-in for zutils' ViewUtils (com.zcore.zutils), written for this project: binds
// @ViewInject fields and @OnClick methods by reflection, in the class and its superclasses up
// to the framework's. A click method takes the clicked view (View or a subclass) or nothing.
package com.zcore.zutils;

import android.app.Activity;
import android.view.View;

import com.zcore.zutils.view.annotation.ViewInject;
import com.zcore.zutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View view) {
		// From the top superclass down, so a subclass's binding of the same id wins.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
			classes.add(0, c);
		}
		try {
			for (Class<?> c : classes) {
				for (Field field : c.getDeclaredFields()) {
					ViewInject inject = field.getAnnotation(ViewInject.class);
					if (inject == null) {
						continue;
					}
					View v = view.findViewById(inject.value());
					if (v != null) {
						field.setAccessible(true);
						field.set(handler, v);
					}
				}
				for (Method method : c.getDeclaredMethods()) {
					OnClick onClick = method.getAnnotation(OnClick.class);
					if (onClick == null) {
						continue;
					}
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View v = view.findViewById(id);
						if (v != null) {
							v.setOnClickListener(new ClickListener(handler, method));
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isFramework(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("java.");
	}

	private static class ClickListener implements View.OnClickListener {
		private final Object handler;
		private final Method method;

		ClickListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				if (method.getParameterTypes().length == 0) {
					method.invoke(handler);
				} else {
					method.invoke(handler, v);
				}
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

/*
 * Stand-in for the engine, which is not to be had: calls a public method named by its signature,
 * such as "updateLabel(float,int)", with the arguments given when it was made.
 */
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final Method method;
	private final Object[] args;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		this.args = args;
		int open = signature.indexOf('(');
		String list = signature.substring(open + 1, signature.length() - 1).trim();
		String[] names = list.length() == 0 ? new String[0] : list.split(",");
		Class<?>[] types = new Class<?>[names.length];
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			types[i] = name.equals("float") ? float.class : name.equals("int") ? int.class : null;
			if (types[i] == null)
				throw new IllegalArgumentException("unknown type " + name + " in " + signature);
		}
		try {
			method = target.getClass().getMethod(signature.substring(0, open), types);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void invoke() {
		try {
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

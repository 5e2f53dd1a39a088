package com.teltalio.payplugin.ui;

/**
 * 栈
 */
public interface StackInterface {

	public boolean isEmpty();

	public void clear();

	public int length();

	public boolean push(Object view);

	public Object pop();
}

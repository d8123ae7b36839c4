/*
 * Declares a node with an ID, a parent, and an ordered child collection that can be read, added
 * to, inserted into and removed from.
 */
package com.jalrifen.simconfigurator.src;

public interface ISimConfig
{
	int getID();

	Object getParent();
	
	// Operations
	int getCount();
	Object getFirst();
	Object get(int nIndex);
	Object getLast();
	Object add();
	boolean insert(int nIndex, Object NewNode);
	Object remove(int nIndex);
	void remove(Object NewNode);
}

/*
 * Single-method generic callback that maps an input of type T to a result of type W.
 */
package com.elmedex.app.listener;

public interface Anything<T, W> {
    public W anyThing(T obj);
}

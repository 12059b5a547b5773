/*
 * Has one method, so callers can pass a lambda or a method reference.
 */
package com.branenor.inc.trackyourphone.classes;

/**
 * Lets a dialog report back to its activity, e.g. that device admin was activated.
 */
public interface MyCallback {
    void doStuff(boolean result);
}

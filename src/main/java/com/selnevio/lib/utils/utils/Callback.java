/*
 * One-method callback whose implementers supply the work run by execute().
 */
package com.selnevio.lib.utils.utils;

public abstract interface Callback {
    abstract void execute();
}

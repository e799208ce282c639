/*
 * Declares a queue type adding nothing beyond Queue's own members.
 */
package com.lidroid.xutils.c.a.a;

import java.util.Queue;

public abstract interface c_2 extends Queue
{
}

/*
 * Iterator over the deque a_2 that snapshots its head and tail indexes at creation and steps a
 * cursor through the backing array. next rejects tail changes made outside it, and remove
 * delegates deletion back to the deque.
 */
package com.lidroid.xutils.c.a.a;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Walks the deque's circular buffer from head to tail.
final class b_2
  implements Iterator
{
  final a_2 a;
  private int b;
  private int c;
  private int d;

  private b_2(a_2 deque)
  {
    this.a = deque;
    this.b = deque.b;
    this.c = deque.c;
    this.d = -1;
  }

  b_2(a_2 deque, byte marker)
  {
    this(deque);
  }

  @Override
  public final boolean hasNext()
  {
    return this.b != this.c;
  }

  @Override
  public final Object next()
  {
    if (this.b == this.c)
      throw new NoSuchElementException();
    Object localObject = this.a.a[this.b];
    // A moved tail or an empty slot at the cursor means the deque was changed outside this
    // iterator.
    if ((this.a.c != this.c) || (localObject == null))
      throw new ConcurrentModificationException();
    this.d = this.b;
    // Masking with length minus one wraps the index only when the array length is a power of two,
    // e.g. length 16: (15+1)&15 = 0.
    this.b = (1 + this.b & -1 + this.a.a.length);
    return localObject;
  }

  @Override
  public final void remove()
  {
    if (this.d < 0)
      throw new IllegalStateException();
    if (a_2.access$2900(this.a, this.d))
    {
      // When the deque reports true, the cursor steps back one slot and adopts the deque's new
      // tail so the next call stays consistent.
      this.b = (-1 + this.b & -1 + this.a.a.length);
      this.c = this.a.c;
    }
    this.d = -1;
  }
}

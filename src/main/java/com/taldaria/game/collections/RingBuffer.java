/*
 * A fixed-size FIFO queue over a caller-supplied array, with one slot always kept empty so that
 * head equal to tail means empty; at most length − 1 items fit.
 */
package com.taldaria.game.collections;

public class RingBuffer
{

  protected Object[] items;

  protected int capacity;

  protected int head;

  protected int tail;

  public RingBuffer(Object[] array)
  {
    this(array, false);
  }

  public RingBuffer(Object[] array, boolean tailAtEnd)
  {
    items = array;
    capacity = array.length;
    // head is still 0 here, so tail becomes capacity − 1 and the first capacity − 1 array entries
    // count as already queued.
    if (tailAtEnd)
      tail = ((head - 1 + capacity) % capacity);
  }

  public final Object poll()
  {
    Object item;
    if (tail ==head)
      item = null;
    else
    {
      item = items[head];
      head = ((head + 1) % capacity);
    }
    return item;
  }

  public final boolean offer(Object item)
  {
    boolean added;
    // A zero-length array makes this modulo throw an ArithmeticException.
    if ((tail + 1) % capacity ==head)
      added = false;
    else
    {
      items[tail] = item;
      tail = ((tail + 1) % capacity);
      added = true;
    }
    return added;
  }

  public final void clear()
  {
    head = (this.tail = 0);
  }
}

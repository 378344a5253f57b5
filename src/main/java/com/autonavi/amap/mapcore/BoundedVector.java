/*
 * A synchronized FIFO built on Vector: push appends at the tail and pop removes index 0. A
 * positive maxSize makes push drop the head first.
 */
package com.autonavi.amap.mapcore;

import java.util.Vector;

class BoundedVector extends Vector
{
  protected int maxSize = -1;

  public synchronized Object pop()
  {
    if (isEmptyQueue()) return null;
    Object head = super.elementAt(0);
    super.removeElementAt(0);
    return head;
  }

  // Drops the oldest element once the limit is exceeded, then appends.
  public synchronized void push(Object element)
  {
    if (this.maxSize > 0)
    {
      int i = size();
      // Trims only when size already exceeds maxSize, so with maxSize 3 a push at size 4 pops to 3
      // then appends, leaving 4.
      if (i > this.maxSize)
        pop();
    }
    super.addElement(element);
  }

  public boolean isEmptyQueue()
  {
    return super.isEmpty();
  }

  public synchronized void clear()
  {
    super.removeAllElements();
  }
}

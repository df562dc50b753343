/*
 * Serializable pair of two public, mutable long fields set at construction.
 */
package com.rallanor.model;

import java.io.Serializable;

public class LongPair implements Serializable {
  public LongPair(long first, long second) {
    this.first = first;
    this.second = second;
  }

  public long first;
  public long second;
}

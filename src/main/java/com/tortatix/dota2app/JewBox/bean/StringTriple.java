/*
 * Mutable holder for three strings, set by the constructor and changed one slot at a time through
 * setters. It defines no equals or hashCode, so two triples holding equal strings still count as
 * different keys in a HashMap.
 */
package com.tortatix.dota2app.JewBox.bean;

/**
 * 存储三个字符串的triple类。
 */
public class StringTriple {
  private String first;
  private String second;
  private String third;

  /**
   * Stores the three arguments as given, nulls included.
   */
  public StringTriple(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public String getFirst() {
    return first;
  }

  public void setFirst(String first) {
    this.first = first;
  }

  public String getSecond() {
    return second;
  }

  public void setSecond(String second) {
    this.second = second;
  }

  public String getThird() {
    return third;
  }

  public void setThird(String third) {
    this.third = third;
  }
}

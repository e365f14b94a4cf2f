/*
 * Provides a list of strings on demand to whatever consumer asks for one.
 */
package com.tortatix.dota2app.common.provider;

import java.util.List;

/**
 * 获取String数据源
 */
public interface StringListSource {

  public List<String> getValues();
}

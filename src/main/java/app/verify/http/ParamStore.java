/*
 * Holds a single shared map of named text values, reached through the static instance.
 */
package app.verify.http;

import java.util.HashMap;
import java.util.Map;

/** 存储请求/响应参数的工具类（单例） */
public class ParamStore {
  public static ParamStore instance = new ParamStore();
  public Map<String, String> params = new HashMap<>();
}

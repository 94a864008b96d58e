package app.verify.env;

/** 环境检测结果枚举 */
public enum EnvCheckResult {
  // 环境满足SDK运行要求
  ENV_SUCCESS,
  // Android OS版本过低
  ENV_ERROR_LOW_OS,
  // CPU架构不支持
  ENV_ERROR_UNSUPPORTED_CPU,
  // 无相机权限
  ENV_ERROR_NO_PERMISSION_OF_CAMERA,
  // 无前置相机
  ENV_ERROR_NO_FRONT_CAMERA
}

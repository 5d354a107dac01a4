package com.bradevik.banyuetan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bradevik.banyuetan";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "8.0.1";
  public static final int VERSION_CODE = 80000001;
  public static final boolean IS_ON_LINE = true;
  public static final String LOG_TAG = "sb";
  public static final boolean LOG_DEBUG = false;
  /**
   * sp存储的文件名
   */
  public static final String SP_NAME = "UserConfig";
  /**
   * 公钥
   */
  public static final String PUBLIC_KEY = "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAkL88X5F1V1kQuSx8IRyBAucO9zEhSw6hYwUdJKXbn0P66Hxnmn/EIAnuhqbPaGxBkq+GfIuBo1JhCxEZczn1EQ4bk3BdvFaI2tw7TpjqsrU3a1ybzljJ1Z6QsKfYgGL6sQMtuR/BMuWeQjkT+e3694aeW577wct2E9KW+1fPw06d0zFz/o+4ujt7nqZ/PXT2EJnataW8KmWyYKF4qbioJ+AmrY0VIs0uXmcwNstCdlTCVceQnXZtyhNz3LJOTycYoovVEHeJMtwZoTYqi4H2ILPvc0/Y7OyWcUZlLml4DalO5WXA7mQHyejsqUQJf9jCbuOSlMat8KXqc1p5hCJM4HnljkExLhphjKLukDkVZvbArdN/lyTjkDNZCf50NoXxPUSgDQIuCOV1ttwF9euMtAZot2Y0PNkJkh8TYuYPolLAIK5LJIONTlNkBHVDwbMzKpM+WK5Y4jSbUCIvgDyD+b9S1UMMGhpwSkm6pcKXqJ3Kf0qK/IZY3Y3eG3X/7oO/AgMBAAE=";
}

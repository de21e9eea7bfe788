package kr.co.belratix.smhp;

/**
 * 어플리케이션의 Build 기본 설정을 가지는 클래스이다.
 */
public final class BuildConfig {
  // 디버깅 모드를 설정
  public static final boolean DEBUG = true;
  // 라이브러리 패키지 이름을 설정
  public static final String LIBRARY_PACKAGE_NAME = "kr.co.belratix.smhp";
  // 빌드 타입을 설정
  public static final String BUILD_TYPE = "debug";
}

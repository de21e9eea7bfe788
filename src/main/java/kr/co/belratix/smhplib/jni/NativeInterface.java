package kr.co.belratix.smhplib.jni;

/**
 * JNI native 객체의 포인터를 얻기 위한 인터페이스
 */
public interface NativeInterface {
  /**
   * Implementers return the native object's pointer as a long for JNI calls.
   */
  long getNativePointer();
}

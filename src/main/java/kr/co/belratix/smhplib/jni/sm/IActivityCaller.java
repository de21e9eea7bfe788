package kr.co.belratix.smhplib.jni.sm;

/** Marker of the activity that hosts the engine's screens. */
public interface IActivityCaller {
}

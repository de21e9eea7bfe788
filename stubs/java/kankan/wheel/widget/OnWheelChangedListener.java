/*
 * Stand-in for the android-wheel library (served by no registry here): only what PickerViewEx
 * calls. Written from its callers.
 */
package kankan.wheel.widget;

/** Told when the current item of a wheel changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

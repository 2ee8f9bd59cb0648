/*
 * Stand-in for the device's GL binding, for tests under Robolectric: the framework's class has a
 * native static initializer that cannot load there, and EGL10's constants create one.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}

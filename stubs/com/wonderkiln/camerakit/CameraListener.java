/*
 * Stand-in for com.wonderkiln.camerakit.CameraListener (CameraKit 0.13): the library is not
 * served by any registry reachable here. CameraView calls these on the main looper.
 */
package com.wonderkiln.camerakit;

public abstract class CameraListener {

    public void onCameraOpened() {
    }

    public void onCameraClosed() {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}

/*
 * Lets a screen react to a new photo without CameraUtil depending on that screen.
 */
package com.pelmebex.mipl.supermangga.camera;

/**
 * Told by CameraUtil when a photo has been taken into its mCurrentPhotoPath.
 */
public interface CameraCallBack {
    void updateCameraPhoto();
}

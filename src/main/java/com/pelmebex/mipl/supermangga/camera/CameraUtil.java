/*
 * Asks for the camera permission when it is missing, then starts the device camera app with a
 * temporary JPEG file as its output. The file's path is stored in mCurrentPhotoPath before the
 * camera starts, so it is already known when the result returns and
 * CameraCallBack.updateCameraPhoto is called. Request codes 2001 and 2002 let the two process
 * methods ignore results that belong to other parts of the host activity. The host must forward
 * both onActivityResult and onRequestPermissionsResult, or the flow stops halfway.
 */
package com.pelmebex.mipl.supermangga.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.pelmebex.mipl.supermangga.Utility.MessageUtil;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the device's camera app into a file of the app's own. The host activity
 * forwards its activity and permission results to the two process methods.
 */
public class CameraUtil {
    private static final int REQUEST_CAMERA_PERMISSION = 2001;
    private static final int REQUEST_IMAGE_CAPTURE = 2002;
    private Activity activity;
    private CameraCallBack callBack;
    public String mCurrentPhotoPath;

    public CameraUtil(Activity activity, CameraCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * When permission is missing, the request is sent and the capture waits for
     * processRequestPermissionResult; otherwise the camera starts at once.
     */
    public void checkPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            dispatchTakePictureIntent();
        }
    }

    private void dispatchTakePictureIntent() {
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // cache directory is the fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // createTempFile puts a unique part between "profile_" and ".jpg", so each capture
            // writes a new file and an earlier photo is kept.
            File photoFile = File.createTempFile("profile_", ".jpg", dir != null ? dir : activity.getCacheDir());
            mCurrentPhotoPath = photoFile.getAbsolutePath();
            // file:// Uris are refused from API 24 on, so the camera app gets a content Uri.
            Uri photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Without write permission on the Uri, the camera app could not save into the file.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (IOException | ActivityNotFoundException e) {
            MessageUtil.ShowLongNotification(activity, "Unable to open the camera");
        }
    }

    public void processOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture is ignored. data is not read because the image is already in the
        // file at mCurrentPhotoPath, not in the intent.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            callBack.updateCameraPhoto();
        }
    }

    public void processRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // Android passes an empty grantResults array when the request is interrupted, and that
        // case counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent();
        } else {
            MessageUtil.ShowLongNotification(activity, "Camera permission is needed to take a profile picture");
        }
    }
}

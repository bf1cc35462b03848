/*
 * Tests the player activity's picture flow: a photo taken with the camera after a permission
 * check, or a picture picked from the gallery, is handed to a crop app, and the crop's result
 * sends the saved path to the game. Photos and crops are addressed by FileProvider URIs under the
 * app's external files directory, with the crop output named ongame/<userID>.png. When a test
 * needs a crop app, one is registered with the package manager's shadow. Results are fed back
 * through ShadowActivity.receiveResult, and Game.received reads what reached the game.
 */
package com.NorriRen.Admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    /**
     * A crop activity that exists only as a registration in the package manager; nothing runs when
     * it is started.
     */
    private static final ComponentName CROP_APP = new ComponentName("com.example.crop", "com.example.crop.Crop");

    private final CustomUnityPlayerActivity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    /** FileProvider keeps its roots from the first test; each test here has external files of its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field name has to match the FileProvider in use; if it differs, getDeclaredField
        // throws and every test fails before it starts.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void installCropApp() throws Exception {
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(CROP_APP);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        crop.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(CROP_APP, crop);
    }

    private Uri providerUri(String path) {
        // Uses the package name as the provider authority, so providerUri("ongame/user1.png")
        // yields the same URI the activity builds for that file.
        return FileProvider.getUriForFile(activity, activity.getPackageName(), new File(activity.getExternalFilesDir(null), path));
    }

    /** The crop app is started on the given picture; its result ends in the picture path for the game. */
    private void cropAndExpectPicturePath(Uri picture, String userID) {
        // The crop must be started explicitly on CROP_APP, read the source picture as its data and
        // write to ongame/<userID>.png.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CROP_APP, crop.intent.getComponent());
        assertEquals(picture, crop.intent.getData());
        assertEquals(providerUri("ongame/" + userID + ".png"), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The game gets the plain file path, not the content URI.
        String path = activity.getExternalFilesDir(null) + "/ongame/" + userID + ".png";
        assertEquals(Collections.singletonList("PF_PLUGINMANAGER SetPicturePath Crop Image :" + path), Game.received());
    }

    @Test
    public void takingAPhotoAsksForTheCameraAndADenialGoesToTheGame() {
        activity.doTakePhotoAction("user1");
        // 301 is the request code for the camera permission; Robolectric shows the request as an
        // ACTION_REQUEST_PERMISSIONS start, and no camera intent follows it.
        assertEquals(301, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // Denying under code 301 sends "RunError PERMISSION" to the game.
        activity.onRequestPermissionsResult(301, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("PF_PLUGINMANAGER RunError PERMISSION"), Game.received());
    }

    @Test
    public void aPhotoIsCroppedAndItsPathGoesToTheGame() throws Exception {
        // With the permission already granted, the camera starts at once and no request is made.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        installCropApp();

        activity.doTakePhotoAction("user1");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = providerUri("ongame/user1.png");
        assertEquals(photo, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera answers RESULT_OK with an empty Intent, since the photo is already at the
        // output URI, and the crop is then started on that same URI.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        cropAndExpectPicturePath(photo, "user1");
    }

    @Test
    public void withNoCropAppNothingIsStarted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.doTakePhotoAction("user1");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();

        // With no crop app installed, nothing is started after the camera and nothing is sent to
        // the game.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), Game.received());
    }

    @Test
    public void aPickedPictureIsCopiedAndCropped() throws Exception {
        installCropApp();
        activity.GetPictureUri("");
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        byte[] picture = {1, 2, 3, 4};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns these four bytes for the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The picked content is copied byte for byte into tempFile.jpg, and the crop gets that
        // copy's URI; after GetPictureUri("") the crop output is ongame/null.png.
        assertArrayEquals(picture, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "tempFile.jpg").toPath()));
        cropAndExpectPicturePath(providerUri("tempFile.jpg"), "null");
    }
}

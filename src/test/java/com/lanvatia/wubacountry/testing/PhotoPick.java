package com.lanvatia.wubacountry.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lanvatia.wubacountry.widget.UploadImageGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/** A photo added to a form's upload grid as a user adds one: the grid's add cell tapped, the picker answering with a small JPEG; or picked from the gallery. */
public final class PhotoPick {

    /** The request code the grid asked the picker with; the grid uploads the photo then. */
    public static int into(Activity form, UploadImageGridView grid) throws IOException {
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        LocalMedia media = new LocalMedia();
        media.setPath(jpeg().getPath());
        media.setMimeType("image/jpeg");
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        return pick.requestCode;
    }

    /** The gallery the form opened (ACTION_PICK) answering with a small JPEG's file. */
    public static void fromGallery(Activity form) throws IOException {
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
    }

    private static File jpeg() throws IOException {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }
}

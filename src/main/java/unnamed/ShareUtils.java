/*
 * Builds one send intent for a JPEG file and shows the system chooser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a saved picture to other apps.
 */
public class ShareUtils {

    /**
     * Starts an ACTION_SEND chooser for the JPEG file at path.
     */
    public static void shareImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        // The stream is a file URI built straight from the path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // A null title gives the chooser its default title. No FLAG_ACTIVITY_NEW_TASK is added, so
        // context is expected to be an Activity.
        context.startActivity(Intent.createChooser(intent, null));
    }
}

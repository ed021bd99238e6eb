/*
 * Reads the first line of the bundled asset named channel. Later lines are ignored, and any read
 * error gives null.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the release channel from the channel file, the asset "channel".
 */
public class ChannelUtils {

    /**
     * Returns the file's first line, trimmed, or null when there is no such asset or it is empty.
     */
    public static String readChannel(Context context) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("channel")))) {
            String line = reader.readLine();
            // readLine gives null for an empty file. A line of only spaces trims to an empty
            // string, not null.
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }
}

// Stand-in for mobile-ffmpeg's FFmpeg (native ffmpeg, not served here): runs no ffmpeg. execute()
// copies the file named by the first -i argument to the output path (the last argument) as it is,
// so a mux or re-encode yields the input video unchanged, and returns RETURN_CODE_SUCCESS; 1 when
// the arguments name no input or the copy fails.
package com.arthenica.mobileffmpeg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FFmpeg {

    private FFmpeg() {
    }

    public static int execute(String[] arguments) {
        int input = Arrays.asList(arguments).indexOf("-i") + 1;
        if (input == 0 || input >= arguments.length - 1) {
            return 1;
        }
        try (InputStream in = new FileInputStream(arguments[input]);
             OutputStream out = new FileOutputStream(arguments[arguments.length - 1])) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return Config.RETURN_CODE_SUCCESS;
        } catch (IOException e) {
            return 1;
        }
    }
}

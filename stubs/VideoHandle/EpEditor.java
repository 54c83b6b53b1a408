// Stand-in for the EpMedia video editing library's EpEditor (not served by any registry here): runs
// Debian's ffmpeg ("ffmpeg" on PATH) on the calling thread. A command string is split on spaces
// (a list of arguments is taken as it is), -y is put first so an existing output is overwritten,
// onProgress follows ffmpeg's "time=" against the duration given (microseconds), and the exit
// status decides onSuccess or onFailure. The listener is called on the calling thread.
package VideoHandle;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public EpEditor(Context context) {
    }

    public void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        execCmd(cmd.split(" "), duration, onEditorListener);
    }

    /** The command as a list of arguments, each taken whole, so a path may hold spaces. */
    public void execCmd(String[] cmd, long duration, OnEditorListener onEditorListener) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-y");
        for (String s : cmd) {
            if (!s.isEmpty()) {
                args.add(s);
            }
        }
        int status;
        LinkedList<String> tail = new LinkedList<>();
        try {
            Process process = new ProcessBuilder(args).start();
            process.getOutputStream().close();
            Reader reader = new InputStreamReader(process.getErrorStream(), "UTF-8");
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                Matcher m = TIME.matcher(line);
                if (m.find()) {
                    if (duration > 0) {
                        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3));
                        onEditorListener.onProgress((float) (seconds * 1000000 / duration));
                    }
                } else {
                    tail.add(line.toString());
                    if (tail.size() > 5) {
                        tail.removeFirst();
                    }
                }
                line.setLength(0);
            }
            status = process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            status = -1;
        }
        if (status == 0) {
            onEditorListener.onSuccess();
        } else {
            System.err.println("ffmpeg failed (" + status + "): " + args + "\n" + String.join("\n", tail));
            onEditorListener.onFailure();
        }
    }

    public void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        StringBuilder cmd = new StringBuilder();
        long duration = 0;
        if (epVideo.clipStart >= 0) {
            cmd.append("-ss ").append(epVideo.clipStart).append(" -t ").append(epVideo.clipDuration).append(" ");
            duration = (long) (epVideo.clipDuration * 1000000);
        }
        cmd.append("-i ").append(epVideo.path);
        String filter = epVideo.crop;
        if (outputOption.width > 0 && outputOption.height > 0) {
            filter = (filter == null ? "" : filter + ",") + "scale=" + outputOption.width + ":" + outputOption.height;
        }
        if (filter != null) {
            cmd.append(" -vf ").append(filter);
        }
        if (outputOption.frameRate > 0) {
            cmd.append(" -r ").append(outputOption.frameRate);
        }
        if (outputOption.bitRate > 0) {
            cmd.append(" -b:v ").append(outputOption.bitRate).append("M");
        }
        cmd.append(" -c:v libx264 -preset ultrafast -pix_fmt yuv420p -c:a aac ").append(outputOption.outPath);
        execCmd(cmd.toString(), duration, onEditorListener);
    }

    /**
     * Output settings for exec. bitRate is in Mbit/s; 0 leaves the frame rate or bit rate to
     * ffmpeg, and a size is applied only when both sides are set.
     */
    public static class OutputOption {
        String outPath;
        int width;
        int height;
        public int frameRate;
        public int bitRate;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}

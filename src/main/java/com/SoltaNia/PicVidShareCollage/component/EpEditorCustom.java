package com.SoltaNia.PicVidShareCollage.component;

import android.content.Context;
import android.graphics.Point;

import com.SoltaNia.PicVidShareCollage.model.VideoDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

/**
 * The app's video steps as ffmpeg commands run through EpEditor: a clip fitted over a blurred copy
 * of itself or over a colour, merging at the chosen ratio, music, speed, compression, an image
 * overlay and a change of container. EpEditor splits a command on spaces, so the filter graphs hold
 * no spaces and paths are assumed to have none, but for the music track, which goes as a list of
 * arguments.
 */
public class EpEditorCustom {

    public enum Ratio {
        SQUARE, PORTRAIT, LANDSCAPE
    }

    // H.264 at x264's default preset in the 4:2:0 form players expect, sound as AAC.
    private static final String ENCODE_SMALL = " -c:v libx264 -pix_fmt yuv420p -c:a aac ";
    // The same at fast settings, which spend far more bits at a given quality factor.
    private static final String ENCODE = " -preset ultrafast" + ENCODE_SMALL;

    private static EpEditorCustom epEditorCustom;
    private Ratio ratio = Ratio.SQUARE;

    private EpEditorCustom() {
    }

    public static EpEditorCustom getInstance() {
        if (epEditorCustom == null)
            epEditorCustom = new EpEditorCustom();
        return epEditorCustom;
    }

    public void setRatio(Ratio ratio) {
        this.ratio = ratio;
    }

    public Ratio getRatio() {
        return ratio;
    }

    /**
     * The size merge writes for the current ratio.
     */
    public Point getWidthHeight() {
        if (ratio == Ratio.PORTRAIT) {
            return new Point(720, 1280);
        } else if (ratio == Ratio.LANDSCAPE) {
            return new Point(1280, 720);
        }
        return new Point(720, 720);
    }

    /**
     * Where merge writes, at frameRate frames a second and bitRate Mbit/s.
     */
    public static class OutputOption {
        public String outPath;
        public int frameRate = 30;
        public int bitRate = 10;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /**
     * The clip fitted into size (sides rounded down to even) over a blurred copy of itself enlarged
     * to cover it. The sound is kept.
     */
    public void blurBg(Context context, VideoDetail videoDetail, String outPath, Point size, OnEditorListener listener) {
        String cmd = "-i " + videoDetail.path + " -filter_complex " + fit(0, true, null, even(size.x), even(size.y))
                + "[v] -map [v] -map 0:a? -crf 20" + ENCODE + outPath;
        new EpEditor(context).execCmd(cmd, videoDetail.duration * 1000L, listener);
    }

    /**
     * The clips one after another at the ratio's size, each fitted over its blurred copy, or over
     * colorHex ("0xRRGGBB") when blur is off. A clip without sound gets silence of its length.
     */
    public void merge(Context context, boolean blur, String colorHex, ArrayList<VideoDetail> videoDetails,
                      OutputOption outputOption, OnEditorListener listener) {
        Point size = getWidthHeight();
        StringBuilder cmd = new StringBuilder();
        StringBuilder graph = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        long duration = 0;
        for (int i = 0; i < videoDetails.size(); i++) {
            VideoDetail videoDetail = videoDetails.get(i);
            cmd.append("-i ").append(videoDetail.path).append(" ");
            graph.append(fit(i, blur, colorHex, size.x, size.y)).append(",fps=").append(outputOption.frameRate)
                    .append("[v").append(i).append("];");
            if (hasAudio(videoDetail.path)) {
                graph.append("[").append(i).append(":a]");
            } else {
                graph.append("anullsrc,atrim=duration=").append(videoDetail.duration / 1000f).append(",");
            }
            graph.append("aformat=sample_rates=44100:channel_layouts=stereo[a").append(i).append("];");
            concat.append("[v").append(i).append("][a").append(i).append("]");
            duration += videoDetail.duration;
        }
        cmd.append("-filter_complex ").append(graph).append(concat).append("concat=n=").append(videoDetails.size())
                .append(":v=1:a=1[v][a] -map [v] -map [a] -r ").append(outputOption.frameRate)
                .append(" -b:v ").append(outputOption.bitRate).append("M").append(ENCODE).append(outputOption.outPath);
        new EpEditor(context).execCmd(cmd.toString(), duration * 1000, listener);
    }

    /**
     * The video with its picture copied and its sound at videoVolume mixed with the track at
     * audioVolume. The output is as long as the video: a shorter track ends in silence.
     */
    public void music(Context context, String videoPath, String audioPath, String outPath, float videoVolume,
                       float audioVolume, OnEditorListener listener) {
        String graph = "[1:a]volume=" + audioVolume;
        if (hasAudio(videoPath)) {
            graph = "[0:a]volume=" + videoVolume + "[a0];" + graph
                    + "[a1];[a0][a1]amix=inputs=2:duration=longest:dropout_transition=0:normalize=0";
        }
        // As a list of arguments, since a chosen track's name may hold spaces.
        String[] cmd = {"-i", videoPath, "-i", audioPath, "-filter_complex", graph + ",apad[a]",
                "-map", "0:v", "-map", "[a]", "-c:v", "copy", "-c:a", "aac", "-shortest", outPath};
        new EpEditor(context).execCmd(cmd, duration(videoPath), listener);
    }

    /**
     * Picture and sound played at speed times the normal rate (0.5 to 2.0), at 30 frames a second.
     */
    public void speed(Context context, VideoDetail videoDetail, String outPath, float speed, OnEditorListener listener) {
        boolean audio = hasAudio(videoDetail.path);
        String cmd = "-i " + videoDetail.path + " -filter_complex [0:v]setpts=PTS/" + speed + ",fps=30[v]"
                + (audio ? ";[0:a]atempo=" + speed + "[a] -map [v] -map [a]" : " -map [v]")
                + " -crf 23" + ENCODE + outPath;
        new EpEditor(context).execCmd(cmd, (long) (videoDetail.duration * 1000L / speed), listener);
    }

    /**
     * The clip re-encoded at x264's default preset with level as its quality factor: Level 1 to
     * Level 5 are "20" to "24", each smaller than the one before; null, when no level was picked,
     * means Level 1.
     */
    public void compress(Context context, VideoDetail videoDetail, String outPath, String level, OnEditorListener listener) {
        String cmd = "-i " + videoDetail.path + " -crf " + (level == null ? "20" : level) + ENCODE_SMALL + outPath;
        new EpEditor(context).execCmd(cmd, videoDetail.duration * 1000L, listener);
    }

    /**
     * The image (a PNG with transparency) stretched to the video's size and laid over every frame.
     */
    public void overlay(Context context, VideoDetail videoDetail, String imagePath, String outPath, OnEditorListener listener) {
        String cmd = "-i " + videoDetail.path + " -i " + imagePath
                + " -filter_complex [1:v][0:v]scale2ref[o][b];[b][o]overlay=0:0[v] -map [v] -map 0:a? -crf 23" + ENCODE + outPath;
        new EpEditor(context).execCmd(cmd, videoDetail.duration * 1000L, listener);
    }

    /**
     * The video re-encoded into the container that outPath's extension names.
     */
    public void videoFormat(Context context, String videoPath, String outPath, OnEditorListener listener) {
        String cmd = "-i " + videoPath + " -crf 23" + ENCODE + outPath;
        new EpEditor(context).execCmd(cmd, duration(videoPath), listener);
    }

    /**
     * Filter chain taking input i to exactly w x h: the picture fitted inside, over a blurred copy
     * scaled to cover the frame, or over color. It ends without an output label.
     */
    private String fit(int i, boolean blur, String color, int w, int h) {
        String size = w + ":" + h;
        if (!blur) {
            return "[" + i + ":v]scale=" + size + ":force_original_aspect_ratio=decrease,pad=" + size
                    + ":(ow-iw)/2:(oh-ih)/2:color=" + color + ",setsar=1";
        }
        return "[" + i + ":v]split[b" + i + "][f" + i + "];[b" + i + "]scale=" + size
                + ":force_original_aspect_ratio=increase,crop=" + size
                + ",boxblur=luma_radius='min(w,h)/20':luma_power=2[g" + i + "];[f" + i + "]scale=" + size
                + ":force_original_aspect_ratio=decrease[c" + i + "];[g" + i + "][c" + i + "]overlay=(W-w)/2:(H-h)/2,setsar=1";
    }

    // libx264 refuses odd sides in 4:2:0.
    private static int even(int value) {
        return Math.max(2, value - value % 2);
    }

    private static boolean hasAudio(String path) {
        return !probe(path, "-select_streams", "a", "-show_entries", "stream=index").isEmpty();
    }

    /**
     * The file's length in microseconds, or 0 when ffprobe cannot tell.
     */
    private static long duration(String path) {
        try {
            return (long) (Double.parseDouble(probe(path, "-show_entries", "format=duration")) * 1000000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String probe(String path, String... options) {
        List<String> args = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
        args.addAll(Arrays.asList(options));
        args.addAll(Arrays.asList("-of", "csv=p=0", path));
        StringBuilder out = new StringBuilder();
        try {
            Process process = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line.trim());
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return out.toString();
    }
}

/*
 * Parses a subtitle file into timed cues and shows the text of the cue that covers the media
 * player's current position. setSubFile reads the file and posts the view itself as a Runnable.
 * Each run reads the position, sets the matching text and posts itself again until the player is
 * unset or throws, or the view detaches. setPlayer must come before setSubFile, because a run that
 * finds no player stops the loop for good.
 */
package com.brarera.iqos.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the subtitle cue of a subtitle file (SRT or WebVTT timing lines) that matches the playing
 * position of a media player, checked a few times a second while attached.
 */
public class SubtitleView extends AppCompatTextView implements Runnable {
    private static final String TAG = SubtitleView.class.getSimpleName();
    private static final int UPDATE_INTERVAL_MS = 200;
    // [hh:]mm:ss,mmm or [hh:]mm:ss.mmm
    private static final Pattern TIME = Pattern.compile("(?:(\\d+):)?(\\d{1,2}):(\\d{2})[,.](\\d{3})");

    private final List<Cue> cues = new ArrayList<>();
    private MediaPlayer player;

    public SubtitleView(Context context) {
        super(context);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    /**
     * Reads the cues of the file and starts following the player. An unreadable file shows nothing.
     */
    public void setSubFile(File file) {
        // Drops the previous file's cues; if reading fails midway, the cues read before the
        // failure stay.
        cues.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            readCues(reader);
        } catch (IOException e) {
            Log.e(TAG, "Can't read subtitles " + file, e);
        }
        // Removing before posting leaves a single update loop running when a new file is set.
        removeCallbacks(this);
        post(this);
    }

    private void readCues(BufferedReader reader) throws IOException {
        Cue cue = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // A timing line opens a new cue; number lines and headers are skipped, because no cue
            // is open after a blank line.
            if (line.contains("-->")) {
                String[] times = line.split("-->");
                // Text after the end time, such as WebVTT cue settings, is ignored, since find
                // takes only the first time in each half.
                Matcher start = TIME.matcher(times[0]);
                Matcher end = TIME.matcher(times[1]);
                if (start.find() && end.find()) {
                    cue = new Cue(toMillis(start), toMillis(end));
                    cues.add(cue);
                }
            } else if (line.isEmpty()) {
                // A blank line closes the cue, so text lines before the next timing line are
                // ignored.
                cue = null;
            } else if (cue != null) {
                // Lines of a cue are joined with newlines.
                cue.text = cue.text.isEmpty() ? line : cue.text + "\n" + line;
            }
        }
    }

    private static long toMillis(Matcher m) {
        long hours = m.group(1) != null ? Long.parseLong(m.group(1)) : 0;
        // Example: 01:02:03,450 gives ((1*60+2)*60+3)*1000+450 = 3723450 ms; without hours,
        // 02:03.450 gives 123450.
        return ((hours * 60 + Long.parseLong(m.group(2))) * 60 + Long.parseLong(m.group(3))) * 1000
                + Long.parseLong(m.group(4));
    }

    @Override
    public void run() {
        if (player == null) {
            return;
        }
        int position;
        try {
            position = player.getCurrentPosition();
        } catch (IllegalStateException e) {
            // the player was released
            return;
        }
        setText(textAt(position));
        // Posting again only after a successful read ends the loop once the player is released.
        postDelayed(this, UPDATE_INTERVAL_MS);
    }

    private String textAt(long position) {
        for (Cue cue : cues) {
            // The start is inclusive and the end exclusive, so at the exact end of one cue a cue
            // starting there is shown; on overlap the first cue in file order wins.
            if (position >= cue.start && position < cue.end) {
                return cue.text;
            }
        }
        return "";
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the update loop; nothing restarts it on reattach until setSubFile is called again.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    /**
     * Times are in milliseconds from toMillis; the text starts empty and grows as lines are read.
     */
    private static final class Cue {
        final long start;
        final long end;
        String text = "";

        Cue(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}

/*
 * Copies the selected audio and video samples from MediaExtractor into MediaMuxer in a fixed
 * order: register the tracks, set the rotation, start the muxer, seek the extractor, then copy
 * samples in read order until one passes endMs. Timestamps are shifted so the first copied sample
 * sits at zero. The muxer and extractor are released even when a step throws, and the exception
 * still reaches the caller.
 */
package com.fenvefen.videoTrimer.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Copies the part of an MP4 between two times into a new file without encoding again. The cut
 * starts at the key frame at or before startMs, so the kept part may begin a little early.
 */
public class Mp4Trimmer {

    public static void trim(String srcPath, String dstPath, long startMs, long endMs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(srcPath);
        MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(srcPath);
            // The rotation is copied as an orientation hint so rotated clips keep their
            // orientation; the hint must be set before muxer.start.
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            retriever.release();
            if (rotation != null) {
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }
            // Maps each extractor track to its muxer track, using -1 for tracks that are neither
            // audio nor video. Those tracks are never selected, so their samples are never read.
            int[] muxerTracks = new int[extractor.getTrackCount()];
            // The sample buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE that a
            // selected track declares, so it can hold any one sample.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < muxerTracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                muxerTracks[i] = -1;
                if (mime.startsWith("video/") || mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    muxerTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            muxer.start();
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstUs = -1;
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns the sample's size, or a negative value once the samples run
            // out, which ends the loop. The size is stored straight into the BufferInfo.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                long timeUs = extractor.getSampleTime();
                // The first sample past endMs on any track stops the copy for all tracks. With
                // endMs 5000, copying stops at the first sample stamped after 5,000,000 µs.
                if (timeUs > endMs * 1000) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.offset = 0;
                // Times are made relative to the first copied sample. The max(0, ...) keeps a
                // later-read sample stamped before that one from getting a negative time.
                info.presentationTimeUs = Math.max(0, timeUs - firstUs);
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(muxerTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            muxer.release();
            extractor.release();
        }
    }
}

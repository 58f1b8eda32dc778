package com.lanvatia.nflib.utils.videocompression;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import com.lanvatia.nflib.utils.CacheCleaner;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video for upload: H.264 at most 960 pixels on its long side and 1.5 Mbit/s, the
 * sound track copied as it is. The result is compressedFile, in the cache folder.
 */
public class MediaController {
    private static final int MAX_SIDE = 960;
    private static final int BIT_RATE = 1500 * 1000;
    private static final long TIMEOUT_US = 10000;
    private static final MediaController instance = new MediaController();
    public static File compressedFile;

    public static MediaController getInstance() {
        return instance;
    }

    /**
     * Writes the re-encoded copy of the video at path to compressedFile; on failure compressedFile
     * is the original file, so the caller's size check decides.
     */
    public synchronized void compressVideo(String path) {
        File out = new File(CacheCleaner.getCachePath(), "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            transcode(path, out);
            compressedFile = out;
        } catch (Exception e) {
            e.printStackTrace();
            out.delete();
            compressedFile = new File(path);
        }
    }

    private void transcode(String path, File out) throws Exception {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaCodec encoder = null, decoder = null;
        Surface surface = null;
        MediaMuxer muxer = null;
        try {
        video.setDataSource(path);
        audio.setDataSource(path);
        int videoTrack = track(video, "video/");
        int audioTrack = track(audio, "audio/");
        MediaFormat in = video.getTrackFormat(videoTrack);
        video.selectTrack(videoTrack);
        int w = in.getInteger(MediaFormat.KEY_WIDTH), h = in.getInteger(MediaFormat.KEY_HEIGHT);
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(w, h));
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", ((int) (w * scale)) & ~15, ((int) (h * scale)) & ~15);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        encoder = MediaCodec.createEncoderByType("video/avc");
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        surface = encoder.createInputSurface();
        encoder.start();
        decoder = MediaCodec.createDecoderByType(in.getString(MediaFormat.KEY_MIME));
        decoder.configure(in, surface, null, 0);
        decoder.start();
        muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        if (in.containsKey("rotation-degrees")) {
            muxer.setOrientationHint(in.getInteger("rotation-degrees"));
        }
        int outVideo = -1, outAudio = -1;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false, decoderDone = false, encoderDone = false;
        while (!encoderDone) {
            if (!inputDone) {
                int i = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (i >= 0) {
                    int size = video.readSampleData(decoder.getInputBuffer(i), 0);
                    if (size < 0) {
                        decoder.queueInputBuffer(i, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(i, 0, size, video.getSampleTime(), 0);
                        video.advance();
                    }
                }
            }
            if (!decoderDone) {
                int o = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (o >= 0) {
                    decoder.releaseOutputBuffer(o, info.size > 0);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoder.signalEndOfInputStream();
                        decoderDone = true;
                    }
                }
            }
            int e = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (e == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outVideo = muxer.addTrack(encoder.getOutputFormat());
                if (audioTrack >= 0) {
                    outAudio = muxer.addTrack(audio.getTrackFormat(audioTrack));
                }
                muxer.start();
            } else if (e >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(e);
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    muxer.writeSampleData(outVideo, data, info);
                }
                encoder.releaseOutputBuffer(e, false);
                encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
            }
        }
        if (outAudio >= 0) {
            audio.selectTrack(audioTrack);
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo a = new MediaCodec.BufferInfo();
            while ((a.size = audio.readSampleData(buffer, 0)) >= 0) {
                a.presentationTimeUs = audio.getSampleTime();
                a.flags = audio.getSampleFlags();
                muxer.writeSampleData(outAudio, buffer, a);
                audio.advance();
            }
        }
        decoder.stop();
        decoder.release();
        encoder.stop();
        encoder.release();
        surface.release();
        muxer.stop();
        muxer.release();
        video.release();
        audio.release();
        } catch (Exception ex) {
            if (decoder != null) decoder.release();
            if (encoder != null) encoder.release();
            if (surface != null) surface.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            video.release();
            audio.release();
            throw ex;
        }
    }

    private static int track(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}

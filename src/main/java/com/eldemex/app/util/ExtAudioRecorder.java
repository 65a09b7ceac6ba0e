/*
 * getInstanse releases any previous recorder and installs a new one, and recordChat then calls
 * start, which resets first. On the PCM path, start opens an AudioRecord, reserves a 44-byte
 * header in the file and starts a reader thread; that thread appends each buffer, raises the peak
 * amplitude and runs until the recording flag clears. stop clears the flag and waits for the
 * thread, then writes the real header with the final byte count and closes the file. wavFile and
 * payloadSize are shared with the reader under the instance lock, while recording and maxAmplitude
 * are volatile.
 */
package com.eldemex.app.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音: compressed 时用 MediaRecorder 录 AMR, 否则用 AudioRecord 录 16 位单声道 PCM 并写成 WAV 文件。
 * 同一时间只有一个录音, recordChat/stopRecord 作用于 getInstanse 得到的那个实例。
 */
public class ExtAudioRecorder {

	/**
	 * Used both as the capture rate and in the header; the byte rate is SAMPLE_RATE * 2 because
	 * each mono sample is 16 bits.
	 */
	private static final int SAMPLE_RATE = 8000;

	/**
	 * The current recorder; getInstanse replaces it, and release clears it only while it still
	 * points at that object.
	 */
	private static ExtAudioRecorder instance;

	private boolean compressed;
	private MediaRecorder mediaRecorder;
	private AudioRecord audioRecord;
	private Thread readThread;
	private RandomAccessFile wavFile;
	/**
	 * Written by start and stop on the caller's thread and read by the reader loop on each pass;
	 * clearing it ends the loop.
	 */
	private volatile boolean recording;
	/**
	 * Peak absolute sample since the last getMaxAmplitude call; the reader thread raises it, and
	 * getMaxAmplitude and reset zero it.
	 */
	private volatile int maxAmplitude;
	/**
	 * PCM bytes written after the 44-byte header; it becomes the data chunk size and, plus 36, the
	 * RIFF size.
	 */
	private int payloadSize;

	private ExtAudioRecorder(boolean compressed) {
		this.compressed = compressed;
	}

	/**
	 * The previous recorder is reset and released before the new one exists, so its microphone and
	 * file are freed first.
	 */
	public static ExtAudioRecorder getInstanse(boolean compressed) {
		if (instance != null) {
			instance.release();
		}
		instance = new ExtAudioRecorder(compressed);
		return instance;
	}

	/** 开始录音到 dir + name */
	public static void recordChat(String dir, String name) {
		if (instance == null) {
			return;
		}
		// The path is dir and name joined as plain strings, so dir needs its own trailing
		// separator.
		new File(dir).mkdirs();
		try {
			instance.start(dir + name);
		} catch (Exception e) {
			e.printStackTrace();
			// reset stops and releases whatever start had created, so the next recordChat begins
			// from a clean state.
			instance.reset();
		}
	}

	public static void stopRecord() {
		if (instance != null) {
			instance.stop();
		}
	}

	private void start(String path) throws Exception {
		// Ends any recording in progress and releases the previous MediaRecorder or AudioRecord
		// before new ones are made.
		reset();
		// MediaRecorder needs this order: source, output format, encoder, file, prepare, start;
		// out of order it throws IllegalStateException.
		if (compressed) {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(path);
			mediaRecorder.prepare();
			mediaRecorder.start();
			recording = true;
			return;
		}
		// The buffer is at least SAMPLE_RATE / 5 = 1600 bytes, which is 800 samples or 100 ms at
		// 8000 Hz, or the device minimum when that is larger.
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// setLength(0) truncates an older file at the same path; the 44 zero bytes hold the place
		// that writeWavHeader fills once the size is known.
		wavFile = new RandomAccessFile(path, "rw");
		wavFile.setLength(0);
		wavFile.write(new byte[44]); // 文件头在停止时写入
		payloadSize = 0;
		audioRecord.startRecording();
		recording = true;
		final byte[] buffer = new byte[bufferSize];
		readThread = new Thread(new Runnable() {
			public void run() {
				while (recording) {
					// Blocking read; zero or a negative error code skips to the next pass, which
					// checks recording again.
					int n = audioRecord.read(buffer, 0, buffer.length);
					if (n <= 0) {
						continue;
					}
					int max = 0;
					// Samples are little-endian: the low byte is masked to unsigned and the
					// shifted high byte keeps its sign. For example, bytes 0x00 and 0x80 give
					// -32768, and abs turns that into 32768. A trailing odd byte is ignored.
					for (int i = 0; i + 1 < n; i += 2) {
						int sample = Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8)));
						if (sample > max) {
							max = sample;
						}
					}
					if (max > maxAmplitude) {
						maxAmplitude = max;
					}
					try {
						// Same lock as in stop, so a write and its size update never interleave
						// with the header write; once stop has nulled wavFile, a late buffer is
						// dropped.
						synchronized (ExtAudioRecorder.this) {
							if (wavFile != null) {
								wavFile.write(buffer, 0, n);
								payloadSize += n;
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
						// A write failure ends the loop; stop still writes a header covering what
						// was written.
						recording = false;
					}
				}
			}
		});
		readThread.start();
	}

	private void stop() {
		// Nothing running and no file open: a repeated stop, or the stop inside reset, does
		// nothing more.
		if (!recording && wavFile == null) {
			return;
		}
		recording = false;
		// The AMR path ends here; MediaRecorder.stop throws a RuntimeException when it has no
		// valid data, and that is caught.
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			if (readThread != null) {
				// Waits up to 1 s for the reader to leave its loop before audioRecord is stopped
				// under it.
				readThread.join(1000);
			}
		} catch (InterruptedException e) {
		}
		try {
			audioRecord.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// The header is written with the final payloadSize, then the file is closed and nulled, so
		// later reads are discarded and a second stop returns early.
		synchronized (this) {
			try {
				writeWavHeader();
				wavFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			wavFile = null;
		}
	}

	/**
	 * WAV fields are little-endian while RandomAccessFile writes big-endian, hence each
	 * reverseBytes. For 1 s of audio, payloadSize is 16000, the RIFF size is 16036, the byte rate
	 * is 16000 and block align is 2.
	 */
	private void writeWavHeader() throws IOException {
		wavFile.seek(0);
		wavFile.writeBytes("RIFF");
		wavFile.writeInt(Integer.reverseBytes(36 + payloadSize));
		wavFile.writeBytes("WAVEfmt ");
		wavFile.writeInt(Integer.reverseBytes(16));
		wavFile.writeShort(Short.reverseBytes((short) 1)); // PCM
		wavFile.writeShort(Short.reverseBytes((short) 1)); // 单声道
		wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		wavFile.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
		wavFile.writeShort(Short.reverseBytes((short) 2));
		wavFile.writeShort(Short.reverseBytes((short) 16));
		wavFile.writeBytes("data");
		wavFile.writeInt(Integer.reverseBytes(payloadSize));
	}

	/** 自上次调用以来的最大振幅 */
	public int getMaxAmplitude() {
		// For AMR, MediaRecorder keeps its own peak since its previous call; when not recording
		// this returns 0.
		if (mediaRecorder != null) {
			return recording ? mediaRecorder.getMaxAmplitude() : 0;
		}
		// Read then zero, so each call covers the span since the one before.
		int max = maxAmplitude;
		maxAmplitude = 0;
		return max;
	}

	/** 停止并放弃当前录音, 可重新开始 */
	public void reset() {
		// stop runs first so the reader has ended and the file is closed before the AudioRecord is
		// released.
		stop();
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		maxAmplitude = 0;
	}

	public void release() {
		reset();
		// Releasing an older instance leaves a newer one installed.
		if (instance == this) {
			instance = null;
		}
	}
}

// Stand-in for gdx-audio's com.badlogic.gdx.audio.io.Mpg123Decoder (a native mpg123 binding, not
// served here). It hands the decoding on to JLayer (javazoom.jl.decoder), on the plain JVM.
//
// - The constructor scans the frame headers once for the length, sample rate and channel count,
//   then opens the file again for decoding.
// - readSamples gives interleaved 16-bit samples, as the native decoder does, filling the array
//   frame by frame; it returns how many were read, 0 at the end of the song.
package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class Mpg123Decoder {
	
	private Bitstream bitstream = null;
	private Decoder decoder = null;
	private short[] frame = null;
	private int frameLength = 0;
	private int framePosition = 0;
	private float length = 0;
	private int rate = 0;
	private int channels = 0;
	
	public Mpg123Decoder(FileHandle file) {
		try {
			Bitstream scan = new Bitstream(file.read());
			Header header = scan.readFrame();
			float ms = 0;
			while (header != null) {
				if (rate == 0) {
					rate = header.frequency();
					channels = header.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
				}
				ms += header.ms_per_frame();
				scan.closeFrame();
				header = scan.readFrame();
			}
			scan.close();
			length = ms / 1000;
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't open MP3 file " + file, e);
		}
		bitstream = new Bitstream(file.read());
		decoder = new Decoder();
	}
	
	/**
	 * Reads up to numSamples interleaved samples into samples from offset on.
	 * @return the number of samples read, 0 at the end
	 */
	public int readSamples(short[] samples, int offset, int numSamples) {
		int read = 0;
		try {
			while (read < numSamples) {
				if (framePosition == frameLength) {
					Header header = bitstream.readFrame();
					if (header == null) {
						break;
					}
					SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
					bitstream.closeFrame();
					frame = output.getBuffer();
					frameLength = output.getBufferLength();
					framePosition = 0;
				}
				int count = Math.min(numSamples - read, frameLength - framePosition);
				System.arraycopy(frame, framePosition, samples, offset + read, count);
				framePosition += count;
				read += count;
			}
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't decode MP3 frame", e);
		}
		return read;
	}
	
	/** @return the number of channels, 1 or 2 */
	public int getChannels() {
		return channels;
	}
	
	/** @return the sample rate in Hz */
	public int getRate() {
		return rate;
	}
	
	/** @return the length of the song in seconds */
	public float getLength() {
		return length;
	}
	
	public void dispose() {
		try {
			bitstream.close();
		} catch (Exception e) {
			throw new GdxRuntimeException("Couldn't close MP3 file", e);
		}
	}
}

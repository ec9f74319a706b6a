package com.smart.studio.audiosurfer.Analysis;

import com.badlogic.gdx.audio.io.Mpg123Decoder;

import ddf.minim.analysis.FFT;

/**
 * Gives the magnitude spectra of a song, one window of mono samples at a time. Each window starts
 * hopSize samples after the previous one; the channels are mixed down to mono.
 */
public class SpectrumProvider
{
	private Mpg123Decoder decoder = null;
	private FFT fft = null;
	private int hopSize = 0;
	private float[] samples = null;
	private float[] windowed = null;
	private float[] spectrum = null;
	private short[] buffer = null;
	private boolean first = true;

	/**
	 * @param decoder the decoder of the song
	 * @param sampleWindowSize number of mono samples per spectrum, a power of two
	 * @param hopSize number of samples between the starts of two windows, at most sampleWindowSize
	 * @param useHamming whether a Hamming window is applied before the FFT
	 */
	public SpectrumProvider(Mpg123Decoder decoder, int sampleWindowSize, int hopSize, boolean useHamming)
	{
		this.decoder = decoder;
		this.hopSize = hopSize;
		samples = new float[sampleWindowSize];
		windowed = new float[sampleWindowSize];
		fft = new FFT(sampleWindowSize, decoder.getRate());
		if (useHamming)
		{
			fft.window(FFT.HAMMING);
		}
		// Minim's specSize is half the window plus one; a window of 1024 gives 513 bands.
		spectrum = new float[fft.specSize()];
	}

	/**
	 * Returns the spectrum of the next window, or null at the end of the song. The same array is
	 * filled again on the next call.
	 */
	public float[] nextSpectrum()
	{
		// The first window is read whole; later ones keep their overlap and read hopSize new samples.
		int keep = 0;
		if (!first)
		{
			// With a window of 1024 and a hop of 512, the last 512 samples move to the front and
			// 512 new ones are read.
			keep = samples.length - hopSize;
			System.arraycopy(samples, samples.length - keep, samples, 0, keep);
		}
		first = false;
		// A final window the song cannot fill is dropped. Null is returned instead of a partial
		// spectrum.
		if (!readMono(keep))
		{
			return null;
		}

		// The FFT gets a copy, so the samples kept for the next overlap stay unwindowed.
		System.arraycopy(samples, 0, windowed, 0, samples.length);
		fft.forward(windowed);
		for (int i = 0; i < spectrum.length; i++)
		{
			spectrum[i] = fft.getBand(i);
		}
		return spectrum;
	}

	public FFT getFFT()
	{
		return fft;
	}

	/**
	 * Fills samples from index from on with mono samples between -1 and 1.
	 * @return false when the song ends before the window is full
	 */
	private boolean readMono(int from)
	{
		int channels = decoder.getChannels();
		// needed counts interleaved shorts. 512 new samples in stereo need 1024.
		int needed = (samples.length - from) * channels;
		if (buffer == null || buffer.length < needed)
		{
			buffer = new short[needed];
		}
		int read = 0;
		while (read < needed)
		{
			int count = decoder.readSamples(buffer, read, needed - read);
			if (count == 0)
			{
				return false;
			}
			read += count;
		}
		for (int i = from; i < samples.length; i++)
		{
			int frame = (i - from) * channels;
			float sum = 0;
			for (int c = 0; c < channels; c++)
			{
				sum += buffer[frame + c];
			}
			// Channels are averaged, then divided by 32768, so -32768 maps to -1.
			samples[i] = sum / channels / 32768f;
		}
		return true;
	}
}

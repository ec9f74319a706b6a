package com.smart.studio.audiosurfer.Analysis;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.files.FileHandle;
import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the song analysis rests on: spectra and flux, thresholds, the spline.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisRulesTest
{
	/** The threshold is the multiplier times the local mean, so a spike lifts its neighbours. */
	@Test
	public void thresholdIsMultipliedLocalMean()
	{
		List<Float> flux = Arrays.asList(0f, 0f, 4f, 0f, 0f);

		// For index 1 the window is [0, 0, 4]: mean 4/3, times 2 is 8/3. At the ends the window
		// holds only two zeros, giving 0.
		List<Float> thresholds = new ThresholdFunction(2, 2.0f).calculate(flux);

		// Windows of one value each side, divided by their length.
		assertEquals(Arrays.asList(0f, 8f / 3, 8f / 3, 8f / 3, 0f), thresholds);
	}

	/** The spline runs through its control points, which keep their objects and lanes. */
	@Test
	public void splineKeepsControlPoints()
	{
		Vertex[] points = {
			new Vertex(1.0f, 0, ObjectType.COIN, DirectionEnum.LEFT),
			new Vertex(3.0f, 1, ObjectType.NONE, null),
			new Vertex(2.0f, 2, ObjectType.SHARK, DirectionEnum.RIGHT),
			new Vertex(5.0f, 3, ObjectType.MAGNET, DirectionEnum.CENTER)
		};

		// Four points with five samples per segment give (4 − 1) × 5 + 1 = 16 samples. Control
		// point i falls on sample i × 5.
		Vertex[] samples = CatmullRomSplineUtils.subdividePoints(points, 5);

		assertEquals(16, samples.length);
		for (int i = 0; i < 3; i++)
		{
			assertEquals(points[i].getY(), samples[i * 5].getY(), 0f);
			assertEquals(points[i].getType(), samples[i * 5].getType());
			assertEquals(points[i].getDirection(), samples[i * 5].getDirection());
		}
		// The last control point is checked by height only, within a small tolerance.
		assertEquals(5.0f, samples[15].getY(), 1e-5f);
		// Between two points the sample carries no object.
		assertEquals(ObjectType.NONE, samples[2].getType());
	}

	/**
	 * In the spectra of the test song (a kick every 0.5 s) the flux, the rising energy from 40 to
	 * 300 Hz as the analysis sums it, peaks once per kick.
	 */
	@Test
	public void fluxPeaksAtEachKick() throws Exception
	{
		File mp3 = new File(getClass().getResource("/beats.mp3").toURI());
		Mpg123Decoder decoder = new Mpg123Decoder(new FileHandle(mp3));
		SpectrumProvider provider = new SpectrumProvider(decoder, 1024, 1024, true);
		// Both bin indices are inclusive in the sum below.
		int from = provider.getFFT().freqToIndex(40);
		int to = provider.getFFT().freqToIndex(300);

		List<Float> fluxes = new ArrayList<Float>();
		float[] spectrum = provider.nextSpectrum();
		// All zeros, so the first spectrum's flux is its whole band energy.
		float[] last = new float[spectrum.length];
		float max = 0;
		while (spectrum != null)
		{
			float flux = 0;
			for (int i = from; i <= to; i++)
			{
				// Only rises count; falling energy adds nothing.
				flux += Math.max(0, spectrum[i] - last[i]);
			}
			fluxes.add(flux);
			max = Math.max(max, flux);
			System.arraycopy(spectrum, 0, last, 0, spectrum.length);
			spectrum = provider.nextSpectrum();
		}
		decoder.dispose();

		List<Integer> peaks = new ArrayList<Integer>();
		for (int i = 0; i < fluxes.size(); i++)
		{
			// Each kick must raise exactly one spectrum above half the largest flux.
			if (fluxes.get(i) > max / 2)
			{
				peaks.add(i);
			}
		}
		// Ten kicks, 0.5 s = about 21.5 spectra of 1024 samples at 44.1 kHz apart.
		assertEquals(10, peaks.size());
		for (int i = 1; i < peaks.size(); i++)
		{
			// 0.5 s × 44100 / 1024 ≈ 21.5 spectra, give or take one.
			assertEquals(21.5, peaks.get(i) - peaks.get(i - 1), 1.0);
		}
	}
}

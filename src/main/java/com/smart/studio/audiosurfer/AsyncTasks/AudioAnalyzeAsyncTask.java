/*
 * Turns a song file into a level. The constructor opens an Mpg123Decoder and makes the output
 * folder, and doInBackground computes spectral flux for each decoded spectrum, thresholds it,
 * classifies every frame into an object type and direction, subdivides the frames with a
 * Catmull-Rom spline and saves the result as XML. The steps share fields: setObjectsOnTrack fills
 * finalThresholds, setPointsToSpline reads it into pointsToSpline, and addPoints fills
 * finalSplineList, so they must run in that order after thresholds is set. onPostExecute then
 * frees everything and either opens GameModeActivity with the Song or shows a failure message.
 */
package com.smart.studio.audiosurfer.AsyncTasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.badlogic.gdx.audio.io.Mpg123Decoder;
import com.badlogic.gdx.files.FileHandle;
import com.smart.studio.audiosurfer.Activities.GameInfoActivity;
import com.smart.studio.audiosurfer.Activities.GameModeActivity;
import com.smart.studio.audiosurfer.Analysis.CatmullRomSplineUtils;
import com.smart.studio.audiosurfer.Analysis.SpectrumProvider;
import com.smart.studio.audiosurfer.Analysis.ThresholdFunction;
import com.smart.studio.audiosurfer.Constants.Constant;
import com.smart.studio.audiosurfer.Containers.Song;
import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.DirectionEnum;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.smart.studio.audiosurfer.Handlers.XmlHandler;
import com.smart.studio.audiosurfer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioAnalyzeAsyncTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Used both as the SpectrumProvider hop and to size the progress bar, so one progress step
     * matches one spectrum.
     */
    private final int HOP_SIZE = 1024;
    private final int HISTORY_SIZE = 30;
    private final float multipliers = 2.0f;
    /**
     * Lower and upper frequencies, passed to freqToIndex, of the band whose rising energy is
     * summed into the flux.
     */
    private final float[] bands = {40, 300};
    private Mpg123Decoder decoder;
    private List<Vertex> finalSplineList = new ArrayList<>();
    /**
     * Holds one Vertex per spectrum, with the threshold as its Y and the type and direction chosen
     * by setObjectsOnTrack.
     */
    private List<Vertex> finalThresholds = new ArrayList<>();
    private Vertex[] pointsToSpline = null;
    private List<Float> thresholds = null;
    private GameInfoActivity context = null;
    private File file = null;
    private Song song = null;
    private int maxProgress = 0;
    /**
     * Output folder on external storage; each level is saved here as the song title plus .xml.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/audiosurfer/";

    public AudioAnalyzeAsyncTask(GameInfoActivity context, Song song) {
        this.context = context;
        this.song = song;
        this.file = new File(song.getData());

        if(file.exists())
        {
            decoder = new Mpg123Decoder(new FileHandle(file));
            // Length times rate over HOP_SIZE gives the bar's max; with no file it stays 0.
            maxProgress = (int)(decoder.getLength() * decoder.getRate() / HOP_SIZE);
        }

        File folder = new File(this.path);
        boolean success = true;
        // The folder is only created when storage is mounted; otherwise success stays true and the
        // task is not cancelled.
        if(isSdPresent())
        {
            if (!folder.exists()) {
                success = folder.mkdir();
            }
        }
        if(!success)
        {
            Toast.makeText(this.context, "AudioSurfer game cannot create directory on your SD card", Toast.LENGTH_SHORT).show();
            cancel(true);
        }
    }

    private boolean isSdPresent()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        try
        {
            SpectrumProvider spectrumProvider = new SpectrumProvider(decoder, 1024, HOP_SIZE, true);

            float[] spectrum = spectrumProvider.nextSpectrum();
            // Starts as zeros, so the first flux sums the positive band values of the first
            // spectrum; if the first spectrum is null, spectrum.length throws and the catch
            // returns false.
            float[] lastSpectrum = new float[spectrum.length];

            List<Float> spectralFlux = new ArrayList<Float>();
            int progress = 0;

            System.out.println(spectrum.length);
            while (spectrum != null)
            {
                int bandFrom = spectrumProvider.getFFT().freqToIndex(bands[0]);
                int bandTo = spectrumProvider.getFFT().freqToIndex(bands[1]);
                float flux = 0;
                for (int i=bandFrom; i<=bandTo; i++)
                {
                    // E.g. a bin going from 5 to 3 adds 0 to the flux, one going from 3 to 5 adds
                    // 2.
                    float value = (spectrum[i]-lastSpectrum[i]);
                    // only rising energy counts towards the flux
                    flux += (value+Math.abs(value))/2;
                }
                spectralFlux.add(flux);

                // Copying the values, rather than keeping a reference, preserves this frame as the
                // baseline for the next difference.
                System.arraycopy(spectrum, 0, lastSpectrum, 0, spectrum.length);
                progress++;
                publishProgress(progress);
                spectrum = spectrumProvider.nextSpectrum();
            }

            // With HISTORY_SIZE 30, each threshold is 2 times the mean flux over frames i-15 to
            // i+15, clipped at the list ends, so thresholds.get(i) lines up with
            // spectralFlux.get(i).
            thresholds = new ThresholdFunction(HISTORY_SIZE, multipliers).calculate(spectralFlux);

            // The fixed steps added after the loop may exceed maxProgress, which ProgressBar
            // clamps to its max.
            progress+=5;
            publishProgress(progress);
            setObjectsOnTrack(spectralFlux);
            progress+=5;
            publishProgress(progress);
            setPointsToSpline();
            // Five samples per gap: n frames become 5(n-1)+1 points, e.g. 100 frames give 496.
            Vertex[] subdividedPoints = CatmullRomSplineUtils.subdividePoints(pointsToSpline, 5);
            for (int i=0; i<subdividedPoints.length; i++)
            {
                // Each PALM makes the point after it a SHARK with the same direction. Since the
                // loop runs forward, a palm turned into a shark is no longer a PALM when its own
                // turn comes, so palms in a row alternate with sharks.
                if(subdividedPoints[i].getType() != null && subdividedPoints[i].getType().equals(ObjectType.PALM) && (i+1)<subdividedPoints.length)
                {
                    subdividedPoints[i+1].setType(ObjectType.SHARK);
                    subdividedPoints[i+1].setDirection(subdividedPoints[i].getDirection());
                }
            }
            addPoints(subdividedPoints);

            progress+=5;
            publishProgress(progress);
            // Only finalSplineList is saved; finalThresholds is just the input to
            // setPointsToSpline.
            XmlHandler.getInstance().saveXmlFile(finalSplineList, path + song.getTitle() + ".xml");
            progress+=100;
            publishProgress(progress);
        }
        catch (Exception e)
        {

            // Any failure, such as a null decoder when the file is missing, ends the task with
            // false; onPostExecute then reports it and does not open the game.
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        // Releases the native decoder once the analysis is over; there is none when the song
        // file was missing.
        if(decoder != null)
            decoder.dispose();
        decoder = null;
        finalSplineList.clear();
        finalSplineList = null;
        finalThresholds.clear();
        finalThresholds = null;
        // Thresholds stay null when the analysis failed before computing them.
        if(thresholds != null)
            thresholds.clear();
        thresholds = null;
        // A failed analysis saved no level, so the game is not opened.
        if(!result)
        {
            context.getTextViewLoading().setText("Track analysis failed");
            return;
        }
        context.getTextViewLoading().setText("Done");
        // The Song travels under the key Song, and finishing GameInfoActivity takes it off the
        // back stack so Back does not return to it.
        Intent intent = new Intent(context, GameModeActivity.class);
        intent.putExtra("Song", song);
        context.startActivity(intent);
        context.overridePendingTransition(0, R.anim.activity_open);
        context.finish();
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled()
    {
        // A cancelled task skips onPostExecute, so the decoder is released here.
        if(decoder != null)
            decoder.dispose();
        decoder = null;
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        context.getProgressBarLoading().setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute()
    {
        context.getProgressBarLoading().setProgress(0);
        // The max comes from the constructor's estimate, which is 0 when the song file was
        // missing.
        context.getProgressBarLoading().setMax(maxProgress);
        context.getTextViewLoading().setText("Track decoding...");
        super.onPreExecute();
    }

    private void setObjectsOnTrack(List<Float> spectralFlux)
    {
        for(int i=0; i<spectralFlux.size(); i++)
        {
            Vertex v = new Vertex();
            // Y is the threshold, not the flux; the flux only decides type and direction through
            // the ratio below.
            v.setY(thresholds.get(i));
            // Flux and thresholds are never negative, so the ratio is 0 or more. A silent stretch
            // gives 0/0 = NaN, which matches no branch and sets no type or direction. E.g. flux 3
            // and threshold 4 give 0.75, a CENTER coin.
            float result = spectralFlux.get(i)/thresholds.get(i);
            // Bands: below 0.25 palm, up to 1 coin, up to 1.6 shark, up to 1.9 pirate, up to 2.2
            // shield, up to 2.5 magnet, above that lifebuoy; each band is then split into
            // directions.
            if((result <= 1 && result >= 0.25))
            {
                v.setType(ObjectType.COIN);

                if (result >= 0.25 && result <= 0.5)
                {
                    v.setDirection(DirectionEnum.LEFT);
                }
                else if (result > 0.5 && result <= 0.75)
                {
                    v.setDirection(DirectionEnum.CENTER);
                }
                else if (result > 0.75)
                {
                    v.setDirection(DirectionEnum.RIGHT);
                }
            }
            else if (result >= 0 && result < 0.25)
            {
                v.setType(ObjectType.PALM);

                if (result >= 0 && result <= 0.125)
                {
                    v.setDirection(DirectionEnum.LEFT);
                }
                else
                {
                    v.setDirection(DirectionEnum.RIGHT);
                }
            }
            else if (result > 1 && result <= 1.6)
            {
                v.setType(ObjectType.SHARK);

                if (result > 1 && result <= 1.2)
                {
                    v.setDirection(DirectionEnum.LEFT);
                }
                else if (result > 1.2 && result <= 1.4)
                {
                    v.setDirection(DirectionEnum.CENTER);
                }
                else if (result > 1.4)
                {
                    v.setDirection(DirectionEnum.RIGHT);
                }
            }
            else if (result > 1.6 && result <= 1.9)
            {
                v.setType(ObjectType.PIRATE);

                if (result > 1.6 && result <= 1.7)
                {
                    v.setDirection(DirectionEnum.LEFT);
                }
                else if (result > 1.7 && result <= 1.8)
                {
                    v.setDirection(DirectionEnum.CENTER);
                }
                else if (result > 1.8)
                {
                    v.setDirection(DirectionEnum.RIGHT);
                }
            }
            else if (result > 1.9 && result <= 2.2)
            {
                v.setType(ObjectType.SHIELD);

                if (result > 1.9 && result <= 2)
                {
                    v.setDirection(DirectionEnum.LEFT);
                }
                else if (result > 2 && result <= 2.1)
                {
                    v.setDirection(DirectionEnum.CENTER);
                }
                else if (result > 2.1)
                {
                    v.setDirection(DirectionEnum.RIGHT);
                }
            }
            else if (result > 2.2 && result <= 2.5)
            {
                v.setType(ObjectType.MAGNET);

                if (result > 2.2 && result <= 2.3)
                {
                    v.setDirection(DirectionEnum.LEFT);
                }
                else if (result > 2.3 && result <= 2.4)
                {
                    v.setDirection(DirectionEnum.CENTER);
                }
                else if (result > 2.4)
                {
                    v.setDirection(DirectionEnum.RIGHT);
                }
            }
            else if (result > 2.5)
            {
                v.setType(ObjectType.LIFEBUOY);

                if (result > 2.5 && result <= 2.7)
                {
                    v.setDirection(DirectionEnum.LEFT);
                }
                else if (result > 2.7 && result <= 2.9)
                {
                    v.setDirection(DirectionEnum.CENTER);
                }
                else if (result > 2.9)
                {
                    v.setDirection(DirectionEnum.RIGHT);
                }
            }

            finalThresholds.add(v);
        }
    }

    private void setPointsToSpline()
    {
        pointsToSpline = new Vertex[finalThresholds.size()];
        for (int i=0; i<finalThresholds.size(); i++)
        {
            // Each new Vertex takes the threshold, the frame index i, and the type and direction
            // of frame i.
            pointsToSpline[i] = new Vertex(finalThresholds.get(i).getY(), i, finalThresholds.get(i).getType(), finalThresholds.get(i).getDirection());
        }
    }

    private void addPoints(Vertex[] points)
    {
        for (int i=0; i<points.length; i++)
        {
            // Truncates toward zero to one decimal: 2.37 becomes 2.3 and -0.17 becomes -0.1.
            float value = ZaokraglenieFloat(points[i].getY());
            points[i].setY(value);
            finalSplineList.add(points[i]);
        }
        // pad the end of the track with copies of the last point
        for(int i=0;i<Constant.END_TRACK;i++)
        {
            // Each padding entry is the same Vertex reference as the last point, so a change to
            // one shows in all of them.
            finalSplineList.add(finalSplineList.get(finalSplineList.size()-1));
        }
    }

    public float ZaokraglenieFloat(float z){
        // The cast drops the fraction, so 2.37 becomes 23 and the result is 2.3; values past int
        // range after multiplying by ten saturate at the int limits.
        int A = (int)(z*10);
        return (float)A/10;
    }
}

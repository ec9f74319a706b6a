package com.smart.studio.audiosurfer.Analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that calculates pseudo-adaptive thresholding function.
 */
public class ThresholdFunction
{
    private final int historySize;
    private final float multiplier;
    
    /**
     * Create thresholding function.
     * @param historySize number of stored "local" values to calculate mean
     * @param multiplier value which multiply calculated mean
     */
    public ThresholdFunction(int historySize, float multiplier)
    {
        this.historySize = historySize;
        this.multiplier = multiplier;
    }
    
    /**
     * Do calculates thresholding function for given spectral flux.
     */
    public List<Float> calculate(List<Float> spectralFlux)
    {
        List<Float> thresholds = new ArrayList<Float>();

        for (int i=0; i<spectralFlux.size(); i++)
        {
            float sum = 0;
            // The window spans historySize/2 on each side, clipped at both ends of the list; with
            // 30 it covers up to 31 values.
            int start = Math.max(0, i-historySize/2);
            int end = Math.min(spectralFlux.size()-1, i+historySize/2);

            for (int j=start; j<=end; j++)
            {
                sum += spectralFlux.get(j);
            }
            // The divisor is the window length, end and start included.
            sum /= (end-start+1);    // mean
            thresholds.add(sum*multiplier);
        }

        return thresholds;
    }
    
    public float ZaokraglenieDouble(float z){
        // Truncates toward zero to one decimal, e.g. 2.37 -> 2.3 and -2.37 -> -2.3.
        int A = (int)(z*10);
        return (float)A/10;
        }    
}

/*
 * Turns a row of control vertices into a denser one by building a CatmullRomSpline2D for each
 * neighbouring pair and its two outer neighbours, then sampling it subdivisions+1 times into one
 * shared output array.
 */
package com.smart.studio.audiosurfer.Analysis;

import com.smart.studio.audiosurfer.Containers.Vertex;

public class CatmullRomSplineUtils {

    public static Vertex[] subdividePoints(Vertex[] points, int subdivisions)
    {
        assert(points!=null);
        assert( points.length >=3 );

        // Segment i fills slots i*subdivisions to i*subdivisions+subdivisions, so its last sample
        // is overwritten by the next segment's first; e.g. 3 points and 5 subdivisions give 11
        // slots.
        Vertex[] subdividedPoints = new Vertex[(points.length-1)*subdivisions+1];
        final float increments = 1.0f/subdivisions;
        for(int i=0; i<points.length-1; i++)
        {
            Vertex p0;
            // The first and last segments reuse their end point as the missing outer neighbour.
            if(i==0)
                p0 = points[i];
            else
                p0 = points[i-1];
            final Vertex P1 = points[i];
            final Vertex P2 = points[i+1];
            final Vertex P3;
            if(i+2==points.length)
                P3 = points[i+1];
            else
                P3 = points[i+2];

            CatmullRomSpline2D spline = new CatmullRomSpline2D(p0, P1, P2, P3);
            for(int j=0; j<=subdivisions; j++)
            {
                subdividedPoints[i*subdivisions+j] = spline.q(j*increments);
                // Points that land exactly on a control point keep its object type and direction
                if(subdividedPoints[i*subdivisions+j].getY() == points[i].getY())
                {
                    subdividedPoints[i*subdivisions+j].setType(points[i].getType());
                    subdividedPoints[i*subdivisions+j].setDirection(points[i].getDirection());
                }
            }
        }
        return subdividedPoints;
    }
}

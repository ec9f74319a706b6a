/*
 * Shapes a mesh strip from a queue of height samples. Each apply splits the source vertices by the
 * sign of x into right and left halves and sorts both by Vertex's natural order. The i-th left and
 * i-th right vertex then get their destination y from one sample. Samples are taken from the
 * shared queue, so successive calls continue where the last one stopped. Samples whose type is not
 * NONE become ObjectPlacement entries, read through getObjects.
 */
package com.smart.studio.audiosurfer.Controllers;

import com.smart.studio.audiosurfer.Containers.ObjectPlacement;
import com.smart.studio.audiosurfer.Containers.Vertex;
import com.smart.studio.audiosurfer.Enums.ObjectType;
import com.threed.jpct.GenericVertexController;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VertexController extends GenericVertexController {
	
	private static final long serialVersionUID = 1L;
	private List<Vertex> leftVertices = new ArrayList<Vertex>();
	private List<Vertex> rightVertices = new ArrayList<Vertex>();
	private Queue<Vertex> data = new LinkedList<Vertex>();	
	private ConcurrentLinkedQueue<ObjectPlacement> objects = new ConcurrentLinkedQueue<ObjectPlacement>();		
	private ObjectPlacement object = null;
	private Vertex vertex = null;	
	private int index = 0;
	/**
	 * Holds the y of the first sample polled while index is 0, and stays 0.0 until that happens.
	 */
	private float startPoint = 0.0f;
		
	/**VertexController constructor.*/
	public VertexController(Queue<Vertex> data) {
		this.data = data;
	}	
	
	/**Get the start point.*/
	public float getStartPoint() {
		return startPoint;
	}
	
	/**Set current index.*/
	public void setIndex(int index) {
		// Set this before apply: the value is stamped on every placement made there, and only
		// index 0 records startPoint.
		this.index = index;
	}
	
	/**Get the data.*/
	public Queue<Vertex> getData() {
		return this.data;
	}
	
	/**Get the objects.*/
	public Queue<ObjectPlacement> getObjects() {
		return objects;
	}
		
	@Override
	public void apply(){
		SimpleVector[] sourceMesh = getSourceMesh();
        SimpleVector[] destinationMesh = getDestinationMesh();
        
        // Both halves are rebuilt on every call, so entries from an earlier mesh never enter the
        // pairing.
        rightVertices.clear();
        leftVertices.clear();
        
        for(int i = 0; i < sourceMesh.length; i++){
            if(sourceMesh[i].x > 0){
            	rightVertices.add(new Vertex(i, sourceMesh[i].z));
            } else {
            	leftVertices.add(new Vertex(i, sourceMesh[i].z));
            }
        }  
                
        Collections.sort(rightVertices);
        Collections.sort(leftVertices);
        
        // Pairing by position assumes the right half has at least as many vertices as the left.
        // Example: six vertices, three per side, five samples queued: rows 0 and 1 poll two
        // samples, row 2 peeks the third, and three remain queued.
        for(int i = 0; i < leftVertices.size(); i++){
        	if(i + 1 == leftVertices.size()){
        		// The last row only peeks, so its sample stays at the queue head and the first row
        		// of the next apply reads the same height.
        		if(!data.isEmpty()){
        			vertex = data.peek();        			
            		destinationMesh[rightVertices.get(i).getIndex()].y = vertex.getY();
                    destinationMesh[leftVertices.get(i).getIndex()].y = vertex.getY();
                } else {
                	// With no samples left, a row copies the height of the row before it, so the
                	// tail stays flat.
                	destinationMesh[rightVertices.get(i).getIndex()].y = destinationMesh[rightVertices.get(i - 1).getIndex()].y;
                	destinationMesh[leftVertices.get(i).getIndex()].y = destinationMesh[leftVertices.get(i - 1).getIndex()].y;
                }                        		        		
        	} else {
	        	if(!data.isEmpty()){
        			vertex = data.poll();
        			        			
        			if(index == 0 && i == 0){
        				startPoint = vertex.getY();
        			}
        			
            		destinationMesh[rightVertices.get(i).getIndex()].y = vertex.getY();
                    destinationMesh[leftVertices.get(i).getIndex()].y = vertex.getY();
                    
                    if(vertex.getType() != ObjectType.NONE){                    	
                    	// Only polled rows create placements, one per sample that is not NONE; the
                    	// peeked last row never does.
                    	object = new ObjectPlacement(vertex.getDirection(),destinationMesh[leftVertices.get(i).getIndex()],index, vertex.getType());                  	                    	
                    	objects.add(object);		
                    }            		        		
                } else {
                	destinationMesh[rightVertices.get(i).getIndex()].y = destinationMesh[rightVertices.get(i - 1).getIndex()].y;
                	destinationMesh[leftVertices.get(i).getIndex()].y = destinationMesh[leftVertices.get(i - 1).getIndex()].y;
                }
        	}
        }	        
	}	
}
